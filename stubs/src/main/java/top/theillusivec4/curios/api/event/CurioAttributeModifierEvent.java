package top.theillusivec4.curios.api.event;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Curios' CurioAttributeModifierEvent: collects the modifiers a worn curio gives. */
public class CurioAttributeModifierEvent extends Event {
    private final ItemStack stack;
    /**
     * Starts empty; in Curios it starts with the stack's own curio modifiers.
     */
    private final Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();

    public CurioAttributeModifierEvent(ItemStack stack) { this.stack = stack; }

    public ItemStack getItemStack() { return stack; }
    public Multimap<Attribute, AttributeModifier> getModifiers() { return modifiers; }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.put(attribute, modifier);
    }
}
