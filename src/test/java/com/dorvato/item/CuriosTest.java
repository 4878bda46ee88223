package com.dorvato.item;

import static com.dorvato.item.ItemsTest.COATING;
import static com.dorvato.item.ItemsTest.JEWEL;
import static com.dorvato.item.ItemsTest.values;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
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
        for (var slot : EquipmentSlot.values()) assertTrue(jewel.m_7167_(slot).isEmpty() && coating.m_7167_(slot).isEmpty());
        double[] base = values(game.player);
        CurioSlot.wear(game.player, new ItemStack(jewel));
        assertArrayEquals(JEWEL, values(game.player), 1e-9);
        CurioSlot.wear(game.player, new ItemStack(coating));
        assertArrayEquals(COATING, values(game.player), 1e-9);
        CurioSlot.wear(game.player, ItemStack.EMPTY);
        assertArrayEquals(base, values(game.player));
    }
}
