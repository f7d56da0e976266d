/*
 * Wraps one parsed spawn file and edits the first entry of its spawns list in place. Getters read
 * values out of the root map as text, setters write trimmed or parsed values back into the same
 * map, and save writes the whole root to the file it came from. Biomes live in that entry's
 * condition object, while every other key sits on the entry itself.
 */
package garbevia.configurable.legendary_dogs.config;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpawnEntry {
    private final Path path;
    private final String relativeName;
    private final Map<String, Object> root;

    SpawnEntry(Path path, String relativeName, Map<String, Object> root) {
        this.path = path;
        this.relativeName = relativeName;
        this.root = root;
    }

    public String relativeName() {
        return this.relativeName;
    }

    public Path path() {
        return this.path;
    }

    public boolean enabled() {
        // A missing or non-boolean enabled value counts as enabled; only an explicit false
        // disables.
        return !Boolean.FALSE.equals(this.root.get("enabled"));
    }

    public void enabled(boolean value) {
        this.root.put("enabled", value);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> spawn() {
        Object spawns = this.root.get("spawns");
        // Every reader and writer goes through here, so a file without a non-empty spawns list
        // whose first item is an object fails on any access.
        if (!(spawns instanceof List<?> list) || list.isEmpty() || !(list.get(0) instanceof Map<?, ?>)) {
            throw new IllegalStateException("File does not contain a first spawn entry: " + this.relativeName);
        }
        return (Map<String, Object>) list.get(0);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> condition() {
        Object value = this.spawn().get("condition");
        if (value instanceof Map<?, ?>) {
            return (Map<String, Object>) value;
        }
        // A missing condition is created and attached, so writing biomes works on entries that had
        // none.
        Map<String, Object> condition = new LinkedHashMap<>();
        this.spawn().put("condition", condition);
        return condition;
    }

    public String text(String key) {
        Object value = this.spawn().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String listText(String key) {
        Object value = "biomes".equals(key)
                ? this.condition().get(key)
                : this.spawn().get(key);
        if (!(value instanceof List<?> list)) {
            return "";
        }
        return String.join(", ", list.stream().map(String::valueOf).toList());
    }

    public void text(String key, String value) {
        this.spawn().put(key, value.trim());
    }

    public void number(String key, double value) {
        // Whole numbers are stored as long, so 2.0 is written as 2 while 0.1 stays a double.
        this.spawn().put(key, value == Math.rint(value) ? (Object) (long) value : (Object) value);
    }

    public void listText(String key, String value) {
        List<String> values = new ArrayList<>();
        // Items are trimmed and empty ones dropped, so a, ,b becomes [a, b].
        for (String part : value.split(",")) {
            String item = part.trim();
            if (!item.isEmpty()) {
                values.add(item);
            }
        }
        Map<String, Object> target = "biomes".equals(key) ? this.condition() : this.spawn();
        // An empty presets list removes the key, while an empty biomes list is still stored.
        if (values.isEmpty() && "presets".equals(key)) {
            target.remove(key);
        } else {
            target.put(key, values);
        }
    }

    public void save() throws IOException {
        JsonIO.write(this.path, this.root);
    }
}
