// Stand-in for NeoForge's net.neoforged.fml.ModContainer: one loaded mod, with its extension points
// (the Mods list looks up a config screen factory here) and its mod event bus.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;

public class ModContainer {
    private final String modId;
    private final Map<Class<?>, IExtensionPoint> extensionPoints = new HashMap<>();
    private final IEventBus eventBus = new EventBus();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return this.modId;
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        this.extensionPoints.put(point, extension);
    }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(this.extensionPoints.get(point)));
    }

    public IEventBus getEventBus() {
        return this.eventBus;
    }
}
