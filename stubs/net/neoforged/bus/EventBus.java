// Stand-in for NeoForge's net.neoforged.bus.EventBus: hands each posted event to the listeners
// added for its type, in the order they were added.
package net.neoforged.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Listener<?>> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        this.listeners.add(new Listener<>(eventType, consumer));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener<?> listener : this.listeners) {
            listener.accept(event);
        }
        return event;
    }

    private record Listener<T extends Event>(Class<T> eventType, Consumer<T> consumer) {
        void accept(Event event) {
            if (this.eventType.isInstance(event)) {
                this.consumer.accept(this.eventType.cast(event));
            }
        }
    }
}
