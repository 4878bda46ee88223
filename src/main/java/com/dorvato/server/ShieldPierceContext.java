package com.dorvato.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * Per-thread pierce windows. Each enter opens a window that the matching exit closes; a window
 * holds the bypass arrow being resolved, or null when the hit is not a bypass arrow's.
 */
public final class ShieldPierceContext {

    /**
     * Open windows for each thread, innermost last, so nested enter/exit pairs restore the outer
     * window on exit.
     */
    private static final ThreadLocal<List<AbstractArrow>> WINDOWS = ThreadLocal.withInitial(ArrayList::new);

    private ShieldPierceContext() {
    }

    public static void enter(AbstractArrow arrow) {
        WINDOWS.get().add(arrow);
    }

    public static void exit() {
        List<AbstractArrow> windows = WINDOWS.get();
        if (windows.size() <= 1) {
            // Removed rather than left empty, so no list stays on the thread. An extra exit does
            // no harm.
            WINDOWS.remove();
        } else {
            windows.remove(windows.size() - 1);
        }
    }

    public static boolean isActive() {
        return currentArrow() != null;
    }

    /** The innermost window's arrow; null when no window is open or it holds none. */
    public static AbstractArrow currentArrow() {
        List<AbstractArrow> windows = WINDOWS.get();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public static boolean isEmpty() {
        return WINDOWS.get().isEmpty();
    }

    public static void reset() {
        WINDOWS.remove();
    }
}
