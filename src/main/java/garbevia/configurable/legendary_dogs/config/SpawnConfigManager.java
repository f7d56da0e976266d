/*
 * Manages the spawn JSON files under the mod's config folder, seeded from defaults bundled on the
 * classpath. A bundled index.txt lists the relative file names, and that list decides which files
 * are installed, loaded, reset and allowed. Missing files are copied in before each load so every
 * listed file exists, while files already present are left as the player edited them. The install,
 * load and reset methods synchronize on the class so copying and reading do not interleave.
 */
package garbevia.configurable.legendary_dogs.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SpawnConfigManager {
    public static final String MOD_ID = "cobblemon-legendary-dogs";
    private static final String DEFAULTS = "/config_defaults/cobblemon-legendary-dogs/";

    public static Path configRoot() {
        // Resolved against the process working directory on each call rather than cached.
        return Paths.get(System.getProperty("user.dir"), "config", MOD_ID);
    }

    public static Path spawnsRoot() {
        return configRoot().resolve("spawns");
    }

    public static void initialize() {
        try {
            installMissingDefaults();
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot initialize " + MOD_ID, exception);
        }
    }

    /**
     * Lines are trimmed and blank ones dropped, and the order of names in index.txt becomes the
     * order of loaded entries.
     */
    private static List<String> index() throws IOException {
        try (InputStream stream = SpawnConfigManager.class.getResourceAsStream(DEFAULTS + "index.txt")) {
            if (stream == null) {
                throw new IOException("Missing default spawn index");
            }
            String text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            return text.lines().map(String::trim).filter(line -> !line.isEmpty()).toList();
        }
    }

    private static Path target(String relativeName) throws IOException {
        Path root = spawnsRoot().toAbsolutePath().normalize();
        Path path = root.resolve(relativeName).normalize();
        if (!path.startsWith(root)) {
            throw new IOException("Invalid spawn path");
        }
        return path;
    }

    private static void copyDefault(String relativeName, boolean overwrite) throws IOException {
        Path path = target(relativeName);
        // Parent directories are created even when the file already exists and nothing is copied.
        Files.createDirectories(path.getParent());
        // Without overwrite an existing file is kept, which preserves player edits during install.
        if (!overwrite && Files.exists(path)) {
            return;
        }
        try (InputStream stream = SpawnConfigManager.class.getResourceAsStream(DEFAULTS + relativeName)) {
            if (stream == null) {
                throw new IOException("Missing default: " + relativeName);
            }
            if (overwrite) {
                Files.copy(stream, path, StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(stream, path);
            }
        }
    }

    private static synchronized void installMissingDefaults() throws IOException {
        for (String relativeName : index()) {
            copyDefault(relativeName, false);
        }
    }

    /**
     * Any listed file that fails to parse, or whose top level is not a JSON object, aborts the
     * whole load with an exception.
     */
    public static synchronized List<SpawnEntry> loadEntries() throws IOException {
        installMissingDefaults();
        List<SpawnEntry> entries = new ArrayList<>();
        for (String relativeName : index()) {
            Path path = target(relativeName);
            Object value = JsonIO.read(path);
            if (!(value instanceof Map<?, ?>)) {
                throw new IOException("Expected JSON object: " + relativeName);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> root = (Map<String, Object>) value;
            entries.add(new SpawnEntry(path, relativeName, root));
        }
        return entries;
    }

    public static synchronized void reset(SpawnEntry entry) throws IOException {
        // Only names from the bundled index can be reset, and the bundled file then replaces the
        // player's copy.
        if (!index().contains(entry.relativeName())) {
            throw new IOException("Spawn is outside this mod");
        }
        copyDefault(entry.relativeName(), true);
    }

    public static void markChanged() {
    }

    public static Set<String> allowedRelativeNames() throws IOException {
        return Set.copyOf(index());
    }

    public static String openSpawnsFolderStatus() {
        return openSpawnsFolder() ? "Opened JSON folder." : "Could not open JSON folder.";
    }

    /**
     * Picks explorer.exe, open or xdg-open from the os.name property. Returns true once the
     * process starts, without waiting for it or checking its result, and false on an IO failure,
     * including when the command cannot be started.
     */
    public static boolean openSpawnsFolder() {
        try {
            Files.createDirectories(spawnsRoot());
            String folder = spawnsRoot().toAbsolutePath().toString();
            String operatingSystem = System.getProperty("os.name").toLowerCase(Locale.ROOT);
            ProcessBuilder builder = operatingSystem.contains("win")
                    ? new ProcessBuilder("explorer.exe", folder)
                    : operatingSystem.contains("mac")
                    ? new ProcessBuilder("open", folder)
                    : new ProcessBuilder("xdg-open", folder);
            builder.start();
            return true;
        } catch (IOException exception) {
            return false;
        }
    }
}
