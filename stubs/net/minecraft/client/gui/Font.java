// Stand-in for Minecraft's net.minecraft.client.gui.Font: every character is 6 GUI pixels wide, as
// most of the game's glyphs are.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
