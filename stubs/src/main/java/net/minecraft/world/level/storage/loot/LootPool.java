package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;

/** Stand-in for Minecraft's LootPool: each roll picks one entry, by weight, among those whose conditions pass. */
public record LootPool(int rolls, List<LootPoolEntryContainer> entries) {
    public void addRandomItems(Consumer<ItemStack> out, LootContext context) {
        for (int roll = 0; roll < rolls; roll++) {
            int total = 0;
            int[] weights = new int[entries.size()];
            for (int i = 0; i < weights.length; i++) total += weights[i] = entries.get(i).weightIn(context);
            if (total <= 0) continue;
            // Weights ignore luck and quality, which Minecraft adds to each entry's weight.
            int pick = context.getRandom().m_188503_(total);
            for (int i = 0; i < weights.length; i++) {
                if ((pick -= weights[i]) < 0) {
                    out.accept(entries.get(i).createItemStack(context));
                    break;
                }
            }
        }
    }
}
