package garbevia.configurable.legendary_dogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevia.configurable.legendary_dogs.config.SpawnConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigBootstrapTest {
    @Test
    void startInstallsDefaultsKeepsUserFilesAndRegistersTheScreenOnTheClientOnly(@TempDir Path gameFolder) throws Exception {
        // spawnsRoot follows user.dir, so each test gets its own spawn files; the Raikou edit is
        // written before start-up to prove the defaults leave it alone.
        System.setProperty("user.dir", gameFolder.toString());
        Path raikou = SpawnConfigManager.spawnsRoot().resolve("gen2/0243_raikou.json");
        Files.createDirectories(raikou.getParent());
        Files.writeString(raikou, "{\"enabled\": false}");

        // dist is set before each construction because the screen registration depends on it.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        ModContainer server = new ModContainer(ConfigBootstrap.MOD_ID);
        new ConfigBootstrap(server);
        assertTrue(server.getCustomExtension(IConfigScreenFactory.class).isEmpty());
        assertEquals("{\"enabled\": false}", Files.readString(raikou));
        try (Stream<Path> files = Files.walk(SpawnConfigManager.spawnsRoot())) {
            // Six files in all, the kept Raikou edit among them, so defaults were only added where
            // a file was missing.
            assertEquals(6, files.filter(Files::isRegularFile).count());
        }

        FMLEnvironment.dist = Dist.CLIENT;
        ModContainer client = new ModContainer(ConfigBootstrap.MOD_ID);
        new ConfigBootstrap(client);
        assertTrue(client.getCustomExtension(IConfigScreenFactory.class).isPresent());
    }

    @Test
    void aDataPackLoadServesTheSavedEditAndNoUnlistedFile(@TempDir Path gameFolder) throws Exception {
        // This file is in the spawns folder but absent from the bundled index, so it must never
        // reach the data pack.
        Path unlisted = gameFolder.resolve("config/cobblemon-legendary-dogs/spawns/gen2/0250_hooh.json");
        Files.createDirectories(unlisted.getParent());
        Files.writeString(unlisted, "{}");
        // In a world: open Raikou, switch its spawn off, Save, then "Reload now".
        List<String> frames = StandInGame.play(gameFolder, "join", "config", "click 100 90", "click 100 50",
                "click 90 220", "click 100 140");
        // Frame 0 is the title screen and frame n follows command n, so frame 6 follows the click
        // on the reload prompt's first button.
        String reload = frames.get(6);
        assertTrue(reload.contains("[command] /reload"), reload);
        assertTrue(reload.contains("[spawn pool] cobblemonlegendarydogs:spawn_pool_world/gen2/0243_raikou.json { \"enabled\": false,"), reload);
        // Splitting gives one piece more than the number of markers, so subtracting one counts
        // spawn-pool lines: the six listed files only.
        assertEquals(6, reload.split("\\[spawn pool]").length - 1);
        assertFalse(String.join("", frames).contains("hooh"));
    }
}
