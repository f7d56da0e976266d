// Stand-in for the game (net.minecraft.client.main.Main), doing only the host's part for one mod:
//   Main [--server] <mod class>
// It constructs the mod class as NeoForge does, for the id in its @Mod. As a client it shows a
// 427x240 title screen, then reads commands from standard input, one a line, echoes each as
// "> command" and prints the current screen after it. With --server it is a dedicated server that
// loads data packs at start and reads "reload" and "quit". Data packs load on join and on /reload:
// each spawn_pool_world file that a pack lists is printed with its content on one line, as Cobblemon
// would read it.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public final class Main {
    private static int mouseX = -1;
    private static int mouseY = -1;

    private Main() {
    }

    /**
     * Reads only a --server flag and a mod class name. Minecraft's Main parses the game's launch
     * options and starts the real game.
     */
    public static void main(String[] args) throws Exception {
        boolean server = args[0].equals("--server");
        Class<?> modClass = Class.forName(args[args.length - 1]);
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        FMLEnvironment.dist = server ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] values = new Object[constructor.getParameterCount()];
        for (int index = 0; index < values.length; index++) {
            Class<?> type = constructor.getParameterTypes()[index];
            // Any parameter that is neither IEventBus nor Dist gets the container, whatever its
            // type. NeoForge accepts only a fixed set of constructor parameter types.
            values[index] = type == IEventBus.class ? container.getEventBus() : type == Dist.class ? FMLEnvironment.dist : container;
        }
        constructor.newInstance(values);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        if (server) {
            System.out.println("Dedicated server started");
            loadDataPacks(container);
            for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
                System.out.println("> " + line.trim());
                runServerCommand(container, line.trim());
            }
            return;
        }
        Minecraft minecraft = new Minecraft(427, 240);
        minecraft.setScreen(null);
        render(minecraft);
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            System.out.println("> " + line.trim());
            runClientCommand(minecraft, container, line.trim());
            render(minecraft);
        }
    }

    private static void runClientCommand(Minecraft minecraft, ModContainer container, String line) {
        String[] words = line.split("\\s+");
        Screen screen = minecraft.screen;
        try {
            switch (words[0]) {
                case "config" -> container.getCustomExtension(IConfigScreenFactory.class).ifPresentOrElse(
                        factory -> minecraft.setScreen(factory.createScreen(container, screen)),
                        () -> System.out.println(container.getModId() + " has no config screen"));
                case "join" -> {
                    minecraft.player = new LocalPlayer(new ClientPacketListener(command -> runServerCommand(container, command)));
                    loadDataPacks(container);
                    minecraft.setScreen(null);
                }
                case "leave" -> {
                    minecraft.player = null;
                    minecraft.setScreen(null);
                }
                case "click", "scroll", "type", "key" -> {
                    if (screen == null) {
                        System.out.println("No screen is open");
                    } else if (words[0].equals("click")) {
                        mouseX = Integer.parseInt(words[1]);
                        mouseY = Integer.parseInt(words[2]);
                        screen.mouseClicked(mouseX, mouseY, 0);
                    } else if (words[0].equals("scroll")) {
                        mouseX = Integer.parseInt(words[1]);
                        mouseY = Integer.parseInt(words[2]);
                        screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
                    } else if (words[0].equals("type")) {
                        line.substring(5).chars().forEach(character -> screen.charTyped((char) character, 0));
                    } else {
                        screen.keyPressed(Integer.parseInt(words[1]), 0, 0);
                    }
                }
                default -> System.out.println("Unknown command: " + line);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException exception) {
            System.out.println("Usage: click X Y | scroll X Y D | type TEXT | key CODE");
        }
    }

    private static void runServerCommand(ModContainer container, String command) {
        if (command.equals("reload")) {
            loadDataPacks(container);
        } else {
            System.out.println("Unknown command: " + command);
        }
    }

    private static void render(Minecraft minecraft) {
        Screen screen = minecraft.screen;
        System.out.println("== " + (screen == null ? "in world, no screen open" : screen.getClass().getSimpleName()) + " ==");
        if (screen != null) {
            screen.render(new GuiGraphics(), mouseX, mouseY, 0F);
        }
    }

    private static void loadDataPacks(ModContainer container) {
        List<Pack> packs = new ArrayList<>();
        // Posts a fresh AddPackFindersEvent on every load, and asks each added source for its
        // packs at once. NeoForge posts the event when a pack repository is built and keeps the
        // sources in that repository.
        container.getEventBus().post(new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.loadPacks(packs::add)));
        for (Pack pack : packs) {
            System.out.println("[data pack] " + pack.getId() + ": " + pack.getDescription().getString()
                    + (pack.isRequired() ? ", required" : "") + ", " + pack.getDefaultPosition());
            try (PackResources resources = pack.open()) {
                for (String namespace : resources.getNamespaces(PackType.SERVER_DATA)) {
                    resources.listResources(PackType.SERVER_DATA, namespace, "spawn_pool_world", (id, supplier) -> {
                        try (InputStream stream = supplier.get()) {
                            String content = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                            System.out.println("[spawn pool] " + id + " " + content.strip().replaceAll("\\s*\\R\\s*", " "));
                        } catch (IOException exception) {
                            System.out.println("[spawn pool] " + id + " could not be read: " + exception);
                        }
                    });
                }
            }
        }
    }
}
