package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Language: en_us.json of each loaded namespace, from the class path. */
public class Language {
    /**
     * Starts empty, so every key maps to itself until load runs, unlike Minecraft, whose default
     * holds the vanilla English strings.
     */
    private static Language instance = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() { return instance; }

    /** Loads assets/NAMESPACE/lang/en_us.json for each namespace. */
    public static void load(Iterable<String> namespaces) {
        Language language = new Language();
        for (String ns : namespaces) {
            InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json");
            if (in == null) continue;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                language.entries.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        instance = language;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
    public boolean has(String key) { return entries.containsKey(key); }
}
