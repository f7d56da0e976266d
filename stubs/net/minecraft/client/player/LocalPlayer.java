// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the player in a single-player
// world, with its connection to the world's server.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientPacketListener connection) {
        this.connection = connection;
    }
}
