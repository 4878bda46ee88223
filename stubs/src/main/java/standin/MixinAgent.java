package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Stand-in for the mod loader's part: java agent applying Mixin ({@code -javaagent:stubs.jar=a.mixins.json,...}). */
public final class MixinAgent implements ClassFileTransformer {
    private static final Pattern SKIP =
        Pattern.compile("(java|jdk|sun|com/google|org/(objectweb|spongepowered|junit|apache/maven|opentest4j))/.*|standin/Mixin.*");
    private static final Map<String, Throwable> ERRORS = new LinkedHashMap<>();
    private static List<Config> configs;
    private static IMixinTransformer transformer;

    /** Boots Mixin (client side) with the comma-separated mixin configs in {@code args}; installs the transformer. */
    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        Mixins.addConfigurations(args.split(","));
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
            throw new IllegalStateException("mixin agent not installed (-javaagent:<stubs jar>=<configs>)");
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
