// Stand-in for Minecraft's net.minecraft.client.gui.screens.ConfirmScreen: a title, a message and
// two buttons that answer the callback with true or false.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    protected final BooleanConsumer callback;
    private final Component message;
    private final Component yesButton;
    private final Component noButton;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yesButton,
                         Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void init() {
        // The row always sits at height / 6 + 96, which is 136 at the tests' height of 240;
        // Minecraft's ConfirmScreen wraps the message into lines and can push the buttons lower.
        int y = this.height / 6 + 96;
        this.addRenderableWidget(Button.builder(this.yesButton, button -> this.callback.accept(true))
                .bounds(this.width / 2 - 155, y, 150, 20).build());
        this.addRenderableWidget(Button.builder(this.noButton, button -> this.callback.accept(false))
                .bounds(this.width / 2 + 5, y, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 70, 0xFFFFFF);
        graphics.drawCenteredString(this.font, this.message, this.width / 2, 90, 0xFFFFFF);
    }
}
