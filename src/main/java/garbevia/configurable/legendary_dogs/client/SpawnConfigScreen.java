/*
 * Lists every spawn entry loaded from SpawnConfigManager in a scrollable panel, sorted by the dex
 * number in each entry's file name and grouped under generation headers. One walk over the sorted
 * entries, adding a header wherever the generation changes, drives the content height, click
 * hit-testing and drawing, so mouseClicked, render and generationHeaderCount must stay in step.
 * Clicking a row opens SpawnEditScreen with this screen as its parent. The footer buttons open the
 * JSON folder or return to the parent screen.
 */
package garbevia.configurable.legendary_dogs.client;

import garbevia.configurable.legendary_dogs.config.SpawnConfigManager;
import garbevia.configurable.legendary_dogs.config.SpawnEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SpawnConfigScreen extends Screen {
    private static final int ROW_HEIGHT = 40;
    private static final int HEADER_HEIGHT = 24;
    /**
     * Matches four digits followed by an underscore at the start of the name or right after a
     * slash, so "gen2/0243_raikou.json" yields 243.
     */
    private static final Pattern DEX_PREFIX = Pattern.compile("(?:^|/)(\\d{4})_");
    /**
     * Lowercased compact names whose display form is more than the first letter capitalized.
     */
    private static final Map<String, String> SPECIAL_NAMES = Map.ofEntries(
            Map.entry("hooh", "Ho-Oh"),
            Map.entry("typenull", "Type: Null"),
            Map.entry("tapukoko", "Tapu Koko"),
            Map.entry("tapulele", "Tapu Lele"),
            Map.entry("tapubulu", "Tapu Bulu"),
            Map.entry("tapufini", "Tapu Fini"),
            Map.entry("wochien", "Wo-Chien"),
            Map.entry("chienpao", "Chien-Pao"),
            Map.entry("tinglu", "Ting-Lu"),
            Map.entry("chiyu", "Chi-Yu"),
            Map.entry("walkingwake", "Walking Wake"),
            Map.entry("gougingfire", "Gouging Fire"),
            Map.entry("ragingbolt", "Raging Bolt"));

    private final Screen parent;
    /**
     * One renderer per screen, so its name caches and its single error report last only as long as
     * this screen.
     */
    private final CobblemonIconRenderer iconRenderer = new CobblemonIconRenderer();

    /**
     * Ordered by refreshEntries; a header is drawn at each change of generation along this order.
     */
    private List<SpawnEntry> entries = List.of();
    /**
     * Pixels scrolled from the top of the list content, kept between 0 and content height minus
     * viewport by clampScroll.
     */
    private double scroll;
    private String status = "";

    public SpawnConfigScreen(Screen parent) {
        super(Component.literal("Cobblemon Legendary Dogs - Spawn Configuration"));
        this.parent = parent;
        refreshEntries();
    }

    /**
     * Sorts by dex number and then case-insensitively by pokemon name, so entries without a dex
     * prefix come last. On failure the list empties and the message goes to the status line.
     * Scroll is clamped afterwards because the content may have shrunk.
     */
    void refreshEntries() {
        try {
            List<SpawnEntry> loaded = new ArrayList<>(SpawnConfigManager.loadEntries());
            loaded.sort(Comparator.comparingInt(SpawnConfigScreen::dexNumber)
                    .thenComparing(entry -> entry.text("pokemon"), String.CASE_INSENSITIVE_ORDER));
            entries = loaded;
            status = "Loaded " + loaded.size() + " Pokemon spawn entries";
        } catch (Exception exception) {
            entries = List.of();
            status = "Could not load configuration: " + exception.getMessage();
        }
        clampScroll();
    }

    @Override
    protected void init() {
        // init runs again when the window is resized, so old buttons are cleared before the two
        // footer buttons are placed for the new size.
        clearWidgets();
        int centerX = width / 2;
        addButton(centerX - 105, height - 27, 135, 20, "Open JSON Folder", button -> openFolder());
        addButton(centerX + 35, height - 27, 70, 20, "Done", button -> onClose());
    }

    private Button addButton(int x, int y, int buttonWidth, int buttonHeight, String label,
                             Button.OnPress onPress) {
        Button button = Button.builder(Component.literal(label), onPress)
                .bounds(x, y, buttonWidth, buttonHeight)
                .build();
        addRenderableWidget(button);
        return button;
    }

    private int listTop() {
        return 50;
    }

    private int listBottom() {
        return height - 34;
    }

    private int listLeft() {
        // The list is centred and at most 420 pixels wide, with a 12-pixel margin on narrow
        // windows; a width of 300 gives 12 to 288.
        return Math.max(12, width / 2 - 210);
    }

    private int listRight() {
        return Math.min(width - 12, width / 2 + 210);
    }

    /**
     * Backslashes become slashes before matching; an entry with no name or no prefix returns
     * Integer.MAX_VALUE so it sorts after all numbered ones.
     */
    private static int dexNumber(SpawnEntry entry) {
        String relative = entry.relativeName();
        if (relative != null) {
            Matcher matcher = DEX_PREFIX.matcher(relative.replace('\\', '/'));
            if (matcher.find()) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException ignored) {
                    return Integer.MAX_VALUE;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Maps a dex number to its generation by upper bounds, so 243 is above 151 and at most 251,
     * giving 2. Zero and anything above 1025, including MAX_VALUE for unnumbered entries, fall
     * into group 0, shown as Other / Custom.
     */
    private static int generationForDex(int dexNumber) {
        if (dexNumber < 1) return 0;
        if (dexNumber <= 151) return 1;
        if (dexNumber <= 251) return 2;
        if (dexNumber <= 386) return 3;
        if (dexNumber <= 493) return 4;
        if (dexNumber <= 649) return 5;
        if (dexNumber <= 721) return 6;
        if (dexNumber <= 809) return 7;
        if (dexNumber <= 905) return 8;
        if (dexNumber <= 1025) return 9;
        return 0;
    }

    private static int generation(SpawnEntry entry) {
        return generationForDex(dexNumber(entry));
    }

    private int generationHeaderCount() {
        int headers = 0;
        int currentGeneration = -1;
        for (SpawnEntry entry : entries) {
            int generation = generation(entry);
            if (generation != currentGeneration) {
                headers++;
                currentGeneration = generation;
            }
        }
        return headers;
    }

    /**
     * Example: 3 entries over 2 generations need 3*40 + 2*24 = 168 pixels.
     */
    private int contentHeight() {
        return entries.size() * ROW_HEIGHT + generationHeaderCount() * HEADER_HEIGHT;
    }

    /**
     * The viewport is floored at 0 for tiny windows; content of 168 with a viewport of 100 allows
     * scrolling from 0 to 68.
     */
    private void clampScroll() {
        int viewport = Math.max(0, listBottom() - listTop());
        double maximum = Math.max(0, contentHeight() - viewport);
        scroll = Math.max(0D, Math.min(scroll, maximum));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (mouseX >= listLeft() && mouseX <= listRight() && mouseY >= listTop() && mouseY <= listBottom()) {
            // Each wheel notch moves 0.72 of a row, 28.8 pixels; a positive vertical value scrolls
            // toward the top.
            scroll -= vertical * ROW_HEIGHT * 0.72D;
            clampScroll();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && mouseX >= listLeft() && mouseX <= listRight() && mouseY >= listTop() && mouseY <= listBottom()) {
            // Converts the click to content coordinates, then replays the header-and-row layout
            // until a row contains it; a click on a header or below the last row falls through to
            // super. Example: at scroll 0, localY 30 lands in the first row, which spans 24 to 64
            // after one header.
            double localY = mouseY - listTop() + scroll;
            int rowY = 0;
            int currentGeneration = -1;
            for (SpawnEntry entry : entries) {
                int generation = generation(entry);
                if (generation != currentGeneration) {
                    rowY += HEADER_HEIGHT;
                    currentGeneration = generation;
                }
                if (localY >= rowY && localY < rowY + ROW_HEIGHT) {
                    // Opens the editor for the clicked entry, passing this screen along as its
                    // parent.
                    minecraft.setScreen(new SpawnEditScreen(this, entry));
                    return true;
                }
                rowY += ROW_HEIGHT;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.fill(width / 2 - 230, 4, width / 2 + 230, height - 4, 0xFF0D0D17);
        int centerX = width / 2;
        graphics.drawCenteredString(font, title, centerX, 10, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.literal("Click a Pokemon to edit its spawn settings"), centerX, 25, 0xB8B8B8);

        int left = listLeft();
        int right = listRight();
        int top = listTop();
        int bottom = listBottom();
        graphics.fill(left - 1, top - 1, right + 1, bottom + 1, 0xFF0F1119);
        // Clips drawing to the list box; only headers and rows overlapping top to bottom are
        // drawn, but y advances for every entry so positions match mouseClicked.
        graphics.enableScissor(left, top, right, bottom);

        int y = top - (int) scroll;
        int currentGeneration = -1;
        int rowIndex = 0;
        for (SpawnEntry entry : entries) {
            int generation = generation(entry);
            if (generation != currentGeneration) {
                if (y + HEADER_HEIGHT > top && y < bottom) {
                    graphics.fill(left, y, right, y + HEADER_HEIGHT - 2, 0xFF252A38);
                    String headerText = generation == 0 ? "Other / Custom" : "Generation " + generation;
                    graphics.drawCenteredString(font, Component.literal(headerText), centerX, y + 7, 0xFFE9D58A);
                }
                y += HEADER_HEIGHT;
                currentGeneration = generation;
            }

            if (y + ROW_HEIGHT > top && y < bottom) {
                boolean hovered = mouseX >= left && mouseX <= right && mouseY >= y && mouseY < y + ROW_HEIGHT;
                // Rows alternate two shades by entry index, which headers do not affect, and the
                // hover colour overrides both.
                graphics.fill(left, y, right, y + ROW_HEIGHT - 2,
                        hovered ? 0xFF3C4558 : ((rowIndex & 1) == 0 ? 0xFF1F2530 : 0xFF272D37));

                // A centred "?" stands in whenever the reflective icon draw returns false.
                if (!iconRenderer.render(graphics, entry.text("pokemon"), left + 20, y + 4, partialTick)) {
                    graphics.drawCenteredString(font, Component.literal("?"), left + 20, y + 15, 0xAAAAAA);
                }

                int textX = left + 43;
                graphics.drawString(font, Component.literal(displayName(entry.text("pokemon"))), textX, y + 7,
                        entry.enabled() ? 0xFFFFFF : 0x888888);
                String summary = (entry.enabled() ? "Enabled" : "Disabled") + " | " + entry.text("bucket")
                        + " | weight " + entry.text("weight") + " | level " + entry.text("level");
                graphics.drawString(font, Component.literal(summary), textX, y + 23,
                        entry.enabled() ? 0xB8DDE8 : 0x777777);
            }
            y += ROW_HEIGHT;
            rowIndex++;
        }

        graphics.disableScissor();
        // Drawn after the scissor is disabled because its line at y 37 sits above the list top of
        // 50.
        if (!status.isEmpty()) {
            graphics.drawCenteredString(font, Component.literal(status), centerX, 37, 0xA0A0A0);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Uses a special spelling when the lowercased name has one, otherwise capitalizes only the
     * first character, so raikou becomes Raikou; an empty name shows "Unknown Pokemon".
     */
    static String displayName(String pokemon) {
        String special = SPECIAL_NAMES.get(pokemon.toLowerCase());
        if (special != null) {
            return special;
        }
        if (pokemon.isEmpty()) {
            return "Unknown Pokemon";
        }
        return Character.toUpperCase(pokemon.charAt(0)) + pokemon.substring(1);
    }

    /**
     * Reports the result on the status line and shows the spawns root path when the folder could
     * not be opened.
     */
    private void openFolder() {
        boolean opened = SpawnConfigManager.openSpawnsFolder();
        status = opened
                ? "JSON configuration folder opened."
                : "Could not open folder: " + SpawnConfigManager.spawnsRoot();
    }

    @Override
    public void onClose() {
        // Goes back to the screen that opened this one.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape does not close this screen, so the Done button is the way back.
        return false;
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
    }
}
