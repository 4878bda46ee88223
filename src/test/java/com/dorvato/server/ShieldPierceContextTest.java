/*
 * Checks that ShieldPierceContext keeps nested windows as a stack. An inner enter, even with a
 * null arrow, hides the outer arrow until its own exit. An extra exit on an empty stack does no
 * harm. reset closes every open window at once.
 */
package com.dorvato.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;

import org.junit.jupiter.api.Test;

class ShieldPierceContextTest {

    @Test
    void windowsNestAndEachExitRestoresTheOuterOne() {
        Arrow arrow = EntityType.ARROW.m_20615_(new MinecraftServer().overworld());
        assertTrue(ShieldPierceContext.isEmpty());
        ShieldPierceContext.enter(arrow);
        // A null window counts as inactive even while an arrow window lies beneath it.
        ShieldPierceContext.enter(null);
        assertFalse(ShieldPierceContext.isActive());
        assertNull(ShieldPierceContext.currentArrow());
        ShieldPierceContext.exit();
        assertTrue(ShieldPierceContext.isActive());
        assertSame(arrow, ShieldPierceContext.currentArrow());
        ShieldPierceContext.exit();
        assertTrue(ShieldPierceContext.isEmpty());
        // This third exit has nothing to close and must neither throw nor unbalance later enters.
        ShieldPierceContext.exit();
        assertTrue(ShieldPierceContext.isEmpty());

        ShieldPierceContext.enter(arrow);
        ShieldPierceContext.enter(arrow);
        ShieldPierceContext.reset();
        assertTrue(ShieldPierceContext.isEmpty());
        assertNull(ShieldPierceContext.currentArrow());
    }
}
