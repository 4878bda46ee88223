package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player: stats, using the held item, and using it on a mob. */
public abstract class Player extends LivingEntity {
    private final Map<Stat<?>, Integer> stats = new HashMap<>();

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    /**
     * Counts the stat on the player itself; Minecraft's base Player ignores it, and ServerPlayer
     * records it in its stats counter.
     */
    public void m_36246_(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    public int getStat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    public InteractionResult useItem(InteractionHand hand) {
        return getItemInHand(hand).getItem().use(m_9236_(), this, hand);
    }

    /** Uses the held item on a mob, as vanilla's interactOn does when the mob itself does not react. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || !(entity instanceof LivingEntity living)) return InteractionResult.PASS;
        InteractionResult result = stack.getItem().m_6880_(stack, this, living, hand);
        if (stack.isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
        return result;
    }
}
