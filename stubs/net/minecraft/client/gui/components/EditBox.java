// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: a one-line text field with
// its cursor at the end. Typing appends while it has focus, Backspace (259) deletes; it draws its
// value, or its hint when empty, followed by "_" while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        this.setValue(this.value);
    }

    public void setValue(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
    }

    public String getValue() {
        return this.value;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!this.isFocused()) {
            return false;
        }
        this.setValue(this.value + codePoint);
        return true;
    }

    /**
     * Only Backspace is handled, and it always drops the last character; Minecraft's EditBox
     * deletes at its cursor and also handles Delete, arrows, Home, End and clipboard shortcuts.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!this.isFocused() || keyCode != 259) {
            return false;
        }
        if (!this.value.isEmpty()) {
            this.value = this.value.substring(0, this.value.length() - 1);
        }
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean showHint = this.value.isEmpty() && this.hint != null;
        String text = (showHint ? this.hint.getString() : this.value) + (this.isFocused() ? "_" : "");
        graphics.drawString(this.font, Component.literal(text), this.x + 4, this.y + (this.height - 8) / 2,
                showHint ? 0x707070 : 0xE0E0E0);
    }
}
