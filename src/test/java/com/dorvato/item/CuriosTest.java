/*
 * Starts the game with Curios enabled and checks that the jewel and the coating give their bonuses
 * from a curio slot instead of the off hand. Neither item has equipment-slot modifiers of its own.
 * Wearing each one yields the same values that ItemsTest expects from the off hand, and the client
 * receives the jewel's modifiers.
 */
package com.dorvato.item;

import static com.dorvato.item.ItemsTest.COATING;
import static com.dorvato.item.ItemsTest.JEWEL;
import static com.dorvato.item.ItemsTest.values;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.client.StepAndHudTest;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import top.theillusivec4.curios.CurioSlot;

class CuriosTest {
    @TempDir
    Path dir;

    @Test
    void curioSlotInsteadOfTheOffHand() throws Exception {
        Game game = Game.start(dir, true);
        var jewel = ModItems.MIGHTY_BOW_JEWEL.get();
        var coating = ModItems.CLOSERANGE_COATING.get();
        // Every EquipmentSlot is free of modifiers for both items, so the values checked below can
        // only come from the curio slot.
        for (var slot : EquipmentSlot.values()) assertTrue(jewel.m_7167_(slot).isEmpty() && coating.m_7167_(slot).isEmpty());
        double[] base = values(game.player);
        assertTrue(CurioSlot.wear(game.player, new ItemStack(coating)));
        assertArrayEquals(COATING, values(game.player), 1e-9);
        assertTrue(CurioSlot.wear(game.player, new ItemStack(jewel)));
        // The slot refuses a shield, and the jewel stays worn, as the following check shows.
        assertFalse(CurioSlot.wear(game.player, new ItemStack(Items.SHIELD)));
        assertArrayEquals(JEWEL, values(game.player), 1e-9);

        // The client gets the worn jewel's modifiers synced: it steps 4 blocks and its HUD reaches Lv.3.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        game.player.useItem(InteractionHand.MAIN_HAND);
        game.tick();
        StepAndHudTest.step(game);
        game.tick(80);
        // The jewel's STEP_DISTANCE of 4 and MAX_CHARGE_LEVEL of 3 reach the client: the step is
        // four blocks long and the HUD shows Lv.3 after 80 ticks.
        assertEquals(4.0, game.localPlayer.m_20189_(), 1e-6);
        assertEquals(List.of(new DrawnString("Lv.3", 201, 132, -1)), game.client.render().strings);
        // Wearing EMPTY clears the slot, and every value returns exactly to the base read before
        // anything was worn.
        CurioSlot.wear(game.player, ItemStack.EMPTY);
        assertArrayEquals(base, values(game.player));
    }
}
