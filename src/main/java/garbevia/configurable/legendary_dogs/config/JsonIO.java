/*
 * Reads and writes JSON without an external library: a recursive-descent Parser turns text into
 * LinkedHashMap, ArrayList, String, Long, Double, Boolean or null, and append turns such trees
 * back into indented text. Object key order is kept in both directions, because parsed objects are
 * LinkedHashMaps and append walks entrySet in order. parse requires the whole input to be one
 * value with only whitespace after it. write serialises the tree completely before the target file
 * is touched, then replaces the file in one move.
 */
package garbevia.configurable.legendary_dogs.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonIO {
    private JsonIO() {
    }

    /**
     * The file is decoded as UTF-8 and parsed in full; IO errors propagate, while syntax errors
     * come out as IllegalArgumentException with a position.
     */
    public static Object read(Path path) throws IOException {
        return parse(Files.readString(path, StandardCharsets.UTF_8));
    }

    public static Object parse(String text) {
        Parser parser = new Parser(text);
        Object value = parser.value();
        // After a valid value only whitespace may remain, so text like {} x is rejected at
        // position 3.
        parser.space();
        if (!parser.end()) {
            throw parser.error("Unexpected characters after JSON value");
        }
        return value;
    }

    public static void write(Path path, Object value) throws IOException {
        // Creates any missing parent directories so the temporary file can be written next to the
        // target.
        Files.createDirectories(path.getParent());
        // Write to a temporary file first, then move it over the target.
        Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
        // If serialising or this write fails, the move below never runs and the target file is
        // left as it was.
        Files.writeString(temporary, stringify(value) + "\n", StandardCharsets.UTF_8);
        try {
            // Tries an atomic replace so readers see either the old or the new file; where the
            // file system cannot do that, it falls back to a plain replacing move.
            Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException exception) {
            Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Produces text with no trailing newline; write adds one.
     */
    public static String stringify(Object value) {
        StringBuilder builder = new StringBuilder();
        append(builder, value, 0);
        return builder.toString();
    }

    @SuppressWarnings("unchecked")
    private static void append(StringBuilder builder, Object value, int depth) {
        if (value == null) {
            builder.append("null");
        } else if (value instanceof String string) {
            quote(builder, string);
        } else if (value instanceof Number || value instanceof Boolean) {
            builder.append(value);
        } else if (value instanceof Map<?, ?> rawMap) {
            Map<Object, Object> map = (Map<Object, Object>) rawMap;
            builder.append('{');
            // An empty map gives {} with no line break; otherwise each pair goes on its own line,
            // so a map holding a to 1 at depth 0 becomes an opening brace, a line with two spaces
            // then "a": 1, and a closing brace on its own line.
            if (!map.isEmpty()) {
                boolean first = true;
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    if (!first) {
                        builder.append(',');
                    }
                    builder.append('\n');
                    indent(builder, depth + 1);
                    // Keys that are not strings are written as their String.valueOf text.
                    quote(builder, String.valueOf(entry.getKey()));
                    builder.append(": ");
                    append(builder, entry.getValue(), depth + 1);
                    first = false;
                }
                builder.append('\n');
                indent(builder, depth);
            }
            builder.append('}');
        } else if (value instanceof List<?> rawList) {
            List<Object> list = (List<Object>) rawList;
            builder.append('[');
            if (!list.isEmpty()) {
                // A list of only scalars stays on one line with spaces inside the brackets, so [1,
                // 2] prints as [ 1, 2 ]; if any item is a map or list, every item goes on its own
                // indented line.
                boolean scalar = list.stream().allMatch(item -> item == null || item instanceof String || item instanceof Number || item instanceof Boolean);
                for (int index = 0; index < list.size(); index++) {
                    if (index > 0) {
                        builder.append(',');
                    }
                    if (scalar) {
                        builder.append(' ');
                    } else {
                        builder.append('\n');
                        indent(builder, depth + 1);
                    }
                    append(builder, list.get(index), depth + 1);
                }
                if (scalar) {
                    builder.append(' ');
                } else {
                    builder.append('\n');
                    indent(builder, depth);
                }
            }
            builder.append(']');
        } else {
            quote(builder, String.valueOf(value));
        }
    }

    private static void quote(StringBuilder builder, String text) {
        builder.append('"');
        for (int index = 0; index < text.length(); index++) {
            char value = text.charAt(index);
            switch (value) {
                case '"' -> builder.append("\\\"");
                case '\\' -> builder.append("\\\\");
                case '\b' -> builder.append("\\b");
                case '\f' -> builder.append("\\f");
                case '\n' -> builder.append("\\n");
                case '\r' -> builder.append("\\r");
                case '\t' -> builder.append("\\t");
                default -> {
                    // Other control characters below 0x20 become a backslash-u escape with four
                    // lowercase hex digits, since JSON requires them escaped; characters from 0x20
                    // up, including non-ASCII, are written as they are.
                    if (value < 0x20) {
                        builder.append(String.format("\\u%04x", (int) value));
                    } else {
                        builder.append(value);
                    }
                }
            }
        }
        builder.append('"');
    }

    private static void indent(StringBuilder builder, int depth) {
        builder.append("  ".repeat(depth));
    }

    /**
     * Single-use cursor over the text: at is the index of the next unread character, and every
     * method advances it past what it consumed, so error messages report where parsing stopped.
     */
    private static final class Parser {
        private final String text;
        private int at;

        Parser(String text) {
            this.text = text;
        }

        boolean end() {
            return this.at >= this.text.length();
        }

        IllegalArgumentException error(String message) {
            return new IllegalArgumentException(message + " (position " + this.at + ")");
        }

        void space() {
            while (!this.end() && Character.isWhitespace(this.text.charAt(this.at))) {
                this.at += 1;
            }
        }

        /**
         * Skips leading whitespace and dispatches on the first character; anything unrecognised is
         * handed to number, which rejects it if no number characters follow.
         */
        Object value() {
            this.space();
            if (this.end()) {
                throw this.error("Missing JSON value");
            }
            return switch (this.text.charAt(this.at)) {
                case '{' -> this.object();
                case '[' -> this.array();
                case '"' -> this.string();
                case 't' -> this.literal("true", Boolean.TRUE);
                case 'f' -> this.literal("false", Boolean.FALSE);
                case 'n' -> this.literal("null", null);
                default -> this.number();
            };
        }

        Object literal(String expected, Object result) {
            // Only the exact word is checked, so in truex the x is caught afterwards as trailing
            // text or as a missing comma.
            if (!this.text.startsWith(expected, this.at)) {
                throw this.error("Invalid value");
            }
            this.at += expected.length();
            return result;
        }

        Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            // Called with at on the opening brace; this steps past it.
            this.at += 1;
            this.space();
            if (!this.end() && this.text.charAt(this.at) == '}') {
                this.at += 1;
                return map;
            }
            while (true) {
                this.space();
                // Checked on each pass, so a trailing comma as in {"a":1,} fails here because the
                // closing brace is not a key.
                if (this.end() || this.text.charAt(this.at) != '"') {
                    throw this.error("Object key must be a string");
                }
                String key = this.string();
                this.space();
                if (this.end() || this.text.charAt(this.at) != ':') {
                    throw this.error("Missing ':'");
                }
                this.at += 1;
                // A repeated key overwrites the earlier value but keeps the key's first position
                // in the LinkedHashMap.
                map.put(key, this.value());
                this.space();
                if (!this.end() && this.text.charAt(this.at) == '}') {
                    this.at += 1;
                    return map;
                }
                if (this.end() || this.text.charAt(this.at) != ',') {
                    throw this.error("Missing ',' or '}'");
                }
                this.at += 1;
            }
        }

        List<Object> array() {
            List<Object> list = new ArrayList<>();
            this.at += 1;
            this.space();
            if (!this.end() && this.text.charAt(this.at) == ']') {
                this.at += 1;
                return list;
            }
            while (true) {
                // A trailing comma as in [1,] sends the closing bracket to value, which ends in
                // number and fails with Expected a number.
                list.add(this.value());
                this.space();
                if (!this.end() && this.text.charAt(this.at) == ']') {
                    this.at += 1;
                    return list;
                }
                if (this.end() || this.text.charAt(this.at) != ',') {
                    throw this.error("Missing ',' or ']'");
                }
                this.at += 1;
            }
        }

        String string() {
            StringBuilder builder = new StringBuilder();
            // Called with at on the opening quote; the returned string excludes both quotes, and
            // at ends just past the closing one.
            this.at += 1;
            while (!this.end()) {
                char value = this.text.charAt(this.at++);
                if (value == '"') {
                    return builder.toString();
                }
                // Characters other than a backslash, including raw control characters, are copied
                // unchanged.
                if (value != '\\') {
                    builder.append(value);
                    continue;
                }
                if (this.end()) {
                    throw this.error("Incomplete escape sequence");
                }
                char escaped = this.text.charAt(this.at++);
                switch (escaped) {
                    case '"', '\\', '/' -> builder.append(escaped);
                    case 'b' -> builder.append('\b');
                    case 'f' -> builder.append('\f');
                    case 'n' -> builder.append('\n');
                    case 'r' -> builder.append('\r');
                    case 't' -> builder.append('\t');
                    case 'u' -> {
                        // Four hex digits must follow the u; they are read as one UTF-16 unit, so
                        // a surrogate pair arrives as two escapes appended one after the other.
                        if (this.at + 4 > this.text.length()) {
                            throw this.error("Incomplete Unicode character");
                        }
                        builder.append((char) Integer.parseInt(this.text.substring(this.at, this.at + 4), 16));
                        this.at += 4;
                    }
                    default -> throw this.error("Unknown escape sequence");
                }
            }
            throw this.error("Unterminated string");
        }

        Number number() {
            // Scans greedily for an optional minus, digits, an optional fraction and an optional
            // exponent without checking that each part has digits; the Java parsers below then
            // judge the slice.
            int start = this.at;
            if (!this.end() && this.text.charAt(this.at) == '-') {
                this.at += 1;
            }
            while (!this.end() && Character.isDigit(this.text.charAt(this.at))) {
                this.at += 1;
            }
            if (!this.end() && this.text.charAt(this.at) == '.') {
                this.at += 1;
                while (!this.end() && Character.isDigit(this.text.charAt(this.at))) {
                    this.at += 1;
                }
            }
            if (!this.end() && (this.text.charAt(this.at) == 'e' || this.text.charAt(this.at) == 'E')) {
                this.at += 1;
                if (!this.end() && (this.text.charAt(this.at) == '+' || this.text.charAt(this.at) == '-')) {
                    this.at += 1;
                }
                while (!this.end() && Character.isDigit(this.text.charAt(this.at))) {
                    this.at += 1;
                }
            }
            if (start == this.at) {
                throw this.error("Expected a number");
            }
            String value = this.text.substring(start, this.at);
            try {
                // A fraction or exponent gives a Double, so 1.5 stays 1.5 and 2e3 becomes 2000.0;
                // otherwise a Long, so 42 stays whole. A lone minus or an integer beyond the long
                // range fails to parse and is reported as Invalid number.
                return value.contains(".") || value.contains("e") || value.contains("E")
                        ? (Number) Double.parseDouble(value)
                        : (Number) Long.parseLong(value);
            } catch (NumberFormatException exception) {
                throw this.error("Invalid number");
            }
        }
    }
}
