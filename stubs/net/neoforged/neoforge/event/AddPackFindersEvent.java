// Stand-in for NeoForge's net.neoforged.neoforge.event.AddPackFindersEvent: posted on the mod bus
// when a pack repository is made, so mods can add sources of packs to it.
package net.neoforged.neoforge.event;

import java.util.function.Consumer;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final Consumer<RepositorySource> sources;

    public AddPackFindersEvent(PackType packType, Consumer<RepositorySource> sources) {
        this.packType = packType;
        this.sources = sources;
    }

    public void addRepositorySource(RepositorySource source) {
        this.sources.accept(source);
    }

    public PackType getPackType() {
        return this.packType;
    }
}
