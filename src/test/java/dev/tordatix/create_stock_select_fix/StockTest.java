/*
 * Exercises, with JUnit, the counting that the mod's mixin puts into InventorySummary and
 * ItemMatcher's exact and loose stack comparisons, judged only by their results. Each test gets
 * fresh fields built with Example's tag and stack helpers: a book item of stack size 16, a gear
 * item of 64, a plain book, and two books whose custom data differ only in key a. Counts enter
 * through add and are read back through getCountOf, getTotalCount and erase, plus one reflective
 * read of the summary's private items map.
 */
package dev.tordatix.create_stock_select_fix;

import static dev.tordatix.create_stock_select_fix.ItemMatcher.*;
import static org.junit.jupiter.api.Assertions.*;
import static stubs.Example.*;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;

import java.util.*;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.*;

import org.junit.jupiter.api.Test;

// Runs under the loader stand-in's agent, which applies the mod's mixin.
class StockTest {
    final Item book = new Item(16), gear = new Item(64);
    final InventorySummary summary = new InventorySummary();
    final ItemStack plain = new ItemStack(book, 1), a1 = stack(book, tag("a", "1")), a2 = stack(book, tag("a", "2"));

    @Test
    void loadedSummaryRunsTheModsCode() {
        // The summary's own bodies throw, so these calls succeed only once the mixin is applied.
        summary.add(plain, 3);
        assertEquals(3, summary.getCountOf(plain));
        assertTrue(summary.erase(plain));
    }

    @Test
    void addMergesSameStackAndKeepsVariantsApart() {
        summary.add(a1, 2);
        // An equal but separately built stack joins a1's entry, giving 2 + 3 = 5, while a2 stays
        // apart, for a total of 9.
        summary.add(stack(book, tag("a", "1")), 3);
        summary.add(a2, 4);
        assertEquals(5, summary.getCountOf(a1));
        assertEquals(4, summary.getCountOf(a2));
        assertEquals(9, summary.getTotalCount());
    }

    @Test
    void addIgnoresEmptyCapsGrowthAndTrimsKeyStack() throws Exception {
        summary.add(new ItemStack(gear, 0), 5);
        summary.add(plain, 0);
        assertEquals(0, summary.getTotalCount());
        assertFalse(summary.erase(plain));
        // 999,999,999 + 64 + 1 would give 1,000,000,064, but both counts are expected to stop at
        // 1,000,000,063.
        summary.add(plain, 999_999_999);
        summary.add(plain, 64);
        summary.add(plain, 1);
        assertEquals(1_000_000_063, summary.getTotalCount());
        assertEquals(1_000_000_063, summary.getCountOf(plain));
        // The entry keeps a one-item key stack and counts only the 80 passed in, not the stack's
        // own 80 as well.
        summary.add(new ItemStack(gear, 80), 80);
        var items = InventorySummary.class.getDeclaredField("items");
        items.setAccessible(true);
        BigItemStack entry = ((Map<Item, List<BigItemStack>>) items.get(summary)).get(gear).get(0);
        assertEquals(1, entry.stack.getCount());
        assertEquals(80, entry.count);
    }

    @Test
    void getCountOfFindsPartialCustomDataAndFirstMatch() {
        summary.add(a1, 5);
        summary.add(stack(book, tag("a", "2", "seal", tag("by", "Mira", "year", "1204"))), 7);
        assertEquals(7, summary.getCountOf(stack(book, tag("seal", tag("by", "Mira")))));
        // The plain book first takes a1's 5 as a loose match, then takes its own exact entry of 2
        // once that exists.
        assertEquals(5, summary.getCountOf(plain));
        summary.add(plain, 2);
        assertEquals(2, summary.getCountOf(plain));
        assertEquals(0, summary.getCountOf(new ItemStack(gear, 1)));
    }

    @Test
    void erasePrefersExactThenFirstLooseMatch() {
        summary.add(stack(book, tag("a", "1", "b", "2")), 2);
        summary.add(a1, 3);
        // The exact a1 entry of 3 goes first; afterwards a1 still loosely finds the a=1,b=2 entry,
        // which a2 does not match.
        assertTrue(summary.erase(a1));
        assertEquals(2, summary.getTotalCount());
        assertFalse(summary.erase(a2));
        assertTrue(summary.erase(a1));
    }

    @Test
    void matcherComparesExactlyAndLoosely() {
        assertTrue(exact(a1, stack(book, tag("a", "1"))));
        assertFalse(exact(a1, plain));
        assertTrue(loose(a1, plain));
    }

    @Test
    void exactMatchesNullsAndEmptiesOnlyTogether() {
        assertTrue(exact(null, null));
        assertTrue(exact(new ItemStack(gear, 0), a1.copyWithCount(0)));
        assertFalse(exact(null, plain));
        assertFalse(loose(plain.copyWithCount(0), plain));
    }

    @Test
    void looseRules() {
        ItemStack worn = new ItemStack(book, 1), torn = new ItemStack(book, 1);
        worn.set(DataComponents.DAMAGE, 1);
        torn.set(DataComponents.DAMAGE, 2);
        // Extra keys on one side pass, but nested tags must agree value for value, damage values
        // must match, and a tag never equals a string.
        assertTrue(loose(a1, stack(book, tag("a", "1", "b", "2"))));
        assertFalse(loose(plain, new ItemStack(gear, 1)));
        assertFalse(loose(stack(book, tag("s", tag("by", "Mira"))), stack(book, tag("s", tag("by", "Ann")))));
        assertFalse(loose(stack(book, tag("s", tag("by", "Mira"))), stack(book, tag("s", "Mira"))));
        assertFalse(loose(worn, torn));
        assertFalse(loose(worn, a1));
    }
}
