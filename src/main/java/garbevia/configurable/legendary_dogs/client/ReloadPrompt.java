/*
 * Shows a confirmation after spawn settings are saved and then returns to the given screen; inside
 * a world it offers to run the reload command, otherwise it only explains when the changes apply.
 */
package garbevia.configurable.legendary_dogs.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ReloadPrompt {
    private ReloadPrompt() {
    }

    public static void show(Screen returnScreen) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player or connection there is nothing to reload, so both buttons just go back.
        if (minecraft.player == null || minecraft.player.connection == null) {
            minecraft.setScreen(new ConfirmScreen(result -> minecraft.setScreen(returnScreen),
                    Component.literal("Settings saved"),
                    Component.literal("Spawn settings will apply when you enter a world or reload data packs."),
                    Component.literal("OK"), Component.literal("Back")));
            return;
        }

        minecraft.setScreen(new ConfirmScreen(result -> {
            minecraft.setScreen(returnScreen);
            // Checked again because the player may have left the world between opening the dialog
            // and clicking.
            if (result && minecraft.player != null && minecraft.player.connection != null) {
                minecraft.player.connection.sendCommand("reload");
            }
        },
                Component.literal("Reload required"),
                Component.literal("Spawn settings were saved. Reload data packs now to apply the changes."),
                Component.literal("Reload now"), Component.literal("Later")));
    }
}
