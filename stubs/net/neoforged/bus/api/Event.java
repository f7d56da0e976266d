// Stand-in for NeoForge's net.neoforged.bus.api.Event: what an event bus posts.
package net.neoforged.bus.api;

public abstract class Event {
}
