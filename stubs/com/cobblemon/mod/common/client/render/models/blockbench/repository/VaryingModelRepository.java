// Stand-in for Cobblemon's VaryingModelRepository (the Pokemon model repository): only its fallback
// model id, which tells the mod which identifier class the models use.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import net.minecraft.resources.ResourceLocation;

public class VaryingModelRepository {
    public static final VaryingModelRepository INSTANCE = new VaryingModelRepository();

    public ResourceLocation getFallback() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", "substitute");
    }
}
