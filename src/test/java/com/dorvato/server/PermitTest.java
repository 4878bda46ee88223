/*
 * Checks the guild permit. Using it on a mob marks that mob once, uses up one permit, and gives
 * the mob f_19619_ for 200 ticks. A marked mob killed by the player loses its mark, drops extra
 * items and grants investigation_complete, while other deaths keep the mark. The player's own
 * death clears marks within 32 blocks and grants why_no_cart_system.
 */
package com.dorvato.server;

import static com.dorvato.server.PermitLoot.isMarked;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.PASS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.item.ModItems;
import com.google.common.collect.Streams;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

class PermitTest {
    @TempDir
    Path dir;
    Game game;
    ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        game = Game.start(dir, false);
        player = game.player;
        // Only vanilla's loot context for a player's kill has LAST_DAMAGE_PLAYER.
        game.server.m_278653_().put(EntityType.ZOMBIE.getDefaultLootTable(), new LootTable(List.of(new LootPool(1,
                List.of(new LootItem(Items.ROTTEN_FLESH, 1, 1, List.of(c -> c.hasParam(LootContextParams.LAST_DAMAGE_PLAYER))))))));
    }

    LivingEntity marked(double x, double z) {
        var zombie = EntityType.ZOMBIE.m_20615_(game.server.overworld());
        zombie.m_6034_(x, 0, z);
        game.server.overworld().m_7967_(zombie);
        // Two permits are handed over each time, so the count after marking shows exactly one was
        // used.
        player.setItemInHand(MAIN_HAND, new ItemStack(ModItems.GUILD_PERMIT.get(), 2));
        player.interactOn(zombie, MAIN_HAND);
        return zombie;
    }

    long drops() {
        return Streams.stream(game.server.overworld().m_142646_().m_142273_()).filter(ItemEntity.class::isInstance).count();
    }

    @Test
    void permitMarksOnceAndGlows() {
        var zombie = marked(2, 0);
        assertTrue(isMarked(zombie));
        // A second use on the same mob returns PASS, and so does a use on a player. Neither
        // consumes a permit, so 1 is left.
        assertEquals(PASS, player.interactOn(zombie, MAIN_HAND));
        assertEquals(PASS, player.interactOn(new ServerPlayer(game.server, game.server.overworld()), MAIN_HAND));
        assertEquals(1, player.m_21205_().m_41613_());
        // The effect is still present 199 ticks later and gone after the 200th tick.
        game.tick(199);
        assertTrue(zombie.hasEffect(MobEffects.f_19619_));
        game.tick();
        assertFalse(zombie.hasEffect(MobEffects.f_19619_));
    }

    @Test
    void onlyAPlayersKillOrDeathNearAMarkCounts() {
        var zombie = marked(2, 0);
        // A mob attack credited to the player kills the zombie and clears its mark. Between 2 and
        // 6 item entities appear: the player-only flesh plus extra items whose number may vary.
        zombie.m_6469_(zombie.m_269291_().mobAttack(player), 100);
        assertFalse(isMarked(zombie));
        long drops = drops();
        assertTrue(drops >= 2 && drops <= 6);
        assertTrue(ShotTest.done(game, "investigation_complete"));
        zombie = marked(2, 0);
        // A generic kill keeps the mark and adds no drops, because the loot condition requires a
        // player.
        zombie.m_6469_(zombie.m_269291_().generic(), 100);
        assertTrue(isMarked(zombie));
        assertEquals(drops, drops());
        game.tick(20);
        // The only marked zombie is already dead, and the player's death does not grant
        // why_no_cart_system.
        player.m_6469_(player.m_269291_().generic(), 1000);
        assertFalse(ShotTest.done(game, "why_no_cart_system"));
    }

    @Test
    void deathClearsMarksWithin32Blocks() {
        // Measured from the origin, (22, 22) lies about 31.1 blocks away and (24, 24) about 33.9,
        // so only the near mark falls within 32 blocks.
        var near = marked(22, 22);
        var far = marked(24, 24);
        player.m_6469_(player.m_269291_().generic(), 1000);
        assertFalse(isMarked(near));
        assertTrue(isMarked(far));
        assertTrue(ShotTest.done(game, "why_no_cart_system"));
    }
}
