// Stand-in for Minecraft's net.minecraft.server.packs.AbstractPackResources: pack resources that know
// their location.
package net.minecraft.server.packs;

public abstract class AbstractPackResources implements PackResources {
    private final PackLocationInfo location;

    protected AbstractPackResources(PackLocationInfo location) {
        this.location = location;
    }

    @Override
    public PackLocationInfo location() {
        return this.location;
    }
}
