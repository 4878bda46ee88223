package top.theillusivec4.curios;

import com.google.common.collect.Multimap;
import com.google.common.reflect.ClassPath;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

/**
 * Stand-in for a Curios slot of the preset type "curio", one per wearer: an entity type has it
 * only where a data/NS/curios/entities/*.json file on the class path gives it, and it takes only
 * stacks in the item tag curios:curio. A stack put on posts CurioAttributeModifierEvent on the
 * Forge bus and the wearer gets the modifiers it collected; taking it off removes them.
 */
public final class CurioSlot {
    private static final String TYPE = "curio";
    private static final List<JsonObject> ENTITIES = data("data/[^/]+/curios/entities/[^/]+\\.json");
    private static final List<JsonObject> TAGS = data("data/curios/tags/items/" + TYPE + "\\.json");
    private static final Map<LivingEntity, Multimap<Attribute, AttributeModifier>> WORN = new WeakHashMap<>();

    private CurioSlot() { }

    /**
     * Puts the stack in the wearer's slot, in place of what was there; EMPTY takes it off. False,
     * and nothing changes, when the wearer has no such slot or the stack is not in its tag.
     */
    public static boolean wear(LivingEntity wearer, ItemStack stack) {
        String item = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.getItem()));
        if (!has(ENTITIES, "entities", wearer.m_6095_().toString()) || !stack.isEmpty() && !has(TAGS, "values", item)) return false;
        Multimap<Attribute, AttributeModifier> old = WORN.remove(wearer);
        if (old != null) old.forEach((a, m) -> {
            AttributeInstance i = wearer.m_21051_(a);
            if (i != null) i.m_22120_(m.m_22209_());
        });
        if (stack.isEmpty()) return true;
        CurioAttributeModifierEvent event = new CurioAttributeModifierEvent(stack);
        MinecraftForge.EVENT_BUS.post(event);
        event.getModifiers().forEach((a, m) -> {
            AttributeInstance i = wearer.m_21051_(a);
            if (i != null) i.m_22118_(m);
        });
        WORN.put(wearer, event.getModifiers());
        return true;
    }

    /** Whether a file lists the id under the key (and, for an entities file, gives the slot type). */
    private static boolean has(List<JsonObject> files, String key, String id) {
        return files.stream().anyMatch(f -> (!f.has("slots") || f.getAsJsonArray("slots").contains(new JsonPrimitive(TYPE)))
                && f.getAsJsonArray(key).asList().stream().anyMatch(e -> new ResourceLocation(e.getAsString()).toString().equals(id)));
    }

    /** Every JSON file on the class path whose name matches the pattern. */
    private static List<JsonObject> data(String pattern) {
        List<JsonObject> found = new ArrayList<>();
        try {
            for (ClassPath.ResourceInfo r : ClassPath.from(ClassLoader.getSystemClassLoader()).getResources()) {
                if (r.getResourceName().matches(pattern)) found.add(JsonParser.parseString(r.asCharSource(StandardCharsets.UTF_8).read()).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
