/*
 * Mod entry point. The constructor attaches the item, creative tab, attribute and sound deferred
 * registers to the mod event bus, registers the COMMON config, sets up networking, and subscribes
 * listeners for attribute modification, config changes and common setup. Game-bus handlers come
 * from ServerEvents, plus JewelCuriosAttributes when the Curios check passes. A static server
 * reference, set from outside through setServer, lets static code list online players.
 */
package com.dorvato;

import com.dorvato.item.JewelCompat;
import com.dorvato.item.JewelCuriosAttributes;
import com.dorvato.item.ModItems;
import com.dorvato.network.ModNetworking;
import com.dorvato.server.ServerChargeConstants;
import com.dorvato.server.ServerEvents;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(DorvaTo.MODID)
public class DorvaTo {
    /**
     * Used as the namespace for every deferred register and sound location. The attribute
     * translation keys in ModAttributes spell out "overshot" literally, so they must change
     * together with this value.
     */
    public static final String MODID = "overshot";

    /** Set through setServer so static code can iterate players outside an event context. */
    private static MinecraftServer server;

    /**
     * Holds one shared reference. serverPlayers keeps returning an empty list until this is called
     * with a non-null server.
     */
    public static void setServer(MinecraftServer s) { server = s; }

    /** All online players, or an empty list before the server is set. */
    public static List<ServerPlayer> serverPlayers() {
        return server == null ? List.of() : server.m_6846_().m_11314_();
    }

    public DorvaTo() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.ITEMS.register(modBus);
        ModItems.TABS.register(modBus);

        // Per-player bow attributes (charge level, step distance/cooldown, arrow caps).
        ModAttributes.ATTRIBUTES.register(modBus);
        // Registering the attributes does not put them on any entity. This listener adds them to
        // an entity type's attribute set.
        modBus.addListener(this::onAttributeModification);

        ModSounds.SOUND_EVENTS.register(modBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, OvershotConfig.SPEC);
        // Refresh the values cached in ServerChargeConstants now, and again whenever
        // this mod's config is loaded or reloaded.
        ServerChargeConstants.refreshFromConfig();
        modBus.addListener(this::onConfigChanged);

        ModNetworking.register();

        modBus.addListener(this::onCommonSetup);

        // Passing the class rather than an instance subscribes its static handlers to the game
        // event bus.
        MinecraftForge.EVENT_BUS.register(ServerEvents.class);
    }

    private void onConfigChanged(ModConfigEvent event) {
        if (event.getConfig().getSpec() == OvershotConfig.SPEC) {
            ServerChargeConstants.refreshFromConfig();
        }
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // Runs during common setup and only when the Curios check passes, so the Curios-dependent
        // handler class is not registered otherwise.
        if (JewelCompat.isCuriosLoaded()) {
            MinecraftForge.EVENT_BUS.register(JewelCuriosAttributes.class);
        }
    }

    /**
     * Adds each of the eight ModAttributes entries to EntityType.f_20532_. An attribute registered
     * in ModAttributes but left out here would never appear on that entity type.
     */
    private void onAttributeModification(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20532_, ModAttributes.MAX_CHARGE_LEVEL.get());
        event.add(EntityType.f_20532_, ModAttributes.STEP_DISTANCE.get());
        event.add(EntityType.f_20532_, ModAttributes.STEP_INVULN_TICKS.get());
        event.add(EntityType.f_20532_, ModAttributes.CHARGE_SPEED_MULTIPLIER.get());
        event.add(EntityType.f_20532_, ModAttributes.STEP_COOLDOWN.get());
        event.add(EntityType.f_20532_, ModAttributes.PROJECTILE_RANGE_CAP.get());
        event.add(EntityType.f_20532_, ModAttributes.CHARGE_SLOW_RESISTANCE.get());
        event.add(EntityType.f_20532_, ModAttributes.ARROW_UNPICKABLE.get());
    }
}
