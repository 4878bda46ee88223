/*
 * Checks that a TOML file placed in the game directory's config folder before start-up reaches
 * OvershotConfig and ServerChargeConstants, that out-of-range values are clamped and written back
 * to the file, and that a later edit is picked up on a tick. writeConfig is public and static, so
 * other tests can seed the file the same way before calling Game.start.
 */
package com.dorvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvato.server.ServerChargeConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Job 2: config/overshot-common.toml drives OvershotConfig and ServerChargeConstants. */
public class ConfigFileTest {

    @TempDir
    Path dir;

    /** Writes config/overshot-common.toml in the game directory, as a player would before starting. */
    public static Path writeConfig(Path dir, String toml) throws IOException {
        // Creating the parent directories first lets the write succeed in a fresh temp directory
        // where config does not exist yet.
        Path file = dir.resolve("config/overshot-common.toml");
        Files.createDirectories(file.getParent());
        return Files.writeString(file, toml);
    }

    @Test
    void fileValuesReachTheGettersAndOutOfRangeOnesAreClamped() throws Exception {
        // overcharge_range 99999.0 is too large and comes back as 4096.0, both from the getter and
        // in the rewritten file; chained_step_window_ticks 0 is kept as 0.
        Path file = writeConfig(dir, "[charge]\nlevel_ticks = 10\novercharge_range = 99999.0\n[step]\nchained_step_window_ticks = 0\n");

        Game game = Game.start(dir, false);
        assertEquals(10, OvershotConfig.levelTicks());
        assertEquals(10, ServerChargeConstants.levelTicks());
        assertEquals(0, OvershotConfig.chainedStepWindowTicks());
        // With the step window at 0, the Fate's Thread tooltip has two lines, while
        // ItemsTest.fateThread expects three under the default config.
        assertEquals(2, com.dorvato.item.ItemsTest.tooltip(com.dorvato.item.ModItems.FATE_THREAD.get()).size());
        assertEquals(4096.0, OvershotConfig.overchargeRange());
        assertTrue(Files.readString(file).contains("overcharge_range = 4096.0"));

        // A changed file is reloaded and refreshes the cached value.
        Files.writeString(file, Files.readString(file).replace("level_ticks = 10", "level_ticks = 7"));
        // Moving the modification time two seconds forward makes the next tick's reload see a
        // newer file, even if the rewrite landed within the same timestamp as the first write.
        file.toFile().setLastModified(file.toFile().lastModified() + 2000);
        game.tick();
        assertEquals(7, ServerChargeConstants.levelTicks());
        game.stop();
    }
}
