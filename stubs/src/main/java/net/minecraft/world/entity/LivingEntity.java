package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Stand-in for Minecraft's LivingEntity: attributes (with the hands' item modifiers), health in
 * synced data, item use, effects, and vanilla's damage pipeline with Forge's hurt, damage and
 * death events.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> f_20961_ = new EntityDataAccessor<>(9);

    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> hands = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> appliedHands = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private float lastHurt;
    private boolean dead;
    private int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.defaultAttributes().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        setHealth(m_21233_());
    }

    @Override
    protected void defineSynchedData() {
        entityData.define(f_20961_, 1.0F);
    }

    public Map<Attribute, AttributeInstance> getAttributes() { return attributes; }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getDescriptionId());
        return instance.m_22135_();
    }

    public float m_21223_() { return entityData.get(f_20961_); }
    public void setHealth(float health) { entityData.m_135381_(f_20961_, Mth.m_14036_(health, 0.0F, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean isAlive() { return super.isAlive() && !m_21224_(); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.getItem().getUseDuration(stack);
    }

    /** Lets go of the item in use; the item acts while it is still in use, as vanilla's does. */
    public void releaseUsingItem() {
        if (m_6117_()) useItem.getItem().releaseUsing(useItem, m_9236_(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** The client's copy takes the server player's hands, item use and synced attributes: bases and modifiers. */
    public void mirror(LivingEntity other) {
        hands.putAll(other.hands);
        useItem = other.useItem;
        useItemRemaining = other.useItemRemaining;
        other.attributes.forEach((a, i) -> {
            if (!a.isClientSyncable()) return;
            AttributeInstance mine = attributes.computeIfAbsent(a, k -> new AttributeInstance(k, 0));
            mine.setBaseValue(i.m_22115_());
            mine.m_22122_().forEach(m -> mine.m_22120_(m.m_22209_()));
            i.m_22122_().forEach(mine::m_22118_);
        });
    }

    public boolean m_6117_() { return !useItem.isEmpty(); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21252_() { return m_6117_() ? useItem.getItem().getUseDuration(useItem) - useItemRemaining : 0; }
    public boolean isBlocking() { return m_6117_() && useItem.getItem() instanceof ShieldItem && m_21252_() >= 5; }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    @Override
    public void tick() {
        if (f_19802_ > 0) f_19802_--;
        // Counts down and never finishes the item; Minecraft calls finishUsingItem when the count
        // reaches zero, for items not used on release.
        if (m_6117_()) useItemRemaining--;
        effects.values().removeIf(e -> !e.tick());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = hands.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack before = appliedHands.getOrDefault(slot, ItemStack.EMPTY);
            // Only the server works out the hands' modifiers; the client gets them synced.
            if (now == before || m_9236_().f_46443_) continue;
            before.getItem().m_7167_(slot).forEach((a, m) -> {
                if (attributes.containsKey(a)) attributes.get(a).m_22120_(m.m_22209_());
            });
            now.getItem().m_7167_(slot).forEach((a, m) -> {
                if (attributes.containsKey(a)) attributes.get(a).m_22118_(m);
            });
            appliedHands.put(slot, now);
        }
        // Removes on the client too; Minecraft removes only on the server.
        if (m_21224_() && ++deathTime >= 20 && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_()) return false;
        boolean blocked = false;
        // Blocks damage from any side or with no position; Minecraft blocks only damage whose
        // source position lies in front of the entity.
        if (amount > 0 && isBlocking() && !source.m_269533_(DamageTypeTags.f_276146_)) {
            amount = 0;
            blocked = true;
        }
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
        } else {
            f_19802_ = 20;
            actuallyHurt(source, amount);
        }
        lastHurt = amount;
        // Dies without the totem check Minecraft makes first.
        if (m_21224_()) m_6667_(source);
        return !blocked;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return;
        AttributeInstance armorAttr = m_21051_(Attributes.f_22284_);
        float armor = armorAttr == null ? 0 : (float) Math.floor(armorAttr.m_22135_());
        // Armor ignores toughness and the bypasses_armor tag, and no resistance, enchantment or
        // absorption step follows as in Minecraft. Example: armor 2, damage 6 gives clamp(2 - 3,
        // 0.4, 20) = 0.4, so 6 × (1 - 0.4 / 25) = 5.904.
        float afterArmor = hurt.getAmount() * (1.0F - Mth.m_14036_(armor - hurt.getAmount() / 2.0F, armor * 0.2F, 20.0F) / 25.0F);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterArmor);
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() == 0) return;
        setHealth(m_21223_() - damage.getAmount());
    }

    public void m_147240_(double strength, double x, double z) {
        double len = Math.sqrt(x * x + z * z);
        if (strength <= 0 || len == 0) return;
        Vec3 v = m_20184_();
        // Ignores knockback resistance and lifts as if on the ground; Minecraft scales strength by
        // one minus that resistance and keeps vertical speed in the air.
        m_20256_(new Vec3(v.f_82479_ / 2 - x / len * strength,
                Math.min(0.4, v.f_82480_ / 2 + strength), v.f_82481_ / 2 - z / len * strength));
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) || isRemoved() || dead) return;
        dead = true;
        if (source.m_7639_() instanceof ServerPlayer killer) {
            killer.m_36246_(Stats.f_12986_.m_12902_(m_6095_()));
            CriteriaTriggers.f_10568_.m_48104_(killer, this, source);
        }
        // Drops only the loot table, with no LivingDropsEvent; Minecraft also drops experience and
        // equipment.
        if (m_9236_() instanceof ServerLevel) m_6668_(source);
        m_9236_().m_7605_(this, (byte) 3);
    }

    protected void m_6668_(DamageSource source) {
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // The last damage player is the source's attacker here; Minecraft uses the player that
        // last hurt the entity.
        LootParams.Builder params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81455_, this)
                .m_287286_(LootContextParams.f_81460_, m_20182_())
                .m_287286_(LootContextParams.f_81457_, source)
                .m_287289_(LootContextParams.f_81458_, source.m_7639_())
                .m_287289_(LootContextParams.f_81459_, source.m_7640_())
                .m_287289_(LootContextParams.LAST_DAMAGE_PLAYER, source.m_7639_() instanceof Player p ? p : null);
        level.m_7654_().m_278653_().m_278676_(m_5743_())
                .m_287195_(params.m_287235_(LootContextParamSets.f_81415_)).forEach(this::m_19983_);
    }

    public ResourceLocation m_5743_() { return m_6095_().getDefaultLootTable(); }
}
