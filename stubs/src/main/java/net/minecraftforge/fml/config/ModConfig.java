package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.File;
import java.nio.file.Path;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;

/** Stand-in for Forge's ModConfig: one mod's spec and its TOML file in the config directory. */
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private File file;
    private long modified, size;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() { return type; }
    public ForgeConfigSpec getSpec() { return spec; }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /** Host side: reads or creates configDir/getFileName(), corrects and saves it if needed, binds it to the spec. */
    public void load(Path configDir) {
        file = configDir.resolve(getFileName()).toFile();
        file.getParentFile().mkdirs();
        try {
            CommentedFileConfig c = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build();
            c.load();
            if (spec.correct(c) > 0) c.save();
            c.close();
            spec.setConfig(c);
        } finally {
            modified = file.lastModified();
            size = file.length();
        }
    }

    /** Host side: loads again and returns true if the file's modified time or size changed since the last load. */
    public boolean reloadIfChanged() {
        if (file == null || file.lastModified() == modified && file.length() == size) return false;
        load(file.getParentFile().toPath());
        return true;
    }
}
