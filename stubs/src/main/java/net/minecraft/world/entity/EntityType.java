package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's EntityType: id, factory, size and the default attributes of its entities. */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /**
     * Each type gets only the attributes listed; asking for any other, such as movement speed,
     * throws in LivingEntity.m_21133_, where Minecraft's types register many more.
     */
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", null, 0.6f, 1.8f,
            Map.of(Attributes.f_22276_, 20.0, Attributes.f_22281_, 1.0, Attributes.f_22284_, 0.0));
    public static final EntityType<Arrow> ARROW = new EntityType<>("arrow", Arrow::new, 0.5f, 0.5f, Map.of());
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25f, 0.25f, Map.of());
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new, 0.6f, 1.95f,
            Map.of(Attributes.f_22276_, 20.0, Attributes.f_22281_, 3.0, Attributes.f_22284_, 2.0));
    public static final EntityType<EnderMan> ENDERMAN = new EntityType<>("enderman", EnderMan::new, 0.6f, 2.9f,
            Map.of(Attributes.f_22276_, 40.0, Attributes.f_22281_, 7.0, Attributes.f_22284_, 0.0));
    public static final EntityType<WitherBoss> WITHER = new EntityType<>("wither", WitherBoss::new, 0.9f, 3.5f,
            Map.of(Attributes.f_22276_, 300.0, Attributes.f_22284_, 4.0));

    private final ResourceLocation id;
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final Map<Attribute, Double> attributes;

    public EntityType(String id, EntityFactory<T> factory, float width, float height, Map<Attribute, Double> attributes) {
        this.id = new ResourceLocation(id);
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.attributes = new LinkedHashMap<>(attributes);
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public float width() { return width; }
    public float height() { return height; }

    /** Base values of the attributes that each new entity of this type gets. */
    public Map<Attribute, Double> defaultAttributes() { return attributes; }

    public ResourceLocation getDefaultLootTable() {
        return new ResourceLocation(id.m_135827_(), "entities/" + id.getPath());
    }

    @Override
    public String toString() { return id.toString(); }
}
