// Stand-in for Minecraft's net.minecraft.network.chat.Component: a piece of text shown to the player.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
