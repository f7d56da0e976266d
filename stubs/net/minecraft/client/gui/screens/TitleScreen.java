// Stand-in for Minecraft's net.minecraft.client.gui.screens.TitleScreen: what the stand-in game
// shows when no world is open, with the commands it reads.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Adds no widgets, unlike Minecraft's title screen, which has buttons.
 */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft 1.21.1 (stand-in)"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 40, 0xFFFFFF);
        graphics.drawCenteredString(this.font, Component.literal("config | join | leave | quit"), this.width / 2, 80, 0xA0A0A0);
        graphics.drawCenteredString(this.font, Component.literal("click X Y | scroll X Y D | type TEXT | key CODE"),
                this.width / 2, 95, 0xA0A0A0);
    }
}
