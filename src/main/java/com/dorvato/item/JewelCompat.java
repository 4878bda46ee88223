/*
 * Checks once whether the Curios mod is loaded and caches the answer.
 */
package com.dorvato.item;

import net.minecraftforge.fml.ModList;

public final class JewelCompat {

    private static final String CURIOS_MODID = "curios";

    private static Boolean curiosLoaded;

    public static boolean isCuriosLoaded() {
        if (curiosLoaded == null) {
            // If ModList is not yet available, the false result is cached as well and never
            // rechecked.
            curiosLoaded = ModList.get() != null && ModList.get().isLoaded(CURIOS_MODID);
        }
        return curiosLoaded;
    }

    private JewelCompat() {
    }
}
