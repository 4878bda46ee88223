/*
 * Drives the client side of bow charging and stepping. On each client tick it updates
 * ClientChargeState, turns step key presses into StepRequestPackets, then advances any step dash.
 * On each GUI render it draws the charge level 12 pixels below the screen centre and, while a bow
 * is held, the remaining step cooldown. The nested class registers the step key on the mod event
 * bus.
 */
package com.dorvato.client;

import com.dorvato.DorvaTo;
import com.dorvato.ModSounds;
import com.dorvato.network.ModNetworking;
import com.dorvato.network.StepRequestPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = DorvaTo.MODID, value = Dist.CLIENT)
public final class ClientEvents {

    /**
     * Level seen on the previous rendered frame; -1 means no bow was being drawn.
     */
    private static int lastChargeLevel = -1;

    /**
     * Step key, bound to V by default.
     */
    public static final KeyMapping STEP_KEY =
        new KeyMapping("key.overshot.step", GLFW.GLFW_KEY_V, "key.categories.overshot");

    private ClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Only the END phase is handled, so the state advances once per tick.
        if (event.phase != TickEvent.Phase.END || player == null) {
            return;
        }
        ClientChargeState.tick(player);
        // Every press is consumed; only those made while drawing a bow ask the server for a step,
        // with the sign of the movement input as its direction.
        while (STEP_KEY.m_90859_()) {
            if (player.m_6117_() && player.m_21211_().m_41720_() instanceof BowItem) {
                // Math.signum reduces each movement input axis to -1, 0 or 1, so an input of 0.3
                // is sent as 1.
                ModNetworking.sendToServer(new StepRequestPacket((byte) Math.signum(player.f_108618_.f_108567_),
                    (byte) Math.signum(player.f_108618_.f_108566_)));
            }
        }
        ClientChargeState.stepMotionTick(player);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = mc.f_91062_;
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();

        if (player.m_6117_() && player.m_21211_().m_41720_() instanceof BowItem) {
            int level = ClientChargeState.getChargeLevel(player);
            graphics.m_280137_(font, "Lv." + level, width / 2, height / 2 + 12, -1);
            // The sound plays only when the level rises above the last frame's and is above 0. Its
            // pitch is 1 plus 0.1 per level, so reaching level 3 plays at 1.3.
            if (level > lastChargeLevel && level > 0) {
                player.m_5496_(ModSounds.CHARGE_LEVEL_UP.get(), 1.0f, 1.0f + level * 0.1f);
            }
            lastChargeLevel = level;
        } else {
            // Resetting to -1 lets the next draw sound again once it reaches level 1.
            lastChargeLevel = -1;
        }

        if (ClientChargeState.holdsBow(player)) {
            long remaining = ClientChargeState.getCooldownRemaining(player);
            if (remaining > 0) {
                // Ticks become seconds at 20 per second, so 50 ticks shows "2.5s".
                String text = String.format("%.1fs", remaining / 20.0);
                graphics.m_280488_(font, text, 4, height - 30, 0xFFFF5555);
            }
        }
    }

    /**
     * Key mappings are registered through RegisterKeyMappingsEvent, which this nested class
     * receives on the mod bus rather than the game bus.
     */
    @Mod.EventBusSubscriber(modid = DorvaTo.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBusEvents {

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(STEP_KEY);
        }
    }
}
