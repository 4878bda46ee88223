package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Forge's ForgeConfigSpec: ranged values in sections, checked against a night-config config. */
public class ForgeConfigSpec {
    private final Map<String, String> sections = new LinkedHashMap<>();
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private volatile CommentedConfig config;

    /** Host side: the values, in the order they were defined. */
    public List<ConfigValue<?>> getValues() { return List.copyOf(values); }

    /** Host side: get() reads this config from now on (null: not loaded). */
    public void setConfig(CommentedConfig config) { this.config = config; }

    /**
     * Host side, as Forge corrects: a missing or mistyped value takes its default, one out of its
     * range the nearest bound; sets comments; returns the corrected count.
     */
    public int correct(CommentedConfig config) {
        int fixed = 0;
        for (Map.Entry<String, String> s : sections.entrySet()) {
            if (!(config.get(s.getKey()) instanceof Config)) {
                config.set(s.getKey(), config.createSubConfig());
                fixed++;
            }
            config.setComment(s.getKey(), s.getValue());
        }
        for (ConfigValue<?> v : values) {
            if (!v.valid(config.get(v.path))) {
                config.set(v.path, v.correct(config.get(v.path)));
                fixed++;
            }
            config.setComment(v.path, v.comment);
        }
        return fixed;
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        /** Lines add up until the next push (section comment) or define (value comment). */
        public Builder comment(String... lines) {
            String text = String.join("\n", lines);
            comment = comment == null ? text : comment + "\n" + text;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            spec.sections.put(String.join(".", path), take());
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return new IntValue(this, name, def, min, max);
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return new DoubleValue(this, name, def, min, max);
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("push() without pop(): " + path);
            return spec;
        }

        private String key(String name) {
            return String.join(".", path) + (path.isEmpty() ? "" : ".") + name;
        }

        private String take() {
            String c = comment;
            comment = null;
            return c;
        }
    }

    public abstract static class ConfigValue<T extends Comparable<T>> {
        private final ForgeConfigSpec spec;
        private final String path, comment;
        private final T def, min, max;

        ConfigValue(Builder b, String name, T def, T min, T max) {
            spec = b.spec;
            path = b.key(name);
            this.def = def;
            this.min = min;
            this.max = max;
            String c = b.take();
            comment = (c == null ? "" : c + "\n") + "Range: " + min + " ~ " + max;
            spec.values.add(this);
        }

        /** The raw value converted, or null when it has the wrong type. */
        abstract T cast(Object raw);

        boolean valid(Object raw) {
            T t = cast(raw);
            return t != null && t.compareTo(min) >= 0 && t.compareTo(max) <= 0;
        }

        /** For an invalid raw value: the default when it has the wrong type, else the bound it passed. */
        T correct(Object raw) {
            T t = cast(raw);
            return t == null ? def : t.compareTo(min) < 0 ? min : max;
        }

        public T get() {
            CommentedConfig c = spec.config;
            if (c == null) throw new IllegalStateException("Config not loaded yet: " + path);
            return cast(c.get(path));
        }

        public String getPath() { return path; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, String name, int def, int min, int max) {
            super(b, name, def, min, max);
        }

        Integer cast(Object raw) { return raw instanceof Integer i ? i : null; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String name, double def, double min, double max) {
            super(b, name, def, min, max);
        }

        Double cast(Object raw) { return raw instanceof Number n ? n.doubleValue() : null; }
    }
}
