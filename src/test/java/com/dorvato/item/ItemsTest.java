/*
 * Tests the mod's items: Fate's Thread in the off hand and the main hand, the jewel and the
 * coating in either hand, and that every item, attribute, key mapping and advancement has its
 * translation, model, texture and sound files. JEWEL and COATING list expected values in the order
 * in which values reads its nine attributes, and CuriosTest reuses them. tooltip and shoot are
 * shared helpers: one reads an item's tooltip lines, the other fires a shot through
 * ShotTest.shoot.
 */
package com.dorvato.item;

import static com.dorvato.ModAttributes.CHARGE_SLOW_RESISTANCE;
import static com.dorvato.ModAttributes.CHARGE_SPEED_MULTIPLIER;
import static com.dorvato.ModAttributes.MAX_CHARGE_LEVEL;
import static com.dorvato.ModAttributes.PROJECTILE_RANGE_CAP;
import static com.dorvato.ModAttributes.STEP_COOLDOWN;
import static com.dorvato.ModAttributes.STEP_DISTANCE;
import static com.dorvato.ModAttributes.STEP_INVULN_TICKS;
import static com.dorvato.item.ModItems.CLOSERANGE_COATING;
import static com.dorvato.item.ModItems.FATE_THREAD;
import static com.dorvato.item.ModItems.MIGHTY_BOW_JEWEL;
import static com.dorvato.item.ModItems.OVERSHOT_TAB;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.server.ModAdvancements;
import com.dorvato.server.ServerEvents;
import com.dorvato.server.ShotTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

public class ItemsTest {
    /**
     * Both arrays follow the order used in values: MAX_CHARGE_LEVEL, STEP_DISTANCE, STEP_COOLDOWN,
     * Attributes.f_22281_, Attributes.f_22276_, CHARGE_SPEED_MULTIPLIER, PROJECTILE_RANGE_CAP,
     * CHARGE_SLOW_RESISTANCE, STEP_INVULN_TICKS.
     */
    static final double[] JEWEL = {3, 4, 40, 0.5, 16, 0.2, 0, 0, 7}, COATING = {2, 3, 50, 1, 20, 0.3, 10, 0, 7};
    @TempDir
    Path dir;

    static double[] values(Player p) {
        // m_21133_ is read for each attribute in turn, so each array index lines up with the
        // arrays above.
        return Stream.of(MAX_CHARGE_LEVEL.get(), STEP_DISTANCE.get(), STEP_COOLDOWN.get(), Attributes.f_22281_,
                Attributes.f_22276_, CHARGE_SPEED_MULTIPLIER.get(), PROJECTILE_RANGE_CAP.get(), CHARGE_SLOW_RESISTANCE.get(),
                STEP_INVULN_TICKS.get()).mapToDouble(p::m_21133_).toArray();
    }

    public static List<Component> tooltip(Item item) {
        var lines = new ArrayList<Component>();
        // The level argument is null, so the tooltip is built without a level.
        item.m_7373_(new ItemStack(item), null, lines, TooltipFlag.NORMAL);
        return lines;
    }

    static double[] shoot(Game game, Item bow) {
        game.player.setItemInHand(MAIN_HAND, new ItemStack(bow));
        // Draws for 85 ticks through ShotTest.shoot, then returns the arrow's TAG_LEVEL and its
        // m_36789_ value as two doubles.
        AbstractArrow arrow = ShotTest.shoot(game, 85);
        return new double[] {arrow.getPersistentData().m_128451_(ServerEvents.TAG_LEVEL), arrow.m_36789_()};
    }

