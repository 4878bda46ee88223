package top.theillusivec4.curios;

import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

/**
 * Stand-in for a Curios slot, one per wearer: a stack put on posts CurioAttributeModifierEvent on
 * the Forge bus and the wearer gets the modifiers it collected; taking it off removes them.
 */
public final class CurioSlot {
    private static final Map<LivingEntity, Multimap<Attribute, AttributeModifier>> WORN = new WeakHashMap<>();

    private CurioSlot() { }

    /** Puts the stack in the wearer's slot, in place of what was there; EMPTY takes it off. */
    public static void wear(LivingEntity wearer, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> old = WORN.remove(wearer);
        if (old != null) old.forEach((a, m) -> {
            AttributeInstance i = wearer.m_21051_(a);
            if (i != null) i.m_22120_(m.m_22209_());
        });
        if (stack.isEmpty()) return;
        CurioAttributeModifierEvent event = new CurioAttributeModifierEvent(stack);
        MinecraftForge.EVENT_BUS.post(event);
        event.getModifiers().forEach((a, m) -> {
            AttributeInstance i = wearer.m_21051_(a);
            if (i != null) i.m_22118_(m);
        });
        WORN.put(wearer, event.getModifiers());
    }
}
