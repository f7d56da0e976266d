/*
 * Shows an editor for one spawn file's first spawn entry. init lays out an enable toggle, a rarity
 * toggle and five text fields filled from the entry, and render draws their labels plus a one-line
 * status message. The toggle buttons write to the entry at once, while the text fields reach it
 * only when saveCurrent validates them, writes them into the entry and saves it to disk. Leaving
 * goes through closeEditor, which saves first and returns to the parent list only on success, so
 * invalid input keeps the player on this screen. Reset replaces the entry object with a freshly
 * loaded one and rebuilds the widgets from it.
 */
package garbevia.configurable.legendary_dogs.client;

import garbevia.configurable.legendary_dogs.config.SpawnConfigManager;
import garbevia.configurable.legendary_dogs.config.SpawnEntry;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SpawnEditScreen extends Screen {
    /**
     * Rarity values in the order the rarity button cycles through them; the current bucket text is
     * looked up here by exact match.
     */
    private static final List<String> BUCKETS = List.of("common", "uncommon", "rare", "ultra-rare");
    private final SpawnConfigScreen parent;
    /**
     * Not final because resetCurrent swaps in a newly loaded entry; every widget and label reads
     * from whichever entry is current.
     */
    private SpawnEntry entry;
    /**
     * Message shown above the bottom buttons, where an empty string hides it; the colour below is
     * packed RGB passed to drawCenteredString.
     */
    private String status = "";
    private int statusColor = 0xA0A0A0;
    private Button enabledButton;
    private Button bucketButton;
    private EditBox weightField;
    private EditBox levelField;
    private EditBox contextField;
    private EditBox biomesField;
    private EditBox presetsField;

    public SpawnEditScreen(SpawnConfigScreen parent, SpawnEntry entry) {
        super(Component.literal("Edit Pokemon Spawn"));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void init() {
        // Removes widgets from any earlier layout so a rebuild after reset does not stack a second
        // set of buttons and fields.
        this.clearWidgets();
        int x = this.width / 2;
        // The enable toggle flips the flag on the entry immediately and refreshes its own label,
        // but nothing is written to disk until a save.
        this.enabledButton = this.addButton(x - 150, 42, 145, 20, this.enabledLabel(), button -> {
            this.entry.enabled(!this.entry.enabled());
            this.enabledButton.setMessage(Component.literal(this.enabledLabel()));
        });
        this.bucketButton = this.addButton(x + 5, 42, 145, 20, this.bucketLabel(), button -> this.cycleBucket());
        // Fields start from the entry's current values; the list fields show their items joined by
        // comma and space.
        this.weightField = this.field(x - 60, 70, 210, this.entry.text("weight"), "Example: 0.1");
        this.levelField = this.field(x - 60, 94, 210, this.entry.text("level"), "Example: 50-70");
        this.contextField = this.field(x - 60, 118, 210, this.entry.text("context"), "grounded / submerged / seafloor");
        this.biomesField = this.field(x - 60, 142, 210, this.entry.listText("biomes"), "Comma-separated biome tags");
        this.presetsField = this.field(x - 60, 166, 210, this.entry.listText("presets"), "Comma-separated presets");
        // The bottom button row sits 27 pixels above the screen edge, with the status line drawn
        // at height minus 40 just above it.
        int y = this.height - 27;
        this.addButton(x - 154, y, 68, 20, "Save", button -> this.saveCurrent());
        this.addButton(x - 82, y, 68, 20, "Reset", button -> this.resetCurrent());
        this.addButton(x - 10, y, 98, 20, "JSON Folder", button -> this.openFolder());
        this.addButton(x + 92, y, 62, 20, "Back", button -> this.closeEditor());
    }

    private EditBox field(int x, int y, int width, String value, String hint) {
        EditBox box = new EditBox(this.font, x, y, width, 20, Component.literal(hint));
        // Raised from the EditBox default so long biome or preset lists are not cut off.
        box.setMaxLength(2048);
        box.setValue(value);
        box.setHint(Component.literal(hint));
        this.addRenderableWidget(box);
        return box;
    }

    private Button addButton(int x, int y, int width, int height, String label, Button.OnPress action) {
        Button button = Button.builder(Component.literal(label), action).bounds(x, y, width, height).build();
        this.addRenderableWidget(button);
        return button;
    }

    private void cycleBucket() {
        // An unknown or missing bucket gives index -1, and (-1 + 1 + 4) % 4 = 0 wraps it to
        // common; from ultra-rare, (3 + 1 + 4) % 4 = 0 also wraps to common.
        int index = BUCKETS.indexOf(this.entry.text("bucket"));
        this.entry.text("bucket", BUCKETS.get((index + 1 + BUCKETS.size()) % BUCKETS.size()));
        this.bucketButton.setMessage(Component.literal(this.bucketLabel()));
    }

    private boolean saveCurrent() {
        try {
            // Commas become dots so 0,1 is read as 0.1; text that is not a number throws
            // NumberFormatException, which the catch below turns into the status message.
            double weight = Double.parseDouble(this.weightField.getValue().trim().replace(',', '.'));
            // NaN and the infinities are rejected along with negative values.
            if (!Double.isFinite(weight) || weight < 0) {
                throw new IllegalArgumentException("Weight must be a number greater than or equal to 0");
            }
            if (this.levelField.getValue().isBlank()) {
                throw new IllegalArgumentException("Level cannot be empty");
            }
            if (this.contextField.getValue().isBlank()) {
                throw new IllegalArgumentException("Context cannot be empty");
            }
            if (this.biomesField.getValue().isBlank()) {
                throw new IllegalArgumentException("Biome list cannot be empty");
            }
            // Writing starts only after every check passes, so a rejected save leaves the entry's
            // text values untouched; presets alone may be blank.
            this.entry.number("weight", weight);
            this.entry.text("level", this.levelField.getValue());
            this.entry.text("context", this.contextField.getValue());
            this.entry.listText("biomes", this.biomesField.getValue());
            this.entry.listText("presets", this.presetsField.getValue());
            this.entry.save();
            SpawnConfigManager.markChanged();
            ReloadPrompt.show(this);
            this.status = "Saved. The running world will reload the changes automatically.";
            this.statusColor = 0x55FF55;
            // The result tells closeEditor whether it may leave the screen.
            return true;
        } catch (Exception exception) {
            this.status = "Error: " + exception.getMessage();
            this.statusColor = 0xFF5555;
            return false;
        }
    }

    private void resetCurrent() {
        try {
            // The name is captured before the reset so the reloaded entry can be found, since the
            // old entry's map still holds the edited values.
            String relativeName = this.entry.relativeName();
            SpawnConfigManager.reset(this.entry);
            // Reloads all entries and picks the matching one; if none matches, orElseThrow throws
            // and the catch reports the failure.
            this.entry = SpawnConfigManager.loadEntries().stream()
                    .filter(candidate -> candidate.relativeName().equals(relativeName))
                    .findFirst()
                    .orElseThrow();
            this.status = "Default settings restored for this Pokemon.";
            this.statusColor = 0x55FF55;
            // Rebuilding reruns init, so the buttons and fields repopulate from the restored
            // entry.
            this.rebuildWidgets();
        } catch (Exception exception) {
            this.status = "Reset failed: " + exception.getMessage();
            this.statusColor = 0xFF5555;
        }
    }

    private void openFolder() {
        // The status reports only whether the folder opener process could be started.
        this.status = SpawnConfigManager.openSpawnsFolderStatus();
        this.statusColor = 0xFFFF55;
    }

    private void closeEditor() {
        // A failed save leaves the error in the status and keeps the editor open; on success the
        // parent reloads its entries before it is shown again.
        if (this.saveCurrent()) {
            this.parent.refreshEntries();
            this.minecraft.setScreen(this.parent);
        }
    }

    private String enabledLabel() {
        return "Spawn: " + (this.entry.enabled() ? "ENABLED" : "DISABLED");
    }

    private String bucketLabel() {
        return "Rarity: " + this.entry.text("bucket");
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        // Dark opaque panel 360 pixels wide, centred and drawn before the text and widgets so they
        // appear on top of it.
        graphics.fill(this.width / 2 - 180, 4, this.width / 2 + 180, this.height - 4, 0xFF0D1117);
        int x = this.width / 2;
        graphics.drawCenteredString(this.font,
                Component.literal(SpawnConfigScreen.displayName(this.entry.text("pokemon")) + " - Spawn Configuration"),
                x,
                10,
                0xFFFFFF);
        graphics.drawCenteredString(this.font, Component.literal(this.entry.relativeName()), x, 25, 0x999999);
        // Labels sit 6 pixels below each field's top so they line up with the text inside the
        // 20-pixel-tall fields.
        graphics.drawString(this.font, Component.literal("Weight"), x - 150, 76, 0xFFFFFF);
        graphics.drawString(this.font, Component.literal("Level"), x - 150, 100, 0xFFFFFF);
        graphics.drawString(this.font, Component.literal("Context"), x - 150, 124, 0xFFFFFF);
        graphics.drawString(this.font, Component.literal("Biomes"), x - 150, 148, 0xFFFFFF);
        graphics.drawString(this.font, Component.literal("Presets"), x - 150, 172, 0xFFFFFF);
        if (!this.status.isEmpty()) {
            graphics.drawCenteredString(this.font, Component.literal(this.status), x, this.height - 40, this.statusColor);
        }
        // The superclass draws the widgets last, over the panel and labels.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Closing by any route the screen framework uses goes through the save-and-return path, so
        // the screen cannot close with invalid input.
        this.closeEditor();
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape does nothing here; the Back button is the way out.
        return false;
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
    }
}
