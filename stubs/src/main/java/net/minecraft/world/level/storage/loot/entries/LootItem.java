package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Stand-in for Minecraft's LootItem: one stack of an item, with a weight. */
public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final int count;
    private final int weight;

    public LootItem(Item item, int count, int weight, List<LootItemCondition> conditions) {
        super(conditions);
        this.item = item;
        this.count = count;
        this.weight = weight;
    }

    @Override
    protected int weight() { return weight; }

    @Override
    public ItemStack createItemStack(LootContext context) { return new ItemStack(item, count); }
}
