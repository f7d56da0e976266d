// Stand-in for Minecraft's net.minecraft.server.packs.repository.Pack: a pack whose pack.mcmeta was
// read, which the game opens to load its files.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    private Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata,
                 PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    /** Gives null, as the game does, when the pack has no readable "pack" section in pack.mcmeta. */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType packType,
                                         PackSelectionConfig selectionConfig) {
        // packType is ignored, and pack_format is stored but never compared. Minecraft uses the
        // pack type to judge whether a pack fits the game version.
        try (PackResources primary = resources.openPrimary(location)) {
            IoSupplier<InputStream> meta = primary.getRootResource(PackResources.PACK_META);
            if (meta == null) {
                System.out.println("Missing metadata in pack " + location.id());
                return null;
            }
            try (Reader reader = new InputStreamReader(meta.get(), StandardCharsets.UTF_8)) {
                JsonObject pack = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("pack");
                // The description must be a plain JSON string here, and an object gives null.
                // Minecraft also accepts a text component object.
                Metadata metadata = new Metadata(Component.literal(pack.get("description").getAsString()),
                        pack.get("pack_format").getAsInt());
                return new Pack(location, resources, metadata, selectionConfig);
            }
        } catch (Exception exception) {
            System.out.println("Failed to read metadata of pack " + location.id() + ": " + exception);
            return null;
        }
    }

    public String getId() {
        return this.location.id();
    }

    public Component getDescription() {
        return this.metadata.description();
    }

    public boolean isRequired() {
        return this.selectionConfig.required();
    }

    public Position getDefaultPosition() {
        return this.selectionConfig.defaultPosition();
    }

    public PackResources open() {
        return this.resources.openFull(this.location, this.metadata);
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }

    public record Metadata(Component description, int packFormat) {
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
