package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for the mod loader's part: java agent ({@code -javaagent:stubs.jar}) applying Mixin
 * with the configs that each mod on the class path (a root holding META-INF/mods.toml) names in
 * the MixinConfigs attribute of its META-INF/MANIFEST.MF, as Forge finds them.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final Pattern SKIP =
        Pattern.compile("(java|jdk|sun|com/google|org/(objectweb|spongepowered|junit|apache/maven|opentest4j))/.*|standin/Mixin.*");
    private static final Map<String, Throwable> ERRORS = new LinkedHashMap<>();
    private static List<Config> configs;
    private static IMixinTransformer transformer;

    /** Boots Mixin (client side) with the mods' mixin configs; installs the transformer. Stops the run when there are none. */
    public static void premain(String args, Instrumentation inst) throws IOException {
        List<String> names = new ArrayList<>();
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            try (InputStream in = new URL(toml, "MANIFEST.MF").openStream()) {
                String value = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (value != null) names.addAll(List.of(value.trim().split("\\s*,\\s*")));
            }
        }
        if (names.isEmpty()) throw new IllegalStateException("no mod names a mixin config in its manifest's MixinConfigs");
        MixinBootstrap.init();
        Mixins.addConfigurations(names.toArray(new String[0]));
        configs = List.copyOf(Mixins.getConfigs()); // Mixin drops them from there once selected
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.phases.accept(MixinEnvironment.Phase.INIT);
        MixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        transformer = MixinService.factory.createTransformer();
        inst.addTransformer(new MixinAgent());
    }

    /** Loads every mixin target now; throws if any class failed to load or to take its mixins. */
    public static void applyAll() {
        if (transformer == null) {
            throw new IllegalStateException("mixin agent not installed (-javaagent:<stubs jar>)");
        }
        for (Config config : configs) {
            for (String target : config.getConfig().getTargets()) {
                try {
                    Class.forName(target.replace('/', '.'), true, ClassLoader.getSystemClassLoader());
                } catch (Throwable t) {
                    record(target, t);
                }
            }
        }
        check();
    }

    /** The errors recorded while transforming or loading classes (the first per class). */
    public static synchronized List<Throwable> errors() { return List.copyOf(ERRORS.values()); }

    private static synchronized void record(String name, Throwable t) { ERRORS.putIfAbsent(name, t); }

    private static synchronized void check() {
        if (!ERRORS.isEmpty()) {
            throw new IllegalStateException("mixins failed on " + ERRORS.keySet(), ERRORS.values().iterator().next());
        }
    }

    /** The JVM would swallow a throw here and load the class unpatched, so errors are recorded instead. */
    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain pd, byte[] bytes) {
        if (name == null || old != null || loader != null && loader != ClassLoader.getSystemClassLoader()
                || SKIP.matcher(name).matches()) {
            return null;
        }
        String dotted = name.replace('/', '.');
        try {
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            record(dotted, t);
            return null;
        }
    }
}
