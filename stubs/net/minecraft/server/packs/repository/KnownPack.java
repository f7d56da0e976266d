// Stand-in for Minecraft's net.minecraft.server.packs.repository.KnownPack: a pack the client may
// already hold.
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
}
