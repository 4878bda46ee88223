package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in for the host: the mod loader's part (in Forge's order) and a one-player game, an
 * integrated server and its one client in one JVM. The mod is loaded once per JVM; each start
 * makes a new server with one level and one player.
 */
public final class Game {
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private static Set<String> modIds;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player = new ServerPlayer(server, server.overworld());
    public final Minecraft client = Minecraft.m_91087_();
    public final LocalPlayer localPlayer;

    private Game() {
        server.overworld().m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        client.f_91073_ = new ClientLevel();
        localPlayer = new LocalPlayer(client.f_91073_);
        client.f_91074_ = localPlayer;
        client.f_91073_.m_7967_(localPlayer);
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            channel.connect(player, channel.getVersion(), server::execute, client::execute);
        }
        // Only ServerStartedEvent is posted; Forge also posts ServerAboutToStartEvent and
        // ServerStartingEvent before it.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** Loads the mods (the first time only, with gameDir as the game directory), then starts a new server. */
    public static synchronized Game start(Path gameDir, boolean curios) throws Exception {
        if (modIds == null) loadMods(gameDir, curios);
        return new Game();
    }

    private static void loadMods(Path gameDir, boolean curios) throws Exception {
        // 1. The agent has set up the mixin configs: apply them all now, or stop here.
        MixinAgent.applyAll();
        URL modsToml = ClassLoader.getSystemResource("META-INF/mods.toml");
        Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "forge"));
        try (InputStreamReader in = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            for (Config mod : TomlFormat.instance().createParser().parse(in).<List<Config>>get("mods")) ids.add(mod.get("modId"));
        }
        if (curios) ids.add("curios");
        ModList.setLoaded(ids);

        // 2. Construct each @Mod class; register the event bus subscribers for the client.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : annotatedClasses(modsToml)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                ModLoadingContext.get().setActiveModId(mod.value());
                type.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }

        // 3. Registry events, attributes before items; 4. attributes for entity types.
        for (var key : List.of(ForgeRegistries.SOUND_EVENTS.getRegistryKey(), ForgeRegistries.ATTRIBUTES.getRegistryKey(),
                ForgeRegistries.ITEMS.getRegistryKey(), Registries.f_279569_)) {
            // Only these four registries get a RegisterEvent here; Forge fires one for every
            // registry.
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new EntityAttributeModificationEvent());

        // 5. Configs; 6. setup and the client's events.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Server configs load here too, from gameDir/config; Forge loads them per world, from
            // its serverconfig folder, when a server starts.
            config.load(gameDir.resolve("config"));
            modBus.post(new ModConfigEvent.Loading(config));
        }
        // No FMLClientSetupEvent, InterModComms events or FMLLoadCompleteEvent follow, though a
        // Forge client fires them all.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
        Language.load(ids);
        modIds = ids;
    }

    /** The classes beside META-INF/mods.toml that carry @Mod or @Mod.EventBusSubscriber, found without loading the rest. */
    private static List<Class<?>> annotatedClasses(URL modsToml) throws Exception {
        URI uri = modsToml.toURI();
        Path root = uri.getScheme().equals("jar")
                ? FileSystems.newFileSystem(URI.create(uri.toString().substring(0, uri.toString().indexOf("!/"))), Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                boolean[] annotated = {false};
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        annotated[0] |= desc.equals(MOD_ANNOTATION) || desc.equals(SUBSCRIBER_ANNOTATION);
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
                if (annotated[0]) found.add(Class.forName(reader.getClassName().replace('/', '.')));
            }
        }
        return found;
    }

    /**
     * One game tick: the client's position reaches the server, the server ticks, the client
     * mirrors the server player's hands, item use and synced attributes and ticks; a changed
     * config file is reloaded.
     */
    public void tick() {
        player.m_6034_(localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_());
        player.setRot(localPlayer.m_146908_(), localPlayer.getXRot());
        server.tickServer();
        localPlayer.mirror(player);
        client.tick();
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            // Config files are polled each tick on this thread; Forge notices changes through a
            // background file watcher.
            if (config.reloadIfChanged()) FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(config));
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    public void stop() {
        // Forge posts ServerStoppingEvent before this one; here it is skipped.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    /** The example: starts the game in the working directory, prints what was loaded, runs a few ticks and stops. */
    public static void main(String[] args) throws Exception {
        Game game = start(Path.of("."), Arrays.asList(args).contains("curios"));
        System.out.println("Mods: " + modIds);
        for (String id : modIds) {
            ForgeRegistries.ITEMS.getEntries().keySet().stream().filter(k -> k.m_135827_().equals(id))
                    .forEach(k -> System.out.println("Item: " + k));
            ForgeRegistries.byKey(Registries.f_279569_).getEntries().forEach((ResourceLocation k, CreativeModeTab tab) -> {
                if (!k.m_135827_().equals(id)) return;
                List<ResourceLocation> items = tab.getDisplayItems().stream()
                        .map(stack -> Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(stack.getItem()))).toList();
                System.out.println("Creative tab: " + k + " \"" + tab.getDisplayName().getString() + "\" " + items);
            });
        }
        for (Map.Entry<Attribute, AttributeInstance> e : game.player.getAttributes().entrySet()) {
            System.out.println("Player attribute: " + Language.getInstance().getOrDefault(e.getKey().getDescriptionId()) + " = " + e.getValue().m_22135_());
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            for (ForgeConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                System.out.println("Config " + config.getFileName() + ": " + value.getPath() + " = " + value.get());
            }
        }
        game.tick(20);
        System.out.println("Ran 20 ticks; game time " + game.server.overworld().m_46467_());
        game.stop();
    }
}
