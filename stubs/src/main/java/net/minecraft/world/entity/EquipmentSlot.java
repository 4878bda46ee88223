package net.minecraft.world.entity;

/** Stand-in for Minecraft's EquipmentSlot: the two hands. */
public enum EquipmentSlot {
    MAINHAND, OFFHAND
}
