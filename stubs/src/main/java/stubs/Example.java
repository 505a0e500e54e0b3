// Example start: does Create's part, filling an InventorySummary as the loaded mod has made it.
package stubs;

import com.simibubi.create.content.logistics.packager.InventorySummary;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;

public class Example {
    public static void main(String[] args) {
        // One Item instance is shared by all three book stacks, so they can only differ by their
        // custom data, since Item is compared by identity.
        Item book = new Item(16);
        InventorySummary summary = new InventorySummary();
        summary.add(stack(book, tag("title", "Ores")), 5);
        // This book's "seal" is a nested compound with two entries, unlike the first book, which
        // has no seal.
        summary.add(stack(book, tag("title", "Gears", "seal", tag("by", "Mira", "year", "1204"))), 7);
        // A separate Item with stack size 64; the count of 40 goes to add, not to the stack, which
        // holds 1.
        summary.add(new ItemStack(new Item(64), 1), 40);
        // The request's seal holds only one of the second book's two seal entries, so whole-tag
        // equality as in CompoundTag.equals would not match it.
        ItemStack request = stack(book, tag("seal", tag("by", "Mira")));
        System.out.println("count of a book sealed by Mira: " + summary.getCountOf(request));
        int before = summary.getTotalCount();
        System.out.println("erased: " + summary.erase(request) + ", total before: " + before
                + ", after: " + summary.getTotalCount());
    }

    // Key and value pairs; a value is a String or a nested CompoundTag.
    public static CompoundTag tag(Object... pairs) {
        CompoundTag tag = new CompoundTag();
        // Keys and values alternate, so an odd-length array throws ArrayIndexOutOfBoundsException
        // on its last key.
        for (int i = 0; i < pairs.length; i += 2)
            tag.put((String) pairs[i], pairs[i + 1] instanceof CompoundTag c ? c : new StringTag((String) pairs[i + 1]));
        return tag;
    }

    public static ItemStack stack(Item item, CompoundTag tag) {
        ItemStack stack = new ItemStack(item, 1);
        stack.set(DataComponents.CUSTOM_DATA, new CustomData(tag));
        return stack;
    }
}
