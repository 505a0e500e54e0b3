// Stand-in for Minecraft's CustomData: the custom NBT component of a stack.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public record CustomData(CompoundTag tag) {
    /**
     * Hands out the held tag itself, whereas Minecraft's copyTag returns a copy.
     */
    public CompoundTag copyTag() { return tag; }
}
