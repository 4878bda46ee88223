/*
 * Counts nested enter calls per thread: enter adds one, exit takes one off and removes the value
 * once it would reach zero, so extra exits cannot go negative, and isActive reports whether any
 * enter is still open; PermitLoot.grant wraps its rolls in enter and exit.
 */
package com.dorvato.server;

public final class LootBypass {

    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);

    private LootBypass() {
    }

    public static boolean isActive() {
        return DEPTH.get() > 0;
    }

    public static void enter() {
        DEPTH.set(DEPTH.get() + 1);
    }

    public static void exit() {
        int d = DEPTH.get();
        if (d <= 1) {
            DEPTH.remove();
        } else {
            DEPTH.set(d - 1);
        }
    }
}
