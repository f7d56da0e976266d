// Stand-in for Minecraft's net.minecraft.server.packs.PackResources: the files one pack serves.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Unlike Minecraft's interface, this has no getMetadataSection, so pack.mcmeta is read through
 * getRootResource.
 */
public interface PackResources extends AutoCloseable {
    String PACK_META = "pack.mcmeta";

    IoSupplier<InputStream> getRootResource(String... elements);

    IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location);

    void listResources(PackType packType, String namespace, String path, ResourceOutput resourceOutput);

    Set<String> getNamespaces(PackType type);

    PackLocationInfo location();

    @Override
    void close();

    @FunctionalInterface
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
