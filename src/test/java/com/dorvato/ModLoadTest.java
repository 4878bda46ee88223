/*
 * Starts the game with the mod and checks in one pass what loading sets up: the four items in
 * registration order and the creative tab, the sound events, the attributes on the player, the
 * common config file, DorvaTo's server player list, the network channel, the absence of the Curios
 * handler, and the DamageSource mixin that reads ShieldPierceContext. The Game.stop call at the
 * end must also empty DorvaTo's player list.
 */
package com.dorvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.item.ModItems;
import com.dorvato.network.ModNetworking;
import com.dorvato.network.StepResultPacket;
import com.dorvato.client.ClientChargeState;
import com.dorvato.server.ServerEvents;
import com.dorvato.server.ShieldPierceContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

/** Job 1: the stand-in host loads the mod as Forge would. */
class ModLoadTest {

    @TempDir
    Path dir;

    @Test
    void loadingRegistersEverythingAndAppliesTheMixins() throws Exception {
        Game game = Game.start(dir, false);

        // The comparison is against an ordered list, so the items must come out of the registry in
        // exactly this order.
        assertEquals(List.of("fate_s_thread", "mighty_bow_jewel", "closerange_coating", "guild_permit"),
                ForgeRegistries.ITEMS.getEntries().keySet().stream().map(ResourceLocation::getPath).toList());
        List<ItemStack> tabItems = ModItems.OVERSHOT_TAB.get().getDisplayItems();
        assertEquals(4, tabItems.size());
        // The permit is the fourth and last tab entry, which matches its place in the registry
        // list above.
        assertEquals(ModItems.GUILD_PERMIT.get(), tabItems.get(3).m_41720_());
        assertNotNull(ForgeRegistries.byKey(Registries.f_279569_).getEntries().get(new ResourceLocation("overshot", "overshot")));
        assertEquals(4, ForgeRegistries.SOUND_EVENTS.getEntries().size());
        for (RegistryObject<?> attribute : List.of(ModAttributes.MAX_CHARGE_LEVEL, ModAttributes.STEP_DISTANCE,
                ModAttributes.STEP_INVULN_TICKS, ModAttributes.CHARGE_SPEED_MULTIPLIER, ModAttributes.STEP_COOLDOWN,
                ModAttributes.PROJECTILE_RANGE_CAP, ModAttributes.CHARGE_SLOW_RESISTANCE, ModAttributes.ARROW_UNPICKABLE)) {
            // The attribute id is the failure message, so a failed check names the attribute whose
            // instance is missing.
            assertNotNull(game.player.m_21051_((net.minecraft.world.entity.ai.attributes.Attribute) attribute.get()), attribute.getId().toString());
        }
        // A fresh player reads 2.0 for MAX_CHARGE_LEVEL.
        assertEquals(2.0, game.player.m_21133_(ModAttributes.MAX_CHARGE_LEVEL.get()));

        // The COMMON config is registered and written with its defaults.
        assertEquals("overshot-common.toml", ModLoadingContext.get().getConfigs().get(0).getFileName());
        // The default level_ticks of 20 is the value that ConfigFileTest overrides.
        assertTrue(Files.readString(dir.resolve("config/overshot-common.toml")).contains("level_ticks = 20"));

        // ServerEvents is on the Forge bus: the server start reached DorvaTo.
        assertEquals(List.of(game.player), DorvaTo.serverPlayers());

        // The channel carries a packet to the client, once its first tick has taken up the player.
        game.tick();
        // The packet's second argument is 40 ticks past the overworld's m_46467_ value. After one
        // more tick the client has taken it in, and the check asks only for more than 30
        // remaining, because ticks pass between the send and the read.
        ModNetworking.sendToPlayer(game.player, new StepResultPacket(false, game.server.overworld().m_46467_() + 40, 0));
        game.tick();
        assertTrue(ClientChargeState.getCooldownRemaining(game.localPlayer) > 30);

        // Without Curios, its handler is not registered.
        CurioAttributeModifierEvent curio = new CurioAttributeModifierEvent(new ItemStack(ModItems.MIGHTY_BOW_JEWEL.get()));
        // The event is posted on the Forge bus. With false passed to Game.start, the modifier list
        // stays empty, so no listener added anything.
        MinecraftForge.EVENT_BUS.post(curio);
        assertTrue(curio.getModifiers().isEmpty());

        // The mixins that the manifest names in MixinConfigs are applied: DamageSourcePierceMixin
        // answers for the arrow in the pierce window.
        Arrow arrow = new Arrow(game.server.overworld(), game.player);
        // TAG_LEVEL 1 marks the arrow as charged, yet the source's tag check still answers false
        // until the arrow is entered into ShieldPierceContext.
        arrow.getPersistentData().m_128405_(ServerEvents.TAG_LEVEL, 1);
        DamageSource source = arrow.m_269291_().m_269418_(arrow, game.player);
        assertFalse(source.m_269533_(DamageTypeTags.f_276146_));
        ShieldPierceContext.enter(arrow);
        // Inside the window the same source object answers true, and after exit it goes back to
        // false, so the answer follows the current window and is not stored in the source.
        assertTrue(source.m_269533_(DamageTypeTags.f_276146_));
        ShieldPierceContext.exit();
        assertFalse(source.m_269533_(DamageTypeTags.f_276146_));
        game.stop();
        // Stopping the game empties the player list that starting it filled.
        assertTrue(DorvaTo.serverPlayers().isEmpty());
    }
}
