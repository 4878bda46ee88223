package com.dorvato.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.ModAttributes;
import com.dorvato.ModSounds;
import com.dorvato.network.ModNetworking;
import com.dorvato.network.StepRequestPacket;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Jobs 3 to 6 and the server half of 25: the charged shot as the player draws and releases. */
public class ShotTest {

    /**
     * JUnit gives each test a new empty folder, which is handed to Game.start; a test that needs
     * settings writes a config file into it first.
     */
    @TempDir
    Path dir;

    /**
     * Rebuilt by start before each test; level is the overworld that the arrows are searched in.
     */
    Game game;
    Level level;

    @BeforeEach
    void start() throws Exception {
        game = Game.start(dir, false);
        level = game.server.overworld();
        // shoot uses and releases the main hand, so the bow must be there first.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
    }

    @AfterEach
    void stop() {
        // Stopping also clears per-player state kept outside the game, as the last test checks, so
        // nothing carries into the next test.
        game.stop();
    }

    /**
     * Draw ticks set the charge level: by the first test's comment, 30 ticks gives (30 - 20) / 20
     * = 0 and 40 gives 1. It returns the last non-extra arrow the level lists; if there is none,
     * get(-1) throws IndexOutOfBoundsException.
     */
    public static AbstractArrow shoot(Game game, int ticks) {
        game.player.useItem(InteractionHand.MAIN_HAND);
        game.tick(ticks);
        game.player.releaseUsingItem();
        List<AbstractArrow> arrows = arrows(game.server.overworld(), false);
        return arrows.get(arrows.size() - 1);
    }

    /**
     * An arrow with no TAG_EXTRA flag reads as false, so untagged arrows count as main ones.
     */
    static List<AbstractArrow> arrows(Level level, boolean extra) {
        List<AbstractArrow> arrows = new ArrayList<>();
        for (Entity e : level.m_142646_().m_142273_()) {
            if (e instanceof AbstractArrow a && a.getPersistentData().m_128471_(ServerEvents.TAG_EXTRA) == extra) arrows.add(a);
        }
        return arrows;
    }

    /**
     * Only the base value changes, so modifiers already on the attribute still apply on top of it.
     */
    static void base(Game game, RegistryObject<Attribute> attribute, double value) {
        game.player.m_21051_(attribute.get()).setBaseValue(value);
    }

    /**
     * An id with no advancement file makes the manager return null, and isDone then throws
     * NullPointerException rather than returning false.
     */
    public static boolean done(Game game, String id) {
        return game.player.m_8960_().isDone(game.server.m_129889_().m_136041_(new ResourceLocation("overshot", id)));
    }

    /**
     * The shots in these tests fly along +z, so targets are placed ahead on that axis at height 0.
     */
    static <T extends LivingEntity> T spawn(Game game, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(game.server.overworld());
        mob.m_6034_(x, 0, z);
        game.server.overworld().m_7967_(mob);
        return mob;
    }

    @Test
    void drawTimeGivesTheChargeLevelAndItsShot() {
        // 30 ticks is level 0: a plain shot that must not bypass shields.
        AbstractArrow plain = shoot(game, 30);
        assertEquals(0, plain.getPersistentData().m_128451_(ServerEvents.TAG_LEVEL));
        assertFalse(ShieldPierce.isBypassArrow(plain));
        // Any shot completes make_bows_great_again, but overcharge waits for a charged one.
        assertTrue(done(game, "make_bows_great_again"));
        assertFalse(done(game, "overcharge"));

        // (80 - 20) / 20 = 3, capped at max_charge_level 2.
        AbstractArrow arrow = shoot(game, 80);
        assertEquals(2, arrow.getPersistentData().m_128451_(ServerEvents.TAG_LEVEL));
        assertTrue(ShieldPierce.isBypassArrow(arrow));
        // Expected speed is the full-draw 3.0 times 1.4 at level 2.
        assertEquals(3.0 * 1.4, arrow.m_20184_().m_82553_(), 1e-6);
        assertEquals(AbstractArrow.Pickup.ALLOWED, arrow.f_36705_);
        assertTrue(done(game, "overcharge"));
        assertFalse(done(game, "talk_to_my_bow"));

        // With ARROW_UNPICKABLE at 1, a 40-tick level 1 shot cannot be picked up.
        base(game, ModAttributes.ARROW_UNPICKABLE, 1.0);
        assertEquals(AbstractArrow.Pickup.DISALLOWED, shoot(game, 40).f_36705_);
    }

    @Test
    void chargedArrowVanishesPastTheSmallestRangeCap() {
        // The two caps add 12 and 30; the arrow must use the smaller one, not their sum of 42.
        AttributeModifier near = new AttributeModifier(java.util.UUID.randomUUID(), "near", 12.0, AttributeModifier.Operation.ADDITION);
        game.player.m_21051_(ModAttributes.PROJECTILE_RANGE_CAP.get()).m_22118_(near);
        game.player.m_21051_(ModAttributes.PROJECTILE_RANGE_CAP.get()).m_22118_(
                new AttributeModifier(java.util.UUID.randomUUID(), "far", 30.0, AttributeModifier.Operation.ADDITION));
        // 25 ticks is level 0, so this plain arrow gets no cap and must outlive the charged one.
        AbstractArrow plain = shoot(game, 25);
        AbstractArrow charged = shoot(game, 40);
        double lastZ = 0;
        // lastZ keeps the position from before the tick that removed the arrow.
        while (!charged.isRemoved()) {
            lastZ = charged.m_20189_();
            game.tick();
        }
        assertEquals(12.0, charged.getPersistentData().m_128459_(ServerEvents.TAG_RANGE));
        // Removal must come after passing 12 and within five steps of 3.6: 12 < z < 30.
        assertTrue(lastZ > 12.0 && lastZ < 12.0 + 5 * 3.6, "removed at " + lastZ);
        assertFalse(plain.isRemoved());
    }

