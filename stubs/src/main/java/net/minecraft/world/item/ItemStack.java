// Stand-in for Minecraft's ItemStack: an item, a count and its data components.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.component.*;

public class ItemStack {
    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return count <= 0; }
    public boolean is(Item other) { return item == other; }
    public Item getItem() { return item; }
    public int getCount() { return count; }
    public int getMaxStackSize() { return item.maxStackSize; }
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T set(DataComponentType<? super T> type, T value) { return (T) components.put(type, value); }

    public ItemStack copyWithCount(int n) {
        ItemStack copy = new ItemStack(item, n);
        copy.components.putAll(components);
        return copy;
    }

    /**
     * Lists only components set on this stack, unlike Minecraft, whose getComponents also includes
     * the item's default components.
     */
    public List<TypedDataComponent<?>> getComponents() {
        List<TypedDataComponent<?>> list = new ArrayList<>();
        components.forEach((type, value) -> list.add(new TypedDataComponent(type, value)));
        return list;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }
}
