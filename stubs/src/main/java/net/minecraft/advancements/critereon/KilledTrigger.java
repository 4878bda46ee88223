package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's KilledTrigger: it records each kill it is given. */
public class KilledTrigger {
    public record Kill(ServerPlayer player, Entity entity, DamageSource source) { }

    public final List<Kill> kills = new ArrayList<>();

    /**
     * Only appends to kills; unlike Minecraft, it awards no advancement criterion.
     */
    public void m_48104_(ServerPlayer player, Entity entity, DamageSource source) {
        kills.add(new Kill(player, entity, source));
    }
}
