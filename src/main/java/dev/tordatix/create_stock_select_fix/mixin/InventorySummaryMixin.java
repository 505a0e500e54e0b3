/*
 * Replaces three InventorySummary methods so that stacks of one item are told apart by their
 * components, using ItemMatcher. add merges a count into an entry only when that entry's stack
 * matches exactly, so stacks that differ in any component become separate entries. erase and
 * getCountOf first check whether any entry matches exactly, and otherwise fall back to the first
 * loose match. The shadowed items map, keyed by item, and totalCount belong to the target
 * instance, and erase subtracts the removed entry's count from totalCount.
 */
package dev.tordatix.create_stock_select_fix.mixin;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;

import dev.tordatix.create_stock_select_fix.ItemMatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = InventorySummary.class, remap = false)
public abstract class InventorySummaryMixin {

    @Shadow private Map<Item, List<BigItemStack>> items;
    @Shadow private int totalCount;

    // ── add ──────────────────────────────────────────────────────────────────
    @Overwrite
    public void add(ItemStack stack, int count) {
        if (count == 0) return;
        if (stack.isEmpty()) return;
        // Adding stops once the total reaches one billion, and the last addition can carry it past
        // that value.
        if (totalCount < 1_000_000_000) totalCount += count;

        List<BigItemStack> list = items.computeIfAbsent(stack.getItem(), item -> new ArrayList<>());

        for (BigItemStack entry : list) {
            if (ItemMatcher.exact(entry.stack, stack)) {
                if (entry.count < 1_000_000_000) entry.count += count;
                return;
            }
        }
        // An oversized stack is stored as a copy with a count of one, since the tracked amount
        // lives in the BigItemStack count and not in the stack.
        if (stack.getCount() > stack.getMaxStackSize()) stack = stack.copyWithCount(1);
        list.add(new BigItemStack(stack, count));
    }

    // ── erase ─────────────────────────────────────────────────────────────────
    @Overwrite
    public boolean erase(ItemStack stack) {
        List<BigItemStack> list = items.get(stack.getItem());
        if (list == null) return false;
        // Deciding between exact and loose matching first keeps a loose entry earlier in the list
        // from being chosen over a later exact one.
        boolean hasExact = list.stream().anyMatch(e -> ItemMatcher.exact(e.stack, stack));
        for (Iterator<BigItemStack> it = list.iterator(); it.hasNext();) {
            BigItemStack entry = it.next();
            // An exact entry is removed if there is one, else the first loose match.
            if (hasExact ? ItemMatcher.exact(entry.stack, stack) : ItemMatcher.loose(entry.stack, stack)) {
                totalCount -= entry.count;
                it.remove();
                return true;
            }
        }
        return false;
    }

    // ── getCountOf ────────────────────────────────────────────────────────────
    @Overwrite
    public int getCountOf(ItemStack stack) {
        List<BigItemStack> list = items.get(stack.getItem());
        if (list == null) return 0;
        boolean hasExact = list.stream().anyMatch(e -> ItemMatcher.exact(e.stack, stack));
        for (BigItemStack entry : list) {
            // Returns only the exact entry's count, else the first loose match's, not a sum.
            if (hasExact ? ItemMatcher.exact(entry.stack, stack) : ItemMatcher.loose(entry.stack, stack)) return entry.count;
        }
        return 0;
    }
}
