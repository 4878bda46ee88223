package com.dorvato.client;

import com.dorvato.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "overshot", value = Dist.CLIENT)
public final class ClientEvents {

    /**
     * -1 means no draw is in progress, so the first level above 0 in a new draw plays the sound.
     */
    private static int lastChargeLevel = -1;

    private ClientEvents() {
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
            // Centred horizontally, 12 below the vertical middle of the screen.
            graphics.m_280137_(font, "Lv." + level, width / 2, height / 2 + 12, -1);
            // Plays only when the level rises. Pitch goes up 0.1 per level, e.g. level 3 plays at
            // 1.3.
            if (level > lastChargeLevel && level > 0) {
                player.m_5496_(ModSounds.CHARGE_LEVEL_UP.get(), 1.0f, 1.0f + level * 0.1f);
            }
            lastChargeLevel = level;
        } else {
            lastChargeLevel = -1;
        }

        // The cooldown shows when a bow is in either hand, even if it is not being drawn.
        if (ClientChargeState.holdsBow(player)) {
            long remaining = ClientChargeState.getCooldownRemaining(player);
            if (remaining > 0) {
                // Ticks to seconds at 20 per second, e.g. 30 remaining shows "1.5s".
                String text = String.format("%.1fs", remaining / 20.0);
                graphics.m_280488_(font, text, 4, height - 30, 0xFFFF5555);
            }
        }
    }
}
