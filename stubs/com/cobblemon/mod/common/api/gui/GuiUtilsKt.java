// Stand-in for Cobblemon's GUI helpers (GuiUtilsKt), not its model renderer: drawProfile prints
// "x,y model <id>", where x,y is the point the pose puts the model's origin at.
package com.cobblemon.mod.common.api.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public final class GuiUtilsKt {
    private GuiUtilsKt() {
    }

    public static void drawProfile(ResourceLocation model, PoseStack poseStack, PosableState state,
                                   float partialTicks, float scale) {
        Vector3f origin = poseStack.last().pose().transformPosition(new Vector3f());
        System.out.printf("%d,%d model %s%n", Math.round(origin.x), Math.round(origin.y), model);
    }
}
