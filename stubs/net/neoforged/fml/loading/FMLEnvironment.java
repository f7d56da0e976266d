// Stand-in for NeoForge's net.neoforged.fml.loading.FMLEnvironment: the stand-in game sets dist
// before it constructs the mod.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
