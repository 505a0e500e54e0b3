// Stand-in for Create's InventorySummary: the mod's mixin replaces add, erase and getCountOf.
package com.simibubi.create.content.logistics.packager;

import com.simibubi.create.content.logistics.BigItemStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class InventorySummary {
    private Map<Item, List<BigItemStack>> items = new HashMap<>();
    private int totalCount;

    /**
     * These only throw, unlike Create's working add, erase and getCountOf.
     */
    public void add(ItemStack stack, int count) { throw new UnsupportedOperationException(); }
    public boolean erase(ItemStack stack) { throw new UnsupportedOperationException(); }
    public int getCountOf(ItemStack stack) { throw new UnsupportedOperationException(); }
    public int getTotalCount() { return totalCount; }
}
