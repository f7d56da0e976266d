// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics. No renderer: each string drawn is
// printed as "x,y #RRGGBB text", one a line, and a string wholly outside the scissor area is left out.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private int[] scissor;

    public PoseStack pose() {
        return this.pose;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        int right = x + font.width(text);
        if (this.scissor == null || (right > this.scissor[0] && x < this.scissor[2]
                && y + font.lineHeight > this.scissor[1] && y < this.scissor[3])) {
            System.out.printf("%d,%d #%06X %s%n", x, y, color & 0xFFFFFF, text.getString());
        }
        return right;
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        this.drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    /**
     * Minecraft nests scissors on a stack; this keeps only the last.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        this.scissor = new int[] {minX, minY, maxX, maxY};
    }

    public void disableScissor() {
        this.scissor = null;
    }
}
