/*
 * When Curios asks for a curio stack's modifiers, adds the jewel's or the coating's shared
 * modifier set. Those items return nothing from m_7167_ under Curios, so their bonuses apply only
 * through the curio slot.
 */
package com.dorvato.item;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

public final class JewelCuriosAttributes {

    @SubscribeEvent
    public static void onCurioAttributeModifier(CurioAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_150930_(ModItems.MIGHTY_BOW_JEWEL.get())) {
            MightyBowJewelItem.modifiers().forEach(event::addModifier);
        } else if (stack.m_150930_(ModItems.CLOSERANGE_COATING.get())) {
            CloserangeCoatingItem.modifiers().forEach(event::addModifier);
        }
    }

    private JewelCuriosAttributes() {
    }
}
