/*
 * Mod entry point that the loader constructs with the mod's container: it initializes the spawn
 * config, registers the data pack on the mod event bus, then adds the config screen only on the
 * physical client.
 */
package garbevia.configurable.legendary_dogs;

import garbevia.configurable.legendary_dogs.config.SpawnConfigManager;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod(ConfigBootstrap.MOD_ID)
public final class ConfigBootstrap {
    public static final String MOD_ID = "cobblemonlegendarydogs";

    public ConfigBootstrap(ModContainer container) {
        SpawnConfigManager.initialize();
        SpawnDataPack.register(container.getEventBus());

        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientBootstrap.register(container);
        }
    }
}
