// Stand-in for NeoForge's net.neoforged.bus.api.IEventBus: listeners by event type, and posting.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    <T extends Event> T post(T event);
}
