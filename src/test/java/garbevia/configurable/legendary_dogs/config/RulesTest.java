package garbevia.configurable.legendary_dogs.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesTest {
    @Test
    void jsonRoundTripKeepsKeyOrderNumberTypesEscapesAndInlineScalarLists() {
        String text = """
                {
                  "z": 2,
                  "a": [ 0.1, 1.0E-5, "q\\"b\\\\n\\n\\t\\u0001", true, null ],
                  "m": {
                    "list": [
                      {}
                    ]
                  }
                }""";
        Map<?, ?> root = (Map<?, ?>) JsonIO.parse(text);
        assertEquals(text, JsonIO.stringify(root));
        assertInstanceOf(Long.class, root.get("z"));
        assertEquals("q\"b\\n\n\t\u0001", ((java.util.List<?>) root.get("a")).get(2));
    }

    @Test
    void jsonParseErrorsReportTheOffendingCharacter() {
        assertEquals("Missing ':' (position 5)", parseError("{\"a\" 1}"));
        assertEquals("Missing ',' or '}' (position 8)", parseError("{\"a\": 1 2}"));
        assertEquals("Missing ',' or ']' (position 3)", parseError("[1 2]"));
        assertEquals("Unexpected characters after JSON value (position 3)", parseError("{} x"));
        assertEquals("Invalid number (position 2)", parseError("1e"));
    }

    private static String parseError(String text) {
        return assertThrows(IllegalArgumentException.class, () -> JsonIO.parse(text)).getMessage();
    }

    @Test
    void spawnEntryEditsFollowTheSpawnFileRules(@TempDir Path folder) throws IOException {
        Path path = folder.resolve("x.json");
        @SuppressWarnings("unchecked")
        Map<String, Object> root = (Map<String, Object>) JsonIO.parse("{\"spawns\": [{\"presets\": [\"natural\"]}]}");
        SpawnEntry entry = new SpawnEntry(path, "x.json", root);
        assertTrue(entry.enabled());
        entry.listText("presets", " , ");
        entry.number("weight", 2.0);
        entry.listText("biomes", "#minecraft:is_river,, #minecraft:is_beach ");
        entry.save();
        assertEquals("""
                {
                  "spawns": [
                    {
                      "weight": 2,
                      "condition": {
                        "biomes": [ "#minecraft:is_river", "#minecraft:is_beach" ]
                      }
                    }
                  ]
                }
                """, Files.readString(path));
    }

    @Test
    void managerRefusesFilesOutsideItsIndexAndRestoresDeletedOnes(@TempDir Path gameFolder) throws IOException {
        System.setProperty("user.dir", gameFolder.toString());
        SpawnConfigManager.initialize();
        SpawnEntry outside = new SpawnEntry(gameFolder.resolve("escape.json"), "../../escape.json", new java.util.HashMap<>());
        assertEquals("Spawn is outside this mod", assertThrows(IOException.class, () -> SpawnConfigManager.reset(outside)).getMessage());
        assertFalse(Files.exists(gameFolder.resolve("config/escape.json")));

        Path entei = SpawnConfigManager.spawnsRoot().resolve("gen2/0244_entei.json");
        Files.delete(entei);
        assertEquals(6, SpawnConfigManager.loadEntries().size());
        assertTrue(Files.exists(entei));
    }
}
