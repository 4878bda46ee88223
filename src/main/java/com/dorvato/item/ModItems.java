/*
 * Registers the mod's four items and its creative tab through two DeferredRegisters. Each entry
 * supplies a constructor lambda that runs only when registration fires. That is also why the tab
 * can refer to FATE_THREAD, which is declared later in the class.
 */
package com.dorvato.item;

import com.dorvato.DorvaTo;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    /**
     * Both registers have to be attached to the mod event bus for these entries to exist.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, DorvaTo.MODID);

    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.f_279569_, DorvaTo.MODID);

    public static final RegistryObject<CreativeModeTab> OVERSHOT_TAB = TABS.register(
        "overshot",
        () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack(ModItems.FATE_THREAD.get()))
            .m_257941_(Component.m_237115_("itemGroup.overshot"))
            .m_257501_((params, output) -> {
                // Items appear in the tab in this listed order.
                output.m_246326_(ModItems.FATE_THREAD.get());
                output.m_246326_(ModItems.MIGHTY_BOW_JEWEL.get());
                output.m_246326_(ModItems.CLOSERANGE_COATING.get());
                output.m_246326_(ModItems.GUILD_PERMIT.get());
            })
            .m_257652_()
    );

    /**
     * A stack size of 1 matches the bow's own check, which accepts only single-item stacks.
     */
    public static final RegistryObject<Item> FATE_THREAD = ITEMS.register(
        "fate_s_thread",
        () -> new FateThreadBowItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> MIGHTY_BOW_JEWEL = ITEMS.register(
        "mighty_bow_jewel",
        () -> new MightyBowJewelItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> CLOSERANGE_COATING = ITEMS.register(
        "closerange_coating",
        () -> new CloserangeCoatingItem(new Item.Properties().m_41487_(1))
    );

    /**
     * Permits stack to 16, and each use consumes one.
     */
    public static final RegistryObject<Item> GUILD_PERMIT = ITEMS.register(
        "guild_permit",
        () -> new GuildPermitItem(new Item.Properties().m_41487_(16))
    );

    private ModItems() {
    }
}
