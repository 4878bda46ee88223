package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Stand-in for Minecraft's LootPoolEntryContainer: an entry taken only when its conditions pass. */
public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) {
        this.conditions = conditions;
    }

    protected final boolean m_79639_(LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return false;
        }
        return true;
    }

    /** The entry's weight when its conditions pass in this context, else 0. */
    public int weightIn(LootContext context) {
        return m_79639_(context) ? weight() : 0;
    }

    protected abstract int weight();

    public abstract ItemStack createItemStack(LootContext context);
}
