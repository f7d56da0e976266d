// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: prints each command
// sent and hands it to the world's server.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

public class ClientPacketListener {
    private final Consumer<String> server;

    public ClientPacketListener(Consumer<String> server) {
        this.server = server;
    }

    public void sendCommand(String command) {
        System.out.println("[command] /" + command);
        this.server.accept(command);
    }
}
