package garbevia.configurable.legendary_dogs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

/** Plays the stand-in game with the mod in a game folder, as a player types commands. */
public final class StandInGame {
    private StandInGame() {
    }

    /** Returns what the game printed: the title screen, then for each command what it printed after echoing it. */
    public static List<String> play(Path gameFolder, String... commands) throws Exception {
        System.setProperty("user.dir", gameFolder.toString());
        InputStream input = System.in;
        PrintStream output = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // A final quit stops the game after the last command.
        System.setIn(new ByteArrayInputStream((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[] {ConfigBootstrap.class.getName()});
        } finally {
            System.setIn(input);
            System.setOut(output);
        }
        // Splits before each echoed "> " line, keeping it, so frame n belongs to command n.
        return List.of(printed.toString(StandardCharsets.UTF_8).split("(?m)^(?=> )"));
    }
}
