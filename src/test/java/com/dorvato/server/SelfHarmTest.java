package com.dorvato.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.ConfigFileTest;
import com.dorvato.ModAttributes;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Job 7: a player's own charged arrows fall back on them and do no harm, whatever their level. */
class SelfHarmTest {

    @TempDir
    Path dir;

    @Test
    void ownChargedArrowsFallingBackDoNotHurt() throws Exception {
        // trigger_level 5: the level 4 shot is its main arrow alone, the level 5 shot has its extras.
        ConfigFileTest.writeConfig(dir, "[power_shot]\ntrigger_level = 5\n");
        Game game = Game.start(dir, false);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        ShotTest.base(game, ModAttributes.MAX_CHARGE_LEVEL, 5.0);
        game.localPlayer.setRot(0, -90);
        game.tick();
        for (int level : new int[] {4, 5}) {
            ShotTest.shoot(game, 20 + 20 * level);
            assertEquals(level == 5, ShotTest.done(game, "extra_arrows"));
            // Ticks until the main arrow and any extras have all come down and left the level.
            for (int i = 0; i < 400 && !(ShotTest.arrows(game.server.overworld(), false).isEmpty()
                    && ShotTest.arrows(game.server.overworld(), true).isEmpty()); i++) {
                game.tick();
            }
            assertTrue(ShotTest.arrows(game.server.overworld(), false).isEmpty());
            assertEquals(20.0F, game.player.m_21223_(), "level " + level);
        }
        assertTrue(game.player.isAlive());
        game.stop();
    }
}
