/*
 * Registers the mod's entry point under the MOD_ID string; the constructor does no setup.
 */
package dev.tordatix.create_stock_select_fix;

import net.neoforged.fml.common.Mod;

@Mod(CreateStockSelectFix.MOD_ID)
public class CreateStockSelectFix {
    public static final String MOD_ID = "create_stock_select_fix";

    public CreateStockSelectFix() {
    }
}
