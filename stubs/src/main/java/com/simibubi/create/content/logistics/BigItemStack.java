// Stand-in for Create's BigItemStack: a key stack with a count beyond a stack's size.
package com.simibubi.create.content.logistics;

import net.minecraft.world.item.ItemStack;

public class BigItemStack {
    public ItemStack stack;
    public int count;

    public BigItemStack(ItemStack stack, int count) {
        this.stack = stack;
        this.count = count;
    }
}
