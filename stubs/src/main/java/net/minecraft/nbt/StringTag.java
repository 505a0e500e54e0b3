// Stand-in for Minecraft's StringTag: a plain value tag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
