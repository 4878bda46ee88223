package net.minecraft.world.item;

/** Stand-in for Minecraft's Items: the vanilla items a game here uses. */
public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item BOW = new BowItem(new Item.Properties().m_41487_(1));
    public static final Item SHIELD = new ShieldItem(new Item.Properties().m_41487_(1));
    public static final Item ARROW = new Item(new Item.Properties());
    public static final Item ROTTEN_FLESH = new Item(new Item.Properties());

    private Items() { }
}
