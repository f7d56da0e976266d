package garbevia.configurable.legendary_dogs.client;

import static garbevia.configurable.legendary_dogs.StandInGame.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the screens at 427x240: list rows start at y 74 (Raikou), the editor's toggles sit at y 50,
 * its weight field at y 80 and its buttons at y 220 (Save x 90, Reset x 160, Back x 330), and the
 * reload prompt's buttons at y 140 (x 100 and x 300).
 */
class ScreensTest {
    /**
     * Relative to the game folder, where spawnsRoot lies once user.dir points there, so tests can
     * write or read Raikou's file around a run.
     */
    private static final String RAIKOU = "config/cobblemon-legendary-dogs/spawns/gen2/0243_raikou.json";

    @Test
    void listShowsSortedGroupedEntriesScrollsBetweenBothEndsAndOpensEditors(@TempDir Path gameFolder) throws Exception {
        // Frame n follows command n: Escape (256) must keep the list open, scrolling down 10
        // reaches the bottom, one more step changes nothing, the row at y 100 opens, Back returns,
        // scrolling up 10 restores the top, and 280,220 leaves.
        List<String> frames = play(gameFolder, "config", "key 256", "scroll 100 100 -10", "scroll 100 100 -1",
                "click 100 100", "click 330 220", "scroll 100 100 10", "click 280 220");
        String list = frames.get(1);
        assertTrue(list.contains("Loaded 6 Pokemon spawn entries"), list);
        // indexOf takes first occurrences, so this checks the order of header and entries, not
        // mere presence.
        assertTrue(list.indexOf("Generation 2") < list.indexOf("Raikou") && list.indexOf("Raikou") < list.indexOf("Entei")
                && list.indexOf("Entei") < list.indexOf("Suicune") && list.indexOf("Suicune") < list.indexOf("Generation 9"), list);
        // Raikou's summary line at 55,97, drawn from the bundled defaults: enabled, ultra-rare
        // bucket, weight 0.1, levels 50 to 70.
        assertTrue(list.contains("55,97 #B8DDE8 Enabled | ultra-rare | weight 0.1 | level 50-70"), list);
        assertTrue(frames.get(2).contains("== SpawnConfigScreen =="), "Escape closed the list");
        String bottom = frames.get(3);
        assertTrue(bottom.contains("Raging Bolt") && !bottom.contains("Generation 2"), bottom);
        // Comparing from the first "==" drops the echoed command, so scrolling past the bottom
        // must leave the view unchanged.
        assertEquals(bottom.substring(bottom.indexOf("==")), frames.get(4).substring(frames.get(4).indexOf("==")));
        assertTrue(frames.get(5).contains("Walking Wake - Spawn Configuration"), frames.get(5));
        assertTrue(frames.get(6).contains("== SpawnConfigScreen =="), frames.get(6));
        // Scrolling up 10 from the bottom gives exactly the first view, so the top is clamped too.
        assertEquals(list.substring(list.indexOf("==")), frames.get(7).substring(frames.get(7).indexOf("==")));
        assertTrue(frames.get(8).contains("== TitleScreen =="), frames.get(8));
    }

    @Test
    void aBrokenSpawnFileShowsTheLoadErrorInPlaceOfTheList(@TempDir Path gameFolder) throws Exception {
        Files.createDirectories(gameFolder.resolve(RAIKOU).getParent());
        // The parser reports position 11, the "t" of true, the first character it finds where ':'
        // should be.
        Files.writeString(gameFolder.resolve(RAIKOU), "{\"enabled\" true}");
        String list = play(gameFolder, "config").get(1);
        assertTrue(list.contains("Could not load configuration: Missing ':' (position 11)"), list);
        assertFalse(list.contains("Generation"), list);
    }

