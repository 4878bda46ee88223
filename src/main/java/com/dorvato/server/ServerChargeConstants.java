/*
 * Holds the fixed full-charge tick count and a volatile ticks-per-level value, which starts at 20
 * until refreshFromConfig copies it from OvershotConfig.
 */
package com.dorvato.server;

import com.dorvato.OvershotConfig;

public final class ServerChargeConstants {

    public static final int FULL_CHARGE_TICKS = 20;

    private static volatile int levelTicks = 20;

    private ServerChargeConstants() {
    }

    public static int levelTicks() {
        return levelTicks;
    }

    public static void refreshFromConfig() {
        levelTicks = OvershotConfig.levelTicks();
    }
}