    @Test
    void fateThread() throws Exception {
        var game = Game.start(dir, false);
        Item bow = FATE_THREAD.get();
        game.player.setItemInHand(OFF_HAND, new ItemStack(bow));
        // With Fate's Thread only in the off hand, an 85-tick shot from a plain bow gives level 2,
        // and m_36789_ gives 2.
        assertArrayEquals(new double[] {2, 2}, shoot(game, Items.BOW));
        // Drawn as the main-hand bow, all eight shots come out at level 3, with m_36789_ from 2.6
        // up to but not including 4. The range check and the repeats allow for a value that
        // differs between shots.
        for (int i = 0; i < 8; i++) {
            double[] arrow = shoot(game, bow);
            assertTrue(arrow[0] == 3 && arrow[1] >= 2.6 && arrow[1] < 4);
        }
        // With Fate's Thread in both hands, the attributes read its values, for example
        // STEP_COOLDOWN 20 and STEP_INVULN_TICKS 17.
        assertArrayEquals(new double[] {3, 4, 20, 1, 20, 0.2, 15, 0.8, 17}, values(game.player), 1e-9);
        // m_8120_ answers true for a single item and false for a stack of two.
        assertTrue(bow.m_8120_(new ItemStack(bow)));
        assertFalse(bow.m_8120_(new ItemStack(bow, 2)));
        // The tooltip has three lines under the default config, while ConfigFileTest sees two when
        // chained_step_window_ticks is 0.
        assertEquals(3, tooltip(bow).size());
    }

    @Test
    void jewelAndCoatingFromTheOffHand() throws Exception {
        var game = Game.start(dir, false);
        Item jewel = MIGHTY_BOW_JEWEL.get(), coating = CLOSERANGE_COATING.get();
        // Each item goes in the off hand while the other fills the main hand. The values must
        // match the off-hand item alone, so the main-hand item adds nothing.
        for (Item off : List.of(coating, jewel)) {
            game.player.setItemInHand(MAIN_HAND, new ItemStack(off == jewel ? coating : jewel));
            game.player.setItemInHand(OFF_HAND, new ItemStack(off));
            game.tick();
            assertArrayEquals(off == jewel ? JEWEL : COATING, values(game.player), 1e-9);
        }
    }

    @Test
    void namesModelsAndSounds() throws Exception {
        Game.start(dir, false);
        // Every key gathered here must exist in the loaded language: the tab name, each item name
        // and its tooltip keys, each attribute's description id, every key mapping name and
        // category, and each advancement's title and description.
        List<String> keys = new ArrayList<>(List.of(((MutableComponent) OVERSHOT_TAB.get().getDisplayName()).getKey()));
        for (var item : ForgeRegistries.ITEMS.getEntries().entrySet()) {
            String id = item.getKey().getPath();
            keys.add("item.overshot." + id);
            tooltip(item.getValue()).forEach(c -> keys.add(((MutableComponent) c).getKey()));
            // res asserts that the file exists under /assets/overshot, so a missing model or
            // texture fails with its path.
            res("models/item/" + id + ".json");
            res("textures/item/" + id + ".png");
        }
        ForgeRegistries.ATTRIBUTES.getEntries().values().forEach(a -> keys.add(a.getDescriptionId()));
        for (KeyMapping key : Minecraft.m_91087_().f_91066_.keyMappings) {
            keys.add(key.getName());
            keys.add(key.getCategory());
        }
        // Each public field of ModAdvancements is read statically as an advancement path, and its
        // JSON is found from the assets folder through the ../../data prefix.
        for (var f : ModAdvancements.class.getFields()) {
            var display = json("../../data/overshot/advancements/" + f.get(null)).getAsJsonObject("display");
            for (var part : List.of("title", "description")) keys.add(display.getAsJsonObject(part).get("translate").getAsString());
        }
        keys.forEach(k -> assertTrue(Language.getInstance().has(k), k));
        var sounds = json("sounds");
        for (var id : ForgeRegistries.SOUND_EVENTS.getEntries().keySet()) {
            // The first nine characters of each sound entry are cut off before the ogg file is
            // looked up under sounds.
            for (var f : sounds.getAsJsonObject(id.getPath()).getAsJsonArray("sounds")) res("sounds/" + f.getAsString().substring(9) + ".ogg");
        }
    }

    static Path res(String path) throws Exception {
        // normalize resolves the ../ segments, so a path can leave assets/overshot and reach the
        // data folder.
        Path file = Path.of(ItemsTest.class.getResource("/assets/overshot").toURI()).resolve(path).normalize();
        assertTrue(Files.exists(file), path);
        return file;
    }

    static JsonObject json(String path) throws Exception {
        return JsonParser.parseString(Files.readString(res(path + ".json"))).getAsJsonObject();
    }
}
