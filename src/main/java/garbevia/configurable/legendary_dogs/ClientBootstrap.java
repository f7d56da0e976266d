/*
 * Hooks the mod's settings entry into the loader: the registered factory builds a
 * SpawnConfigScreen that returns to whichever screen opened it.
 */
package garbevia.configurable.legendary_dogs;

import garbevia.configurable.legendary_dogs.client.SpawnConfigScreen;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

final class ClientBootstrap {
    static void register(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (factoryContainer, parentScreen) -> new SpawnConfigScreen(parentScreen));
    }
}