    @Test
    void editorSavesCheckedFieldsRefusesBadWeightsAndResets(@TempDir Path gameFolder) throws Exception {
        // Frame 10 is the save, frame 11 the first reload-prompt button, frame 14 Back with 0.5x
        // in the weight field, and frame 21 the save attempt with -1.
        List<String> frames = play(gameFolder, "config", "click 100 90", "click 100 50", "click 300 50",
                "click 200 80", "key 259", "key 259", "key 259", "type 0,5", "click 90 220", "click 100 140",
                "click 200 80", "type x", "click 330 220",
                "click 200 80", "key 259", "key 259", "key 259", "key 259", "type -1", "click 90 220");
        assertTrue(frames.get(10).contains("Settings saved"), frames.get(10));
        String saved = Files.readString(gameFolder.resolve(RAIKOU));
        // The toggle at 100,50 turned the spawn off, the one at 300,50 moved the bucket to common,
        // and the typed 0,5 was saved as 0.5.
        assertTrue(saved.contains("\"enabled\": false") && saved.contains("\"bucket\": \"common\"")
                && saved.contains("\"weight\": 0.5,"), saved);
        assertTrue(frames.get(11).contains("Spawn: DISABLED") && frames.get(11).contains("#E0E0E0 0.5\n"), frames.get(11));
        // Back stays in the editor while the weight does not parse and shows the parse error.
        assertTrue(frames.get(14).contains("== SpawnEditScreen ==") && frames.get(14).contains("Error: For input string: \"0.5x\""), frames.get(14));
        assertTrue(frames.get(21).contains("Error: Weight must be a number greater than or equal to 0"), frames.get(21));
        // Neither refused entry touched the file, which still holds the first save.
        assertEquals(saved, Files.readString(gameFolder.resolve(RAIKOU)));

        // The second run starts from the saved file: Reset at 160,220, then Back.
        frames = play(gameFolder, "config", "click 100 90", "click 160 220", "click 330 220");
        assertTrue(frames.get(3).contains("Default settings restored") && frames.get(3).contains("Spawn: ENABLED")
                && frames.get(3).contains("#E0E0E0 0.1\n"), frames.get(3));
        // Reset rewrites the file byte for byte with the bundled resource.
        try (InputStream bundled = getClass().getResourceAsStream("/config_defaults/cobblemon-legendary-dogs/gen2/0243_raikou.json")) {
            assertEquals(new String(bundled.readAllBytes()), Files.readString(gameFolder.resolve(RAIKOU)));
        }
        assertTrue(frames.get(4).contains("55,97 #B8DDE8 Enabled | ultra-rare | weight 0.1"), frames.get(4));
    }

    @Test
    void reloadPromptNotifiesWithoutAWorldAndReloadsOnlyWhenAskedInOne(@TempDir Path gameFolder) throws Exception {
        // Before join, saving only notifies. After join, the same save asks to reload; the second
        // button declines and the first sends /reload.
        List<String> frames = play(gameFolder, "config", "click 100 90", "click 90 220", "click 300 140",
                "join", "config", "click 100 90", "click 90 220", "click 300 140", "click 90 220", "click 100 140");
        assertTrue(frames.get(3).contains("Settings saved"), frames.get(3));
        assertTrue(frames.get(4).contains("== SpawnEditScreen =="), frames.get(4));
        assertTrue(frames.get(8).contains("Reload required"), frames.get(8));
        // Declining returns to the editor without running a command.
        assertTrue(frames.get(9).contains("== SpawnEditScreen ==") && !frames.get(9).contains("[command]"), frames.get(9));
        assertTrue(frames.get(11).contains("[command] /reload") && frames.get(11).contains("== SpawnEditScreen =="), frames.get(11));
    }

    @Test
    void listRowsDrawTheirPokemonModelsThroughCobblemon(@TempDir Path gameFolder) throws Exception {
        String list = play(gameFolder, "config").get(1);
        // Models step 40 pixels per row (81, 121, 161); the stub prints where the pose puts each
        // model's origin.
        assertTrue(list.contains("32,81 model cobblemon:raikou\n") && list.contains("32,121 model cobblemon:entei\n")
                && list.contains("32,161 model cobblemon:suicune\n"), list);
        // No row falls back to a "?" placeholder, and no Walking Wake model is drawn in the first
        // view.
        assertFalse(list.contains(" ?\n") || list.contains("walkingwake"), list);
    }
}
