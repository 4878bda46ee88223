/*
 * Drives the client and server together through Game to check the step key while a bow is drawn,
 * the cooldown the server sends back, Fate's Thread restoring the previous charge level, step
 * invulnerability and its evade sound, the HUD's level and cooldown text, the draw slowdown under
 * CHARGE_SLOW_RESISTANCE, and that a new game starts clean. Every test except
 * fatesThreadStepRestoresTheLastShotsLevel calls start, which begins a plain-bow draw and ticks
 * once. The AfterEach method stops each test's game, and step is public and static so other tests
 * can press the key the same way.
 */
package com.dorvato.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.ModAttributes;
import com.dorvato.ModSounds;
import com.dorvato.item.ModItems;
import com.dorvato.server.ServerEvents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Jobs 14 to 17 and the client half of 25: step key, step invulnerability, HUD, slow resistance, client reset. */
public class StepAndHudTest {

    @TempDir
    Path dir;

    Game game;

    void start() throws Exception {
        game = Game.start(dir, false);
        draw(Items.BOW);
    }

    void draw(Item bow) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bow));
        // useItem begins the draw, and the tick lets both sides see it, so draw time counts from
        // here.
        game.player.useItem(InteractionHand.MAIN_HAND);
        game.tick();
    }

    /** Presses the step key; two ticks on, the server has answered and the client made its first move. */
    public static void step(Game game) {
        KeyMapping key = game.client.f_91066_.keyMappings.stream()
                .filter(k -> k.getName().equals("key.overshot.step")).findFirst().orElseThrow();
        // The key is released before any tick runs, so the press alone has to trigger the step.
        key.setDown(true);
        key.setDown(false);
        game.tick(2);
    }

    int shotLevel() {
        // Releasing fires the arrow. The loop keeps the last Arrow in the overworld's entity
        // iteration, taken as the one just shot, and reads its TAG_LEVEL. If there is no arrow,
        // last stays null and the read throws.
        game.player.releaseUsingItem();
        Entity last = null;
        for (Entity e : game.server.overworld().m_142646_().m_142273_()) last = e instanceof Arrow ? e : last;
        return last.getPersistentData().m_128451_(ServerEvents.TAG_LEVEL);
    }

    static List<Float> pitches(Level level, SoundEvent sound) {
        return level.sounds.stream().filter(s -> s.sound() == sound).map(Level.Sound::pitch).toList();
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    @Test
    void stepKeyWhileDrawingStepsAlongTheInputWithItsBonus() throws Exception {
        start();
        // Holding left makes the step follow the input: the player ends at x 3.0 with z unchanged.
        game.localPlayer.f_108618_.left = true;
        step(game);
        // Two ticks after the press the client has moved 0.5 along x, and six more ticks complete
        // the step at 3.0.
        assertEquals(0.5, game.localPlayer.m_20185_(), 1e-6);
        game.tick(6);
        assertEquals(3.0, game.localPlayer.m_20185_(), 1e-6);
        assertEquals(0.0, game.localPlayer.m_20189_(), 1e-6);
        assertEquals(List.of(1f), pitches(game.client.f_91073_, ModSounds.STEP.get()));
        // The server player is granted the step_not_slide advancement.
        assertTrue(game.player.m_8960_().isDone(
                game.player.f_8924_.m_129889_().m_136041_(new ResourceLocation("overshot", "step_not_slide"))));
        assertEquals(1, shotLevel());
    }

    @Test
    void stepInCooldownIsRefusedButSendsTheCooldown() throws Exception {
        start();
        step(game);
        game.tick(6);
        // A new LocalPlayer (as after a respawn) drops the client's copy of the cooldown.
        game.client.f_91074_ = new LocalPlayer(game.client.f_91073_);
        game.tick();
        assertEquals(0, ClientChargeState.getCooldownRemaining(game.localPlayer));
        game.client.f_91074_ = game.localPlayer;
        step(game);
        game.tick(6);
        // The refused step leaves z at the 3.0 from the first step. The server still replies with
        // the remaining cooldown, which the client reads as 34 ticks.
        assertEquals(3.0, game.localPlayer.m_20189_(), 1e-6);
        assertEquals(34, ClientChargeState.getCooldownRemaining(game.localPlayer));
        assertEquals(1, shotLevel());
    }

    @Test
    void fatesThreadStepRestoresTheLastShotsLevel() throws Exception {
        game = Game.start(dir, false);
        // Fate's Thread is drawn for 61 ticks, and the first shotLevel confirms that this reaches
        // level 2.
        draw(ModItems.FATE_THREAD.get());
        game.tick(60);
        assertEquals(2, shotLevel());
        draw(ModItems.FATE_THREAD.get());
        // After a fresh draw only three ticks long, a step brings back the last shot's level, so
        // the second shot is also level 2.
        step(game);
        assertEquals(2, shotLevel());
    }

    @Test
    void stepInvulnerabilityCancelsHitsAndRateLimitsTheEvadeSound() throws Exception {
        start();
        step(game);
        DamageSource hit = game.player.m_269291_().generic();
        // Two hits land at once and a third after 150 ms of real time. None of them lowers
        // m_21223_ from 20, yet only two evade sounds play, so the sound is limited by wall-clock
        // time and not once per hit.
        game.player.m_6469_(hit, 4);
        game.player.m_6469_(hit, 6);
        Thread.sleep(150);
        game.player.m_6469_(hit, 8);
        assertEquals(20, game.player.m_21223_());
        assertEquals(2, game.player.heard.stream().filter(s -> s.sound() == ModSounds.EVADE_SUCCESS.get()).count());
        // After 20 more ticks the invulnerability is over, and a 4-point hit takes m_21223_ from
        // 20 to 16.
        game.tick(20);
        game.player.m_6469_(hit, 4);
        assertEquals(16, game.player.m_21223_());
    }

    @Test
    void hudShowsTheLevelWithRisingSoundAndTheCooldownSeconds() throws Exception {
        start();
        List<DrawnString> frame = null;
        // Sixty ticks of drawing reach level 2, with one level-up sound per level at pitch 1.1 and
        // then 1.2. frame keeps only the strings from the last render.
        for (int i = 0; i < 60; i++) {
            game.tick();
            frame = game.client.render().strings;
        }
        assertEquals(List.of(new DrawnString("Lv.2", 201, 132, -1)), frame);
        assertEquals(List.of(1.1f, 1.2f), pitches(game.client.f_91073_, ModSounds.CHARGE_LEVEL_UP.get()));
        step(game);
        game.player.releaseUsingItem();
        game.tick();
        // After a step and a release, the HUD shows only the remaining cooldown in seconds to one
        // decimal place.
        assertEquals(List.of(new DrawnString("2.4s", 4, 210, 0xFFFF5555)), game.client.render().strings);
    }

    @Test
    void slowResistanceSoftensTheDrawSlowdown() throws Exception {
        start();
        Input in = game.localPlayer.f_108618_;
        in.up = true;
        in.shiftKeyDown = true;
        // At resistance 0.5 the value is 0.3 × 0.6. The 0.6 matches the usual 0.2 draw factor
        // moved halfway toward 1: 0.2 + 0.8 × 0.5. At resistance 1 the draw slowdown is gone, and
        // after release only the 0.3 sneak factor is left.
        game.player.m_21051_(ModAttributes.CHARGE_SLOW_RESISTANCE.get()).setBaseValue(0.5);
        game.tick();
        assertEquals(0.3f * 0.6f, in.f_108567_, 1e-6f);
        game.player.m_21051_(ModAttributes.CHARGE_SLOW_RESISTANCE.get()).setBaseValue(1);
        game.tick();
        assertEquals(1f, in.f_108567_, 1e-6f);
        game.player.releaseUsingItem();
        game.tick();
        assertEquals(0.3f, in.f_108567_, 1e-6f);
    }

    @Test
    void aNewPlayerStartsWithoutTheLastOnesStepState() throws Exception {
        start();
        step(game);
        // Stopping the game and starting again builds a new one. The HUD reads Lv.0 right after
        // the new draw begins, so no step or charge state carries over.
        game.stop();
        start();
        assertEquals(List.of(new DrawnString("Lv.0", 201, 132, -1)), game.client.render().strings);
    }
}
