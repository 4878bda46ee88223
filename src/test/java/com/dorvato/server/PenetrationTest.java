/*
 * Shoots at targets after a fixed draw of 20 + 20 L ticks for level L, with MAX_CHARGE_LEVEL
 * raised to 5 before each test, and checks the level at which each effect first appears. A raised
 * shield is passed at 1, an enderman is hit and its kill counted at 2, a wither at low health is
 * hurt at 3, another mod's damage tag is reported and its damage taken at 4, and a target that
 * refuses death is killed at 5. Target is a zombie with switches for how it resists.
 */
package com.dorvato.server;

import static com.dorvato.server.ShotTest.base;
import static com.dorvato.server.ShotTest.done;
import static com.dorvato.server.ShotTest.shoot;
import static com.dorvato.server.ShotTest.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.ModAttributes;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Jobs 8 to 13: what each charge level gets through. Level L is drawn for 20 + 20 L ticks. */
class PenetrationTest {

    /**
     * Target checks each damage source against this tag. Below level four the arrow's source does
     * not report it, and from level four it does.
     */
    static final TagKey<DamageType> FOREIGN = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("othermod", "resisted"));
    /** A mod's mob: cuts damage unless the source is in its own tag; it may keep its own health or refuse death. */
    static class Target extends Zombie {
        boolean sawTag;
        boolean cutAll;
        boolean ownHealth;
        boolean refuseDeath;
        float hp = 20.0F;

        Target(Level level) {
            super(EntityType.ZOMBIE, level);
        }

        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // sawTag records the latest check. Damage reaches super only when the tag is reported
            // and cutAll is off; otherwise super receives 0.
            sawTag = source.m_269533_(FOREIGN);
            return super.m_6469_(source, sawTag && !cutAll ? amount : 0.0F);
        }

        @Override
        public float m_21223_() { return ownHealth ? hp : super.m_21223_(); }

        public void setBossHealth(float value) {
            if (ownHealth) hp = value;
            else setHealth(value);
        }

        @Override
        public void m_6667_(DamageSource source) {
            // With refuseDeath set, this override resets the target to 1 instead of letting
            // super's death handling run.
            if (refuseDeath) setHealth(1.0F);
            else super.m_6667_(source);
        }
    }

    @TempDir
    Path dir;

    Game game;

    @BeforeEach
    void start() throws Exception {
        game = Game.start(dir, false);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        base(game, ModAttributes.MAX_CHARGE_LEVEL, 5.0);
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    private void hit(LivingEntity target, int level) {
        // The target is moved to z 5 before every shot, so repeated hits aim at the same spot even
        // after the enderman teleports away.
        target.m_6034_(0, 0, 5);
        // For example, level 0 draws for 20 ticks and level 5 for 120. The three ticks that follow
        // give the arrow time to fly and hit.
        shoot(game, 20 + 20 * level);
        game.tick(3);
    }

    @Test
    void levelOnePassesARaisedShield() {
        LivingEntity zombie = spawn(game, EntityType.ZOMBIE, 0, 5);
        zombie.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        zombie.startUsingItem(InteractionHand.MAIN_HAND);
        hit(zombie, 0);
        // At level 0 the shield blocks everything, and at level 1 damage gets through.
        assertEquals(20.0F, zombie.m_21223_());
        hit(zombie, 1);
        assertTrue(zombie.m_21223_() < 20.0F);
    }

    @Test
    void levelTwoHitsAnEndermanAndItsKillCounts() {
        EnderMan enderman = spawn(game, EntityType.ENDERMAN, 0, 5);
        // At 1 health any landed hit kills. At level 1 the enderman survives and leaves z 5; at
        // level 2 it dies.
        enderman.setHealth(1.0F);
        hit(enderman, 1);
        assertTrue(enderman.isAlive());
        assertNotEquals(5.0, enderman.m_20189_());
        hit(enderman, 2);
        assertFalse(enderman.isAlive());
        assertTrue(done(game, "enderman_lost_to_arrows"));
    }

    @Test
    void levelThreeHurtsAWitherBelowHalfHealth() {
        LivingEntity wither = spawn(game, EntityType.WITHER, 0, 5);
        // At level 2 the low-health wither survives, and level 3 kills it and grants
        // feel_the_fury.
        wither.setHealth(1.0F);
        hit(wither, 2);
        assertTrue(wither.isAlive());
        hit(wither, 3);
        assertFalse(wither.isAlive());
        assertTrue(done(game, "feel_the_fury"));
    }

    private Target target() {
        Target target = new Target(game.server.overworld());
        // Target is added with no position set, and hit then places it at z 5.
        game.server.overworld().m_7967_(target);
        return target;
    }

    @Test
    void levelFourReportsForeignDamageTagsAsTrue() {
        Target target = target();
        hit(target, 3);
        // At level 3 the tag is not seen and no damage passes. At level 4 the same kind of shot
        // reports the tag.
        assertFalse(target.sawTag);
        assertEquals(20.0F, target.m_21223_());
        hit(target, 4);
        assertTrue(target.sawTag);
    }

    @Test
    void levelFourTakesTheCutDamageAnyway() {
        Target synced = target();
        // cutAll sends 0 to super whatever the tag check says, yet at level 4 m_21223_ still
        // falls.
        synced.cutAll = true;
        hit(synced, 3);
        assertEquals(20.0F, synced.m_21223_());
        hit(synced, 4);
        assertTrue(synced.m_21223_() < 20.0F);
        synced.m_146870_();

        // With ownHealth also set, the loss must show in hp, and the bounds require that the
        // target is hurt but not killed.
        Target own = target();
        own.cutAll = true;
        own.ownHealth = true;
        hit(own, 4);
        assertTrue(own.hp < 20.0F && own.hp > 0.0F, "hp " + own.hp);
    }

    @Test
    void levelFiveKillsATargetThatRefusesDeath() {
        // A one-entry loot table for zombies lets the test confirm that loot is rolled for the
        // forced kill.
        game.server.m_278653_().put(EntityType.ZOMBIE.getDefaultLootTable(),
                new LootTable(List.of(new LootPool(1, List.of(new LootItem(Items.ROTTEN_FLESH, 1, 1, List.of()))))));
        Target target = target();
        target.refuseDeath = true;
        target.setHealth(2.0F);
        // At level 4 with 2 health, refuseDeath keeps the target in the world.
        hit(target, 4);
        assertFalse(target.isRemoved());

        hit(target, 5);
        // Level 5 removes the target as KILLED, and the usual results of a kill follow: the rotten
        // flesh drop, the player's zombie kill stat, the kill trigger entry naming this target,
        // entity event 3 on the level, and two advancements.
        assertSame(Entity.RemovalReason.KILLED, target.getRemovalReason());
        boolean dropped = false;
        for (Entity e : game.server.overworld().m_142646_().m_142273_()) {
            dropped |= e instanceof ItemEntity item && item.getItem().m_150930_(Items.ROTTEN_FLESH);
        }
        assertTrue(dropped);
        assertEquals(1, game.player.getStat(Stats.f_12986_.m_12902_(EntityType.ZOMBIE)));
        assertSame(target, CriteriaTriggers.f_10568_.kills.get(CriteriaTriggers.f_10568_.kills.size() - 1).entity());
        assertTrue(game.server.overworld().entityEvents.stream().anyMatch(e -> e.entity() == target && e.id() == 3));
        assertTrue(done(game, "roar_of_the_bow") && done(game, "talk_to_my_bow"));
    }
}