    @Test
    void powerShotAddsSpreadExtraArrowsThatSettleOnHit() {
        // Max charge 3 lets an 80-tick draw reach level 3, where two extras appear.
        base(game, ModAttributes.MAX_CHARGE_LEVEL, 3.0);
        // 10 degrees off the z axis at distance 6: x ≈ 1.04, z ≈ 5.91, in the path of one extra.
        LivingEntity zombie = spawn(game, EntityType.ZOMBIE, 6 * Math.sin(Math.toRadians(10)), 6 * Math.cos(Math.toRadians(10)));
        AbstractArrow main = shoot(game, 80);
        List<AbstractArrow> extras = arrows(level, true);
        assertEquals(2, extras.size());
        for (AbstractArrow extra : extras) {
            assertEquals(AbstractArrow.Pickup.DISALLOWED, extra.f_36705_);
            assertTrue(extra.getPersistentData().m_128471_(ServerEvents.TAG_VANISH_ON_HIT));
            // Only the z parts form the dot product; that equals the full dot product because the
            // main arrow flies straight along z, so each extra must sit 10 degrees off it.
            double cos = (extra.m_20184_().f_82481_ * main.m_20184_().f_82481_) / (main.m_20184_().m_82553_() * extra.m_20184_().m_82553_());
            assertEquals(Math.cos(Math.toRadians(10)), cos, 1e-6);
            extra.m_36735_(1);
        }
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == ModSounds.LV3_SHOT.get()));
        assertTrue(done(game, "extra_arrows"));
        // Within three ticks only the extra aimed at the zombie hits it; TAG_VANISH_ON_HIT then
        // removes it, so exactly one extra is gone.
        game.tick(3);
        assertTrue(zombie.m_21223_() < 20.0F);
        assertTrue(zombie.m_20184_().f_82481_ > 0, "knocked back along the flight");
        assertEquals(1, extras.stream().filter(Entity::isRemoved).count());
    }

    @Test
    void armorIsPiercedByLevelAndComesBack() {
        base(game, ModAttributes.MAX_CHARGE_LEVEL, 3.0);
        LivingEntity zombie = spawn(game, EntityType.ZOMBIE, 0, 5);
        // Health 1000 keeps the zombie alive through every hit, so each hit reaches the listeners.
        zombie.m_21051_(Attributes.f_22276_).setBaseValue(1000.0);
        zombie.setHealth(1000.0F);
        zombie.m_21051_(Attributes.f_22284_).setBaseValue(20.0);
        List<Double> seen = new ArrayList<>();
        List<Double> after = new ArrayList<>();
        // Records the armor at LivingDamageEvent, after the hurt stage.
        MinecraftForge.EVENT_BUS.addListener((LivingDamageEvent e) -> after.add(zombie.m_21133_(Attributes.f_22284_)));
        boolean[] cancel = {false};
        // Records the armor at LivingHurtEvent for the zombie only. The hit is cancelled when
        // cancel[0] is set; the one-element array lets the lambda see later changes.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            if (e.getEntity() != zombie) return;
            seen.add(zombie.m_21133_(Attributes.f_22284_));
            e.setCanceled(cancel[0]);
        });
        // 40, 60 and 80 ticks give levels 1, 2 and 3. The seen values 20, 10 and 0 mean level 1
        // leaves the armor whole and each level above takes off 10 more. The 20s in after show the
        // armor is back by the damage stage.
        for (int ticks : new int[] {40, 60, 80}) {
            shoot(game, ticks);
            game.tick(3);
        }
        assertEquals(List.of(20.0, 10.0, 0.0), seen);
        assertEquals(List.of(20.0, 20.0, 20.0), after);
        assertTrue(zombie.m_21051_(Attributes.f_22284_).m_22122_().isEmpty());

        // A hit cut off before LivingDamageEvent leaves the armor to the tick sweep.
        cancel[0] = true;
        // A level 2 hit, which would lower the armor to 10 during the hurt stage.
        shoot(game, 60);
        game.tick(3);
        assertEquals(20.0, zombie.m_21133_(Attributes.f_22284_));
    }

    @Test
    void stepStateIsDroppedWhenTheServerStopsAndForPlayersWhoLeft() throws Exception {
        step();
        // A step request leaves the player a cooldown end above 0.
        assertTrue(ChargeState.getCooldownEnd(game.player) > 0);
        game.stop();
        // ChargeState is read statically, so stop must clear it or the next game would inherit the
        // cooldown.
        assertEquals(0, ChargeState.getCooldownEnd(game.player));

        // Called by hand to bring up a second game, since @BeforeEach runs once per test.
        start();
        step();
        // Takes the player off the server's player list; within 20 ticks the server must drop its
        // step state.
        game.server.m_6846_().m_11314_().clear();
        game.tick(20);
        assertEquals(0, ChargeState.getCooldownEnd(game.player));
    }

    /**
     * Starts drawing so the request arrives mid-draw, sends the step request, and ticks once so
     * the server handles it.
     */
    private void step() {
        game.player.useItem(InteractionHand.MAIN_HAND);
        ModNetworking.sendToServer(new StepRequestPacket((byte) 1, (byte) 0));
        game.tick();
    }
}
