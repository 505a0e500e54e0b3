package dev.tordatix.create_stock_select_fix;

import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Stateless static helpers that only compare stacks.
 */
public class ItemMatcher {

    // ──────────────────────────────────────────────────────────────────────────
    // Public API
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Exact item + all-components match (ItemStack.isSameItemSameComponents).
     * Two empty stacks match; two null references match.
     */
    public static boolean exact(ItemStack a, ItemStack b) {
        if (a == null || b == null) return a == b;
        // Empty stacks match on emptiness alone, whatever item or components they carry.
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return ItemStack.isSameItemSameComponents(a, b);
    }

    /**
     * Loose match: same item, and the components of one stack are contained in the
     * components of the other (requested ⊆ stored, or stored ⊆ requested).
     *
     * <p>"Contained" means: for every component key in the contained stack, the other stack
     * must have a component with the same key whose value equals that value.
     * Keys that the contained stack does NOT have are ignored (the other stack can have extras).
     *
     * <p>For the {@link DataComponents#CUSTOM_DATA} component (NBT), recursive
     * sub-tag containment is used instead of equality.
     *
     * <p>Short-circuits to {@link #exact} first.
     */
    public static boolean loose(ItemStack stored, ItemStack requested) {
        // Running exact first also covers the both-null and both-empty cases.
        if (exact(stored, requested)) return true;
        // Once exact has failed, a null or empty side can never loosely match.
        if (stored == null || requested == null || stored.isEmpty() || requested.isEmpty()) return false;
        // Different items never match, whatever their components.
        if (!stored.is(requested.getItem())) return false;

        // Check: requested components ⊆ stored components
        if (componentsContain(stored, requested)) return true;

        // Otherwise check the reverse direction: stored components ⊆ requested components
        return componentsContain(requested, stored);
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Component-level containment check
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Returns true if every data component present on {@code requested} is also present on
     * {@code stored} with an equal value.
     *
     * <p>Components absent from {@code requested} are not checked — the stored stack may have
     * additional components beyond what was requested.
     *
     * <p>For {@link DataComponents#CUSTOM_DATA}: NBT tag sub-containment (each key in
     * requested's CompoundTag must exist in stored's CompoundTag with matching values,
     * recursively for CompoundTags).
     */
    private static boolean componentsContain(ItemStack stored, ItemStack requested) {
        for (TypedDataComponent<?> reqEntry : requested.getComponents()) {
            DataComponentType<?> type = reqEntry.type();
            Object reqValue  = reqEntry.value();
            Object storedVal = stored.get(type);

            // The sub-tag rule applies only when both sides hold custom data. If stored has none,
            // this falls to equality and fails.
            if (type == DataComponents.CUSTOM_DATA
                    && storedVal instanceof CustomData storedCD
                    && reqValue    instanceof CustomData reqCD) {
                // NBT containment: requested NBT ⊆ stored NBT
                if (!tagContains(storedCD.copyTag(), reqCD.copyTag())) return false;
            } else {
                // Strict equality for all other components
                // (null-safe: if stored doesn't have the component at all → mismatch)
                if (!Objects.equals(storedVal, reqValue)) return false;
            }
        }
        return true; // all requested components are contained in stored
    }

    // ──────────────────────────────────────────────────────────────────────────
    // NBT sub-tag containment check
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Returns true if every key in {@code req} is present in {@code stored} with an equal value.
     * Recurses into nested CompoundTags. Extra keys in {@code stored} that are not in {@code req}
     * are ignored.
     *
     * <p>A null or empty {@code req} is always "contained" (trivially true).
     */
    private static boolean tagContains(CompoundTag stored, CompoundTag req) {
        // An empty request is contained in any tag, so {} matches every stored stack.
        if (req == null || req.isEmpty()) return true;
        if (stored == null) return false;
        for (String key : req.getAllKeys()) {
            Tag sv = stored.get(key);
            Tag rv = req.get(key);
            // Only compound tags recurse. Lists and other tags must be equal as a whole, so [a] is
            // not contained in [a, b].
            if (sv instanceof CompoundTag sc && rv instanceof CompoundTag rc) {
                if (!tagContains(sc, rc)) return false;
            } else {
                // rv is never null because the key comes from req. A key missing from stored gives
                // a null sv, which is a mismatch.
                if (!rv.equals(sv)) return false;
            }
        }
        return true;
    }
}
