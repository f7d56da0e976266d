/*
 * Serves the mod's spawn files to the server as a data pack whose contents are read from the
 * spawns folder on disk. register hooks addPackFinders onto the mod event bus. For server data
 * only, that listener adds a repository source that builds the Pack whenever the repository asks
 * its sources for packs. The pack's Resources answer pack.mcmeta from fixed bytes and serve only
 * names returned by SpawnConfigManager.allowedRelativeNames. Those names sit under the mod
 * namespace and the spawn_pool_world/ prefix and are resolved against
 * SpawnConfigManager.spawnsRoot.
 */
package garbevia.configurable.legendary_dogs;

import garbevia.configurable.legendary_dogs.config.SpawnConfigManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * Serves the spawn files listed in the bundled index from the spawns folder as a required data pack
 * at the top, so saved edits reach Cobblemon's spawn pools when a world loads or data packs reload.
 */
final class SpawnDataPack {
    /**
     * Every served resource path carries this prefix; the trailing slash lets
     * substring(FOLDER.length()) leave a bare relative name such as gen2/0243_raikou.json.
     */
    private static final String FOLDER = "spawn_pool_world/";
    /**
     * Pack.readMetaAndCreate reads these bytes through getRootResource; without readable metadata
     * it creates no pack.
     */
    private static final byte[] PACK_MCMETA = "{\"pack\": {\"description\": \"Cobblemon Legendary Dogs spawn settings\", \"pack_format\": 48}}"
            .getBytes(StandardCharsets.UTF_8);

    /**
     * Must be given the mod event bus, where AddPackFindersEvent is posted, before pack finders
     * are gathered.
     */
    static void register(IEventBus modBus) {
        modBus.addListener(AddPackFindersEvent.class, SpawnDataPack::addPackFinders);
    }

    private static void addPackFinders(AddPackFindersEvent event) {
        // The event also fires for client resource packs, which get nothing because spawn files
        // are server data.
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }
        PackLocationInfo location = new PackLocationInfo(ConfigBootstrap.MOD_ID + "_spawns",
                Component.literal("Cobblemon Legendary Dogs spawns"), PackSource.BUILT_IN, Optional.empty());
        Pack.ResourcesSupplier resources = new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo info) {
                return new Resources(info);
            }

            @Override
            public PackResources openFull(PackLocationInfo info, Pack.Metadata metadata) {
                return new Resources(info);
            }
        };
        // The lambda builds a new Pack each time it is asked; the selection config makes it
        // required, places it at the top so it overrides lower packs, and leaves its position
        // unfixed.
        event.addRepositorySource(onLoad -> {
            Pack pack = Pack.readMetaAndCreate(location, resources, PackType.SERVER_DATA,
                    new PackSelectionConfig(true, Pack.Position.TOP, false));
            // readMetaAndCreate gives null when the metadata cannot be read, and then nothing is
            // offered.
            if (pack != null) {
                onLoad.accept(pack);
            }
        });
    }

    /** Each file is looked up on disk when it is asked for, so the latest save is served. */
    private static final class Resources extends AbstractPackResources {
        Resources(PackLocationInfo location) {
            super(location);
        }

        @Override
        public IoSupplier<InputStream> getRootResource(String... elements) {
            // Only pack.mcmeta exists at the root; any other root file, such as pack.png, is
            // reported absent.
            return String.join("/", elements).equals(PackResources.PACK_META)
                    ? () -> new ByteArrayInputStream(PACK_MCMETA)
                    : null;
        }

        @Override
        public IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location) {
            // All three must hold (server data, the mod's namespace, a path under FOLDER);
            // anything else is reported absent with null.
            if (packType != PackType.SERVER_DATA || !ConfigBootstrap.MOD_ID.equals(location.getNamespace())
                    || !location.getPath().startsWith(FOLDER)) {
                return null;
            }
            // Example: cobblemonlegendarydogs:spawn_pool_world/gen2/0243_raikou.json gives
            // gen2/0243_raikou.json, which must be in the index; an unlisted name such as
            // ../x.json is refused before any path is resolved.
            String relativeName = location.getPath().substring(FOLDER.length());
            return allowedNames().contains(relativeName) ? spawnFile(relativeName) : null;
        }

        @Override
        public void listResources(PackType packType, String namespace, String path, ResourceOutput resourceOutput) {
            // Listing walks the index, not the folder, so a file on disk that the index lacks is
            // never listed.
            if (packType != PackType.SERVER_DATA || !ConfigBootstrap.MOD_ID.equals(namespace)) {
                return;
            }
            for (String relativeName : allowedNames()) {
                IoSupplier<InputStream> file = spawnFile(relativeName);
                // Appending "/" matches whole folder names: spawn_pool_world matches, while
                // spawn_pool does not. Indexed files missing on disk are skipped.
                if (file != null && (FOLDER + relativeName).startsWith(path + "/")) {
                    resourceOutput.accept(ResourceLocation.fromNamespaceAndPath(ConfigBootstrap.MOD_ID, FOLDER + relativeName), file);
                }
            }
        }

        @Override
        public Set<String> getNamespaces(PackType type) {
            // Agrees with getResource and listResources: only the mod namespace, and only for
            // server data.
            return type == PackType.SERVER_DATA ? Set.of(ConfigBootstrap.MOD_ID) : Set.of();
        }

        /**
         * Nothing is held between lookups; each IoSupplier opens its own stream.
         */
        @Override
        public void close() {
        }

        /**
         * Called on every lookup and listing; an IOException is rethrown unchecked because the
         * overridden pack methods cannot declare it.
         */
        private static Set<String> allowedNames() {
            try {
                return SpawnConfigManager.allowedRelativeNames();
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }

        /**
         * A missing file or a directory gives null, so callers treat it as absent;
         * IoSupplier.create opens the file only when the stream is requested.
         */
        private static IoSupplier<InputStream> spawnFile(String relativeName) {
            Path path = SpawnConfigManager.spawnsRoot().resolve(relativeName);
            return Files.isRegularFile(path) ? IoSupplier.create(path) : null;
        }
    }
}
