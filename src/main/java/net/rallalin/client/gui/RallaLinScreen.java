/*
 * Draws a centered control panel with five pages (main, stats, history, settings and admin) and
 * turns button presses into "rallalin ..." command strings handed to sendCommand. Each page change
 * runs rebuildWidgets, which clears the widget set and the two side lists hoverTips and
 * styledButtons; the page's init method then adds each button to all three. Rendering draws the
 * backdrop, the HUD preview and the panel for currentPage, then calls the super render, and
 * finally repaints every styled button on top with a label computed for that frame. Hovering any
 * widget listed in hoverTips replaces the header title with that widget's tooltip. Admin values
 * are mirrored from OutbreakConfig into local fields, so button labels change as soon as they are
 * clicked; the stats and history pages send a sync command each time they are built.
 */
package net.rallalin.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.rallalin.client.ClientHistoryState;
import net.rallalin.client.ClientStatsState;
import net.rallalin.client.OutbreakHudClientState;
import net.rallalin.config.OutbreakConfig;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class RallaLinScreen extends class_437 {
    /**
     * The panel is a 386 by 386 square, and every page position below is an offset from panelX and
     * panelY, so centering is the only thing that moves the layout.
     */
    private static final int PANEL_WIDTH = 386;
    private static final int PANEL_HEIGHT = 386;
    /**
     * Two columns of 145-pixel buttons fit the panel: the left column starts at panelX+24 and ends
     * at +169, and the right column starts at 386-24-145 = +217, which leaves a 48-pixel gap
     * between them.
     */
    private static final int BUTTON_WIDTH = 145;
    private static final int BUTTON_HEIGHT = 20;

    /**
     * Set in method_25426 from field_22789 and field_22790, for example (854-386)/2 = 234; a
     * screen narrower than 386 gives a negative origin.
     */
    private int panelX;
    private int panelY;
    /**
     * Kept across method_25426 calls, so a re-init returns to the same page; a stored ADMIN is
     * dropped back to MAIN there if the permission check fails.
     */
    private Page currentPage = Page.MAIN;
    /**
     * These fields exist so that resolveButtonLabel can recognise the buttons by reference. They
     * can still hold buttons from an earlier page, but only entries currently in styledButtons are
     * ever passed to that method.
     */
    private class_4185 hudButton;
    private class_4185 alertsButton;
    private RareSoundSlider rareSoundSlider;

    private class_4185 pseudoButton;
    private class_4185 rewardsButton;
    private class_4185 durationButton;
    private class_4185 spawnIntervalButton;
    private class_4185 chanceButton;

    /**
     * Local copies of OutbreakConfig values. A click changes one of these and then sends a
     * command, so the label shows the new value on the next frame without waiting for the config
     * to change.
     */
    private boolean adminPseudoEnabled;
    private boolean adminRewardsEnabled;
    private int adminDurationMinutes;
    private int adminSpawnIntervalSeconds;
    private int adminChancePercent;

    /**
     * The order of insertion matters: getHoveredDescription returns the first widget under the
     * mouse. styledButtons holds the buttons whose look and label drawStyledButtons repaints each
     * frame.
     */
    private final List<HoverWidgetTip> hoverTips = new ArrayList<>();
    private final List<StyledButton> styledButtons = new ArrayList<>();

    public RallaLinScreen() {
        super(class_2561.method_43470("Cobblemon: Outbreaks & Combos"));
    }

    @Override
    protected void method_25426() {
        // Centers the panel from the screen size; the result is recomputed on every init, so a
        // resize keeps the panel centered.
        this.panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        this.panelY = (this.field_22790 - PANEL_HEIGHT) / 2;

        // A remembered admin page is dropped here if the player no longer passes canUseAdminPage.
        if (this.currentPage == Page.ADMIN && !canUseAdminPage()) {
            this.currentPage = Page.MAIN;
        }

        // Every init overwrites any admin value changed by a click with whatever OutbreakConfig
        // currently holds on the client.
        refreshAdminConfigState();
        rebuildWidgets();
    }

    private void rebuildWidgets() {
        // The two lists are cleared together with method_37067, so hover and styled entries only
        // refer to the widgets the page builds below.
        this.method_37067();
        this.hoverTips.clear();
        this.styledButtons.clear();
        if (this.currentPage == Page.MAIN) {
            initMainPage();
        } else if (this.currentPage == Page.STATS) {
            initStatsPage();
        } else if (this.currentPage == Page.HISTORY) {
            initHistoryPage();
        } else if (this.currentPage == Page.SETTINGS) {
            initSettingsPage();
        } else if (canUseAdminPage()) {
            initAdminPage();
        } else {
            this.currentPage = Page.MAIN;
            initMainPage();
        }
    }

    private void initMainPage() {
        // Button rows sit at +84, +140 and +196, each 16 pixels below the top of the INFO, RECORDS
        // and OPTIONS boxes drawn by drawMainPage at +68, +124 and +180.
        int leftX = this.panelX + 24;
        int rightX = this.panelX + PANEL_WIDTH - 24 - BUTTON_WIDTH;
        int infoY = this.panelY + 84;

        addCommandButton(leftX, infoY, BUTTON_WIDTH, "Nearby Info", "rallalin nearby",
                "Shows nearby outbreak and biome status.");
        addCommandButton(rightX, infoY, BUTTON_WIDTH, "Outbreak Info", "rallalin info",
                "Shows the current outbreak species, area, progress, timer, and odds.");

        int recordsY = this.panelY + 140;
        // requestStats is true, so this click sends statssync, and initStatsPage sends it again
        // when it builds the page.
        addPageButton(leftX, recordsY, BUTTON_WIDTH, "Stats", Page.STATS, true,
                "Opens your live Cobblemon hunting record.");
        addPageButton(rightX, recordsY, BUTTON_WIDTH, "History", Page.HISTORY, false,
                "Shows recent outbreak history for this world.");

        // Without admin rights the Settings button alone spans the full inner width, 386-48 = 338
        // pixels, instead of sharing the row with Admin Tools.
        int optionsY = this.panelY + 196;
        if (canUseAdminPage()) {
            addPageButton(leftX, optionsY, BUTTON_WIDTH, "Settings", Page.SETTINGS, false,
                    "Opens HUD, alert, and sound settings.");
            addPageButton(rightX, optionsY, BUTTON_WIDTH, "Admin Tools", Page.ADMIN, false,
                    "Opens operator-only outbreak debug and config controls.");
        } else {
            addPageButton(this.panelX + 24, optionsY, PANEL_WIDTH - 48, "Settings", Page.SETTINGS, false,
                    "Opens HUD, alert, and sound settings.");
        }
    }

    private void initStatsPage() {
        // The Back button sits at panelY+386-34 = panelY+352, below the stats sections, which end
        // at +284.
        addPageButton(this.panelX + 24, this.panelY + PANEL_HEIGHT - 34, PANEL_WIDTH - 48, "Back", Page.MAIN, false,
                "Returns to the main control page.");
        // This runs on every build of the page, including a re-init from method_25426, so each one
        // requests fresh data; the values shown come from ClientStatsState.
        sendCommand("rallalin statssync");
    }

    private void initHistoryPage() {
        addPageButton(this.panelX + 24, this.panelY + PANEL_HEIGHT - 34, PANEL_WIDTH - 48, "Back", Page.MAIN, false,
                "Returns to the main control page.");
        // History rows are read from ClientHistoryState when drawing, and this request lets them
        // update while the page is open.
        sendCommand("rallalin historysync");
    }

    private void initSettingsPage() {
        // Rows are 26 pixels apart (a 20-pixel button plus a 6-pixel gap) inside the PLAYER
        // SETTINGS box, which runs from +68 to +190.
        int y = this.panelY + 84;
        addHudCycleButton(this.panelX + 24, y, PANEL_WIDTH - 48, BUTTON_HEIGHT);
        addAlertsToggleButton(this.panelX + 24, y + 26, PANEL_WIDTH - 48, BUTTON_HEIGHT);
        addRareSoundSlider(this.panelX + 24, y + 52, PANEL_WIDTH - 48, BUTTON_HEIGHT);

        addPageButton(this.panelX + 24, this.panelY + PANEL_HEIGHT - 34, PANEL_WIDTH - 48, "Back", Page.MAIN, false,
                "Returns to the main control page.");
    }

    private void initAdminPage() {
        refreshAdminConfigState();

        int leftX = this.panelX + 24;
        int rightX = this.panelX + PANEL_WIDTH - 24 - BUTTON_WIDTH;
        // The tool rows at +84, +110 and +136 fall inside the OUTBREAK TOOLS box drawn from +68 to
        // +180.
        int y = this.panelY + 84;

        addCommandButton(leftX, y, BUTTON_WIDTH, "Random Outbreak", "rallalin random",
                "Starts a random nearby outbreak. Operator only.");
        addCommandButton(rightX, y, BUTTON_WIDTH, "Force Spawn", "rallalin forcespawn",
                "Spawns an outbreak clump nearby. Operator only.");
        addCommandButton(leftX, y + 26, BUTTON_WIDTH, "Stop Outbreak", "rallalin stop",
                "Stops the current outbreak. Operator only.");
        addCommandButton(rightX, y + 26, BUTTON_WIDTH, "Reset Combo", "rallalin resetcombo",
                "Resets your current catch combo.");
        addCommandButton(leftX, y + 52, BUTTON_WIDTH, "Test Catch Wooloo", "rallalin testcatch wooloo",
                "Adds a test catch for quick stat/combo testing.");
        addCommandButton(rightX, y + 52, BUTTON_WIDTH, "Biome", "rallalin biome",
                "Shows the biome name to use in outbreak commands.");

        // The config rows start at +206, 16 pixels below the ADMIN CONFIG box top at +190. The
        // reset row at y+78 = +284 still ends inside that box, whose bottom is at +312.
        int configY = this.panelY + 206;
        addAdminConfigButtons(leftX, rightX, configY);

        addPageButton(this.panelX + 24, this.panelY + PANEL_HEIGHT - 34, PANEL_WIDTH - 48, "Back", Page.MAIN, false,
                "Returns to the main control page.");
    }

    private void addAdminConfigButtons(int leftX, int rightX, int y) {
        // Each toggle flips the local field first and then sends the new state, so the label read
        // by resolveButtonLabel already shows the change.
        this.pseudoButton = class_4185.method_46430(class_2561.method_43473(), btn -> {
            this.adminPseudoEnabled = !this.adminPseudoEnabled;
            sendCommand("rallalin guiconfig pseudo " + (this.adminPseudoEnabled ? "on" : "off"));
        }).method_46434(leftX, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
        addStyledAdminWidget(this.pseudoButton, "Toggles pseudo-legendary outbreaks without chat spam.");

        this.rewardsButton = class_4185.method_46430(class_2561.method_43473(), btn -> {
            this.adminRewardsEnabled = !this.adminRewardsEnabled;
            sendCommand("rallalin guiconfig rewards " + (this.adminRewardsEnabled ? "on" : "off"));
        }).method_46434(rightX, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
        addStyledAdminWidget(this.rewardsButton, "Toggles outbreak milestone rewards without chat spam.");

        this.durationButton = class_4185.method_46430(class_2561.method_43473(), btn -> {
            // Steps through the fixed list, for example 20 becomes 30 and 60 wraps around to 10.
            this.adminDurationMinutes = nextValue(this.adminDurationMinutes, new int[]{10, 15, 20, 30, 45, 60});
            sendCommand("rallalin guiconfig duration " + this.adminDurationMinutes);
        }).method_46434(leftX, y + 26, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
        addStyledAdminWidget(this.durationButton, "Cycles outbreak duration and saves it silently.");

        this.spawnIntervalButton = class_4185.method_46430(class_2561.method_43473(), btn -> {
            // Uses the same step list as duration, so an interval of 45 becomes 60 and 60 wraps to
            // 10.
            this.adminSpawnIntervalSeconds = nextValue(this.adminSpawnIntervalSeconds, new int[]{10, 15, 20, 30, 45, 60});
            sendCommand("rallalin guiconfig spawninterval " + this.adminSpawnIntervalSeconds);
        }).method_46434(rightX, y + 26, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
        addStyledAdminWidget(this.spawnIntervalButton, "Cycles passive outbreak spawn interval and saves it silently.");

        this.chanceButton = class_4185.method_46430(class_2561.method_43473(), btn -> {
            // Steps in whole percent, for example 25 becomes 35 and 50 wraps to 5; the server
            // receives the percent, not a fraction.
            this.adminChancePercent = nextValue(this.adminChancePercent, new int[]{5, 10, 15, 20, 25, 35, 50});
            sendCommand("rallalin guiconfig chancepercent " + this.adminChancePercent);
        }).method_46434(leftX, y + 52, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431();
        addStyledAdminWidget(this.chanceButton, "Cycles random outbreak chance and saves it silently.");

        // This click leaves the admin fields untouched; they are read again from OutbreakConfig
        // only on the next page init.
        addCommandButton(rightX, y + 52, BUTTON_WIDTH, "Reload Config", "rallalin guiconfig reload",
                "Reloads config silently. Button labels refresh when reopening this page.");

        addAdminResetDefaultsButton(this.panelX + 24, y + 78, PANEL_WIDTH - 48);
    }

    private void addAdminResetDefaultsButton(int x, int y, int width) {
        class_4185 button = class_4185.method_46430(class_2561.method_43473(), btn -> {
            // Local fields are set from the OutbreakConfig default constants before the command is
            // sent, so the labels show the defaults at once.
            this.adminPseudoEnabled = OutbreakConfig.DEFAULT_ALLOW_PSEUDO_OUTBREAKS;
            this.adminRewardsEnabled = OutbreakConfig.DEFAULT_OUTBREAK_REWARDS_ENABLED;
            this.adminDurationMinutes = OutbreakConfig.DEFAULT_OUTBREAK_DURATION_MINUTES;
            this.adminSpawnIntervalSeconds = OutbreakConfig.DEFAULT_OUTBREAK_SPAWN_INTERVAL_SECONDS;
            // Uses the same rounding as refreshAdminConfigState, so the label matches what a later
            // refresh would show.
            this.adminChancePercent = (int) Math.round(OutbreakConfig.DEFAULT_RANDOM_OUTBREAK_CHANCE * 100.0D);
            sendCommand("rallalin guiconfig resetdefaults");
        }).method_46434(x, y, width, BUTTON_HEIGHT).method_46431();
        this.method_37063(button);
        this.hoverTips.add(new HoverWidgetTip(button, "Resets admin config to the default balanced values without chat spam."));
        // A fixed label with no colon, so drawButtonLabel centers it in a single color.
        this.styledButtons.add(new StyledButton(button, "Reset Config Defaults"));
    }

    private void addStyledAdminWidget(class_4185 button, String tooltip) {
        this.method_37063(button);
        this.hoverTips.add(new HoverWidgetTip(button, tooltip));
        // A null label means resolveButtonLabel must find this button through one of the admin
        // button fields.
        this.styledButtons.add(new StyledButton(button, null));
    }

    private void addCommandButton(int x, int y, int width, String label, String command, String tooltip) {
        // The button text is empty on purpose; the visible text is painted over it by
        // drawStyledButtons from the StyledButton label.
        class_4185 button = class_4185.method_46430(class_2561.method_43473(), btn -> sendCommand(command))
                .method_46434(x, y, width, BUTTON_HEIGHT)
                .method_46431();
        this.method_37063(button);
        this.hoverTips.add(new HoverWidgetTip(button, tooltip));
        this.styledButtons.add(new StyledButton(button, label));
    }

    private void addPageButton(int x, int y, int width, String label, Page page, boolean requestStats, String tooltip) {
        class_4185 button = class_4185.method_46430(class_2561.method_43473(), btn -> {
            // requestStats only has an effect together with the STATS page; for any other target
            // it is ignored.
            if (requestStats && page == Page.STATS) {
                sendCommand("rallalin statssync");
            }
            // The permission is checked again at click time because it can change while the screen
            // is open; a refused click leaves the page as it is.
            if (page == Page.ADMIN && !canUseAdminPage()) {
                return;
            }
            // The widget set is rebuilt from inside the click handler, replacing this very button.
            this.currentPage = page;
            rebuildWidgets();
        }).method_46434(x, y, width, BUTTON_HEIGHT).method_46431();
        this.method_37063(button);
        this.hoverTips.add(new HoverWidgetTip(button, tooltip));
        this.styledButtons.add(new StyledButton(button, label));
    }

    private void addHudCycleButton(int x, int y, int width, int height) {
        // Only client state changes here and no command is sent; both the label and the top-left
        // preview read the mode again each frame.
        this.hudButton = class_4185.method_46430(class_2561.method_43473(), btn -> OutbreakHudClientState.cycleHudMode())
                .method_46434(x, y, width, height)
                .method_46431();
        this.method_37063(hudButton);
        this.hoverTips.add(new HoverWidgetTip(hudButton, "Cycles the HUD between Off, Compact, and Full. Preview updates in the top-left."));
        this.styledButtons.add(new StyledButton(hudButton, null));
    }

    private void addAlertsToggleButton(int x, int y, int width, int height) {
        this.alertsButton = class_4185.method_46430(class_2561.method_43473(), btn -> {
            // The toggle runs locally first, and the command then sends the resulting state, so
            // the client and the server get the same value from a single click.
            OutbreakHudClientState.toggleAlerts();
            if (OutbreakHudClientState.areAlertsEnabled()) {
                sendCommand("rallalin alerts on");
            } else {
                sendCommand("rallalin alerts off");
            }
        }).method_46434(x, y, width, height).method_46431();
        this.method_37063(alertsButton);
        this.hoverTips.add(new HoverWidgetTip(alertsButton, "Toggles outbreak alert messages on or off."));
        this.styledButtons.add(new StyledButton(alertsButton, null));
    }

    private void addRareSoundSlider(int x, int y, int width, int height) {
        // The stored percent becomes the slider's 0 to 1 value, for example 75 becomes 0.75.
        this.rareSoundSlider = new RareSoundSlider(x, y, width, height,
                OutbreakHudClientState.getRareSoundVolumePercent() / 100.0D);
        this.method_37063(rareSoundSlider);
        // The slider only gets a hover tip. It is not a class_4185, so it keeps its own rendering
        // and label instead of a StyledButton overlay.
        this.hoverTips.add(new HoverWidgetTip(rareSoundSlider, "Adjusts rare outbreak sound volume. Only Rare, Very Rare, and Pseudo outbreaks use this sound."));
    }

    private void refreshAdminConfigState() {
        this.adminPseudoEnabled = OutbreakConfig.allowPseudoOutbreaks;
        this.adminRewardsEnabled = OutbreakConfig.outbreakRewardsEnabled;
        this.adminDurationMinutes = OutbreakConfig.outbreakDurationMinutes;
        this.adminSpawnIntervalSeconds = OutbreakConfig.outbreakSpawnIntervalSeconds;
        // The chance is a fraction in OutbreakConfig. Rounding matters here: 0.29*100.0 is
        // 28.999999999999996, which a plain cast would turn into 28 rather than 29.
        this.adminChancePercent = (int) Math.round(OutbreakConfig.randomOutbreakChance * 100.0D);
    }

    private int nextValue(int current, int[] values) {
        // Returns the entry after the first value that is greater than or equal to current,
        // wrapping at the end. The list must be ascending: with the duration list, 25 matches 30
        // and returns 45, and 3 matches 10 and returns 15.
        for (int i = 0; i < values.length; i++) {
            if (current <= values[i]) {
                return values[(i + 1) % values.length];
            }
        }
        // Reached only when current is larger than every entry, for example 90 gives 10.
        return values[0];
    }

    private boolean canUseAdminPage() {
        class_310 client = class_310.method_1551();
        // With no field_1724 present the admin page is always refused; otherwise the result of
        // method_5687(2) decides.
        return client.field_1724 != null && client.field_1724.method_5687(2);
    }

    private String getHudButtonLabel() {
        // The text starts with "HUD Mode:", which getSettingValueColor lowercases and matches as
        // "hud mode:".
        return "HUD Mode: " + OutbreakHudClientState.getHudMode().getLabel();
    }

    private String getAlertsButtonLabel() {
        return "Alerts: " + (OutbreakHudClientState.areAlertsEnabled() ? "On" : "Off");
    }

    private void sendCommand(String command) {
        class_310 client = class_310.method_1551();
        // If either reference is null the command is silently dropped, while any local field
        // change made by the caller stays.
        if (client.field_1724 != null && client.field_1724.field_3944 != null) {
            client.field_1724.field_3944.method_45730(command);
            // Scheduled after sending: if field_1755 is null at that point, the same instance is
            // passed back to method_1507, so the panel returns on its current page.
            client.execute(() -> {
                if (client.field_1755 == null) {
                    client.method_1507(this);
                }
            });
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // The vanilla background overlay is not drawn
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The drawing order matters: the panel goes under the base widgets drawn by super, and the
        // styled buttons are drawn last so they cover those widgets.
        drawBackdrop(context);
        drawHudPreview(context);
        if (this.currentPage == Page.MAIN) {
            drawMainPage(context, mouseX, mouseY);
        } else if (this.currentPage == Page.STATS) {
            drawStatsPage(context, mouseX, mouseY);
        } else if (this.currentPage == Page.HISTORY) {
            drawHistoryPage(context, mouseX, mouseY);
        } else if (this.currentPage == Page.SETTINGS) {
            drawSettingsPage(context, mouseX, mouseY);
        } else {
            drawAdminPage(context, mouseX, mouseY);
        }
        // Base widgets are drawn here, including the slider, which has no styled overlay.
        super.method_25394(context, mouseX, mouseY, delta);
        drawStyledButtons(context, mouseX, mouseY);
    }

    private void drawBackdrop(class_332 context) {
        // A full-screen fill with alpha 0x22 stands in for the skipped vanilla background.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x22000000);
    }

    private void drawBasePanel(class_332 context) {
        int right = this.panelX + PANEL_WIDTH;
        int bottom = this.panelY + PANEL_HEIGHT;
        // Three nested frames inset by 0, 4 and 12 pixels, each a fill followed by an outline.
        context.method_25294(this.panelX, this.panelY, right, bottom, 0xFFD94C43);
        context.method_49601(this.panelX, this.panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF5F1714);
        context.method_25294(this.panelX + 4, this.panelY + 4, right - 4, bottom - 4, 0xFF822922);
        context.method_49601(this.panelX + 4, this.panelY + 4, PANEL_WIDTH - 8, PANEL_HEIGHT - 8, 0xFF2D0E0B);
        context.method_25294(this.panelX + 12, this.panelY + 12, right - 12, bottom - 12, 0xFFD9E3CE);
        context.method_49601(this.panelX + 12, this.panelY + 12, PANEL_WIDTH - 24, PANEL_HEIGHT - 24, 0xFF384238);
    }

    private void drawMainPage(class_332 context, int mouseX, int mouseY) {
        drawBasePanel(context);
        drawHeader(context, mouseX, mouseY, "Cobblemon: Outbreaks & Combos", "Pixel Dex Control Panel");
        drawSectionBox(context, this.panelX + 20, this.panelY + 68, PANEL_WIDTH - 40, 48, "INFO");
        drawSectionBox(context, this.panelX + 20, this.panelY + 124, PANEL_WIDTH - 40, 48, "RECORDS");
        drawSectionBox(context, this.panelX + 20, this.panelY + 180, PANEL_WIDTH - 40, 48, "OPTIONS");
    }

    private void drawStatsPage(class_332 context, int mouseX, int mouseY) {
        drawBasePanel(context);
        drawHeader(context, mouseX, mouseY, "Player Stats", "Cobblemon Hunting Record");

        int x = this.panelX + 20;
        int w = PANEL_WIDTH - 40;
        drawStatsSection(context, x, this.panelY + 68, w, 72, "CATCH RECORD", new String[][]{
                {"Total Caught", ClientStatsState.getTotalCobblemonCaught()},
                {"Current Combo", ClientStatsState.getCurrentCombo()},
                {"Highest Combo", ClientStatsState.getHighestCombo()},
                {"Longest Streak", ClientStatsState.getLongestComboStreak()},
                {"Favorite Hunt", ClientStatsState.getFavoriteHunt()}
        });
        drawStatsSection(context, x, this.panelY + 148, w, 62, "OUTBREAK RECORD", new String[][]{
                {"Discovered", ClientStatsState.getOutbreaksDiscovered()},
                {"Reached 30/60", ClientStatsState.getOutbreaksReached30()},
                {"Completed 60/60", ClientStatsState.getOutbreaksCompleted()},
                {"Rewards Earned", ClientStatsState.getRewardsEarned()}
        });
        drawStatsSection(context, x, this.panelY + 218, w, 66, "SHINY RECORD", new String[][]{
                {"Shinies Seen", ClientStatsState.getShinySeen()},
                {"Shinies Caught", ClientStatsState.getShinyCaught()},
                {"Last Seen", ClientStatsState.getLastShinySeen()},
                {"Last Caught", ClientStatsState.getLastShinyCaught()}
        });
    }

    private void drawHistoryPage(class_332 context, int mouseX, int mouseY) {
        drawBasePanel(context);
        drawHeader(context, mouseX, mouseY, "Outbreak History", "Recent World Events");
        drawSectionBox(context, this.panelX + 20, this.panelY + 68, PANEL_WIDTH - 40, 216, "RECENT OUTBREAKS");

        int x = this.panelX + 36;
        int y = this.panelY + 96;
        int lineGap = 17;
        int index = 0;

        // With no rows, a single placeholder line is drawn and the loop is skipped.
        if (ClientHistoryState.getRows().isEmpty()) {
            context.method_51439(this.field_22793,
                    class_2561.method_43470("No outbreak history in this world yet."),
                    x, y, 0xFF1F2C24, false);
            return;
        }

        for (ClientHistoryState.HistoryRow row : ClientHistoryState.getRows()) {
            // At most ten rows are drawn. Rows are 17 pixels apart, so the tenth starts at y+153 =
            // panelY+249 and its second line at +257, inside the box, which ends at +284.
            if (index >= 10) {
                break;
            }
            int rowY = y + (index * lineGap);
            context.method_51439(this.field_22793,
                    class_2561.method_43470(row.type() + ": " + row.species() + "  " + row.rarity()),
                    x, rowY, 0xFF1F2C24, false);
            context.method_51439(this.field_22793,
                    class_2561.method_43470(shorten(row.area() + " - " + row.detail(), 38)),
                    x, rowY + 8, 0xFF6B2B26, false);
            index++;
        }
    }

    private void drawSettingsPage(class_332 context, int mouseX, int mouseY) {
        drawBasePanel(context);
        drawHeader(context, mouseX, mouseY, "Settings", "Player Controls");
        drawSectionBox(context, this.panelX + 20, this.panelY + 68, PANEL_WIDTH - 40, 122, "PLAYER SETTINGS");
    }

    private void drawAdminPage(class_332 context, int mouseX, int mouseY) {
        drawBasePanel(context);
        drawHeader(context, mouseX, mouseY, "Admin Tools", "Operator Debug and Config");
        drawSectionBox(context, this.panelX + 20, this.panelY + 68, PANEL_WIDTH - 40, 112, "OUTBREAK TOOLS");
        drawSectionBox(context, this.panelX + 20, this.panelY + 190, PANEL_WIDTH - 40, 122, "ADMIN CONFIG");
    }

    private void drawStatsSection(class_332 context, int x, int y, int width, int height, String label, String[][] rows) {
        drawSectionBox(context, x, y, width, height, label);

        int labelX = x + 16;
        // Values start at a fixed column so they line up, and drawStatLine cuts them to 19
        // characters so they stay inside the box.
        int valueX = x + 182;
        int rowY = y + 23;
        int lineGap = 10;

        for (int i = 0; i < rows.length; i++) {
            drawStatLine(context, labelX, valueX, rowY + (i * lineGap), rows[i][0], rows[i][1]);
        }
    }

    private void drawStatLine(class_332 context, int labelX, int valueX, int y, String label, String value) {
        context.method_51439(this.field_22793, class_2561.method_43470(label), labelX, y, 0xFF1F2C24, false);
        context.method_51439(this.field_22793, class_2561.method_43470(shorten(value, 19)), valueX, y, 0xFF6B2B26, false);
    }

    private String shorten(String text, int maxLength) {
        // Null or empty input shows "None" rather than a blank value.
        if (text == null || text.isEmpty()) {
            return "None";
        }
        if (text.length() <= maxLength) {
            return text;
        }
        // Keeps maxLength-3 characters plus "...", for example a 42-character text with limit 38
        // becomes 35 characters plus the dots. A limit below 3 gives just "...".
        return text.substring(0, Math.max(0, maxLength - 3)) + "...";
    }

    private void drawHeader(class_332 context, int mouseX, int mouseY, String title, String subtitle) {
        // Hover text is looked up first and takes the place of the title and subtitle while any
        // listed widget is under the mouse.
        String hoveredText = getHoveredDescription(mouseX, mouseY);
        int headerX = this.panelX + 20;
        int headerY = this.panelY + 20;
        int headerWidth = PANEL_WIDTH - 40;
        int headerHeight = 36;

        context.method_25294(headerX, headerY, headerX + headerWidth, headerY + headerHeight, 0xFF26342C);
        context.method_49601(headerX, headerY, headerWidth, headerHeight, 0xFF0F1511);
        context.method_49601(headerX + 2, headerY + 2, headerWidth - 4, headerHeight - 4, 0xFF8FA888);

        // The wrapped text is given the header width minus 8 pixels of padding on each side.
        if (hoveredText != null) {
            drawCenteredWrappedHeaderText(context, hoveredText, headerX + 8, headerY + 7, headerWidth - 16, 0xFFFFFFFF);
        } else {
            context.method_27534(this.field_22793, class_2561.method_43470(title), this.panelX + (PANEL_WIDTH / 2), this.panelY + 25, 0xFFFFFFFF);
            context.method_27534(this.field_22793, class_2561.method_43470(subtitle), this.panelX + (PANEL_WIDTH / 2), this.panelY + 39, 0xFFE6F5E0);
        }
    }

    private void drawCenteredWrappedHeaderText(class_332 context, String text, int x, int y, int maxWidth, int color) {
        List<String> lines = wrapText(text, maxWidth);
        // Only the first two wrapped lines fit in the 36-pixel header, so any further lines are
        // dropped.
        int lineCount = Math.min(lines.size(), 2);
        // A single line is moved down 5 pixels to sit near the middle; two lines are drawn 11
        // pixels apart.
        int startY = y + (lineCount == 1 ? 5 : 0);

        for (int i = 0; i < lineCount; i++) {
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470(lines.get(i)),
                    x + (maxWidth / 2),
                    startY + (i * 11),
                    color);
        }
    }

    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        // Words are split on single spaces, and each candidate line is measured in pixels with
        // method_1727 against maxWidth.
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();

        for (String word : words) {
            String test = current.isEmpty() ? word : current + " " + word;
            // When the next word would overflow, the current line is closed and the word starts a
            // new one.
            if (this.field_22793.method_1727(test) > maxWidth) {
                if (!current.isEmpty()) {
                    lines.add(current.toString());
                    current = new StringBuilder(word);
                } else {
                    // A single word wider than maxWidth gets a line of its own, and current stays
                    // empty, so the next word starts fresh.
                    lines.add(word);
                }
            } else {
                current = new StringBuilder(test);
            }
        }

        if (!current.isEmpty()) {
            lines.add(current.toString());
        }

        return lines;
    }

    /**
     * Returns the tooltip of the first listed widget that reports the mouse inside it, or null
     * when none does.
     */
    private String getHoveredDescription(int mouseX, int mouseY) {
        for (HoverWidgetTip entry : this.hoverTips) {
            if (entry.widget().method_25405(mouseX, mouseY)) {
                return entry.tooltip();
            }
        }
        return null;
    }

    private void drawSectionBox(class_332 context, int x, int y, int width, int height, String label) {
        context.method_25294(x, y, x + width, y + height, 0xFFCAD5BF);
        context.method_49601(x, y, width, height, 0xFF55624F);
        // The label tab is at least 62 pixels wide, otherwise the text width plus 14, so short
        // labels still get a tab of the same size.
        int labelWidth = Math.max(62, this.field_22793.method_1727(label) + 14);
        context.method_25294(x + 6, y + 6, x + 6 + labelWidth, y + 18, 0xFF6B7B66);
        context.method_49601(x + 6, y + 6, labelWidth, 12, 0xFF3A4337);
        context.method_27534(this.field_22793, class_2561.method_43470(label), x + 6 + (labelWidth / 2), y + 8, 0xFFFFFFFF);
    }

    private void drawStyledButtons(class_332 context, int mouseX, int mouseY) {
        for (StyledButton styledButton : this.styledButtons) {
            class_4185 button = styledButton.button();
            String label = resolveButtonLabel(button, styledButton.label());
            boolean hovered = button.method_25405(mouseX, mouseY);
            int x = button.method_46426();
            int y = button.method_46427();
            int width = button.method_25368();
            int height = button.method_25364();

            // Hover swaps all four colors; the hover state is checked again for every button on
            // every frame.
            int fill = hovered ? 0xFF405846 : 0xFF2B3D32;
            int topLine = hovered ? 0xFFA8F0B5 : 0xFF7FA68A;
            int border = hovered ? 0xFF102416 : 0xFF1A2B20;
            int textColor = hovered ? 0xFFFFFFFF : 0xFFE8F5DF;

            context.method_25294(x, y, x + width, y + height, fill);
            context.method_49601(x, y, width, height, border);
            // A 1-pixel highlight line near the top and a dark line near the bottom, both inset by
            // 2 pixels.
            context.method_25294(x + 2, y + 2, x + width - 2, y + 3, topLine);
            context.method_25294(x + 2, y + height - 3, x + width - 2, y + height - 2, 0xFF18261D);

            drawButtonLabel(context, label, x, y, width, textColor);
        }
    }

    private String resolveButtonLabel(class_4185 button, String fallbackLabel) {
        // Buttons are matched by reference, so the live values win over any stored label.
        if (button == hudButton) {
            return getHudButtonLabel();
        }
        if (button == alertsButton) {
            return getAlertsButtonLabel();
        }
        if (button == pseudoButton) {
            return "Pseudo: " + (this.adminPseudoEnabled ? "On" : "Off");
        }
        if (button == rewardsButton) {
            return "Rewards: " + (this.adminRewardsEnabled ? "On" : "Off");
        }
        if (button == durationButton) {
            return "Duration: " + this.adminDurationMinutes + "m";
        }
        if (button == spawnIntervalButton) {
            return "Spawns: " + this.adminSpawnIntervalSeconds + "s";
        }
        if (button == chanceButton) {
            return "Chance: " + this.adminChancePercent + "%";
        }
        // Otherwise the stored label is used, and if it is null or empty the button's own text
        // from method_25369, which these buttons create empty.
        return fallbackLabel != null && !fallbackLabel.isEmpty() ? fallbackLabel : button.method_25369().getString();
    }

    private void drawButtonLabel(class_332 context, String label, int x, int y, int width, int defaultTextColor) {
        if (label == null || label.isEmpty()) {
            return;
        }

        // Labels without a colon are centered in one color; labels with a colon are split into a
        // key and a value that is colored on its own.
        if (!label.contains(":")) {
            context.method_27534(this.field_22793, class_2561.method_43470(label), x + (width / 2), y + 6, defaultTextColor);
            return;
        }

        // The split limit of 2 keeps any later colon in the value: "Chance: 15%" gives "Chance: "
        // and "15%".
        String[] parts = label.split(":", 2);
        String left = parts[0] + ": ";
        String right = parts.length > 1 ? parts[1].trim() : "";
        int leftWidth = this.field_22793.method_1727(left);
        int rightWidth = this.field_22793.method_1727(right);
        int totalWidth = leftWidth + rightWidth;
        // Both parts are centered as one block: the start is offset by half of the button width
        // minus their combined width.
        int startX = x + ((width - totalWidth) / 2);
        int textY = y + 6;
        int valueColor = getSettingValueColor(label, right);
        context.method_27535(this.field_22793, class_2561.method_43470(left), startX, textY, defaultTextColor);
        context.method_27535(this.field_22793, class_2561.method_43470(right), startX + leftWidth, textY, valueColor);
    }

    private int getSettingValueColor(String fullLabel, String value) {
        // Both strings are lowercased, so the value checks ignore case, for example "Off" matches
        // "off".
        String lowerLabel = fullLabel.toLowerCase();
        String lowerValue = value.toLowerCase();
        // Green for a value listed as default, red for "off", and yellow otherwise; so "Duration:
        // 30m" is yellow and "Alerts: Off" is red.
        if (isDefaultSettingValue(lowerLabel, lowerValue)) {
            return 0xFF7CFF8A;
        }
        if (lowerValue.equals("off")) {
            return 0xFFFF7777;
        }
        return 0xFFFFD35A;
    }

    private boolean isDefaultSettingValue(String label, String value) {
        // The defaults here are fixed text, separate from the OutbreakConfig DEFAULT constants
        // used by the reset button, so changing one does not change the other.
        if (label.startsWith("pseudo:")) {
            return value.equals("on");
        }
        if (label.startsWith("rewards:")) {
            return value.equals("on");
        }
        if (label.startsWith("duration:")) {
            return value.equals("20m");
        }
        if (label.startsWith("spawns:")) {
            return value.equals("15s");
        }
        if (label.startsWith("chance:")) {
            return value.equals("15%");
        }
        if (label.startsWith("hud mode:")) {
            return value.equals("full");
        }
        if (label.startsWith("alerts:")) {
            return value.equals("on");
        }
        return false;
    }

    private void drawHudPreview(class_332 context) {
        // The preview has a fixed position in the top-left of the screen, outside the panel, and
        // its body starts 18 pixels below the title strip.
        int x = 8;
        int y = 8;
        context.method_25294(x, y, x + 116, y + 14, 0xFF2B2B2B);
        context.method_49601(x, y, 116, 14, 0xFF9DAA95);
        context.method_27535(this.field_22793, class_2561.method_43470("HUD Preview"), x + 6, y + 3, 0xFFFFFFFF);

        // One drawing method for each of the three HUD modes.
        switch (OutbreakHudClientState.getHudMode()) {
            case OFF -> drawHudOffPreview(context, x, y + 18);
            case COMPACT -> drawCompactHudPreview(context, x, y + 18);
            case FULL -> drawFullHudPreview(context, x, y + 18);
        }
    }

    private void drawHudOffPreview(class_332 context, int x, int y) {
        context.method_25294(x, y, x + 120, y + 20, 0xAA111111);
        context.method_49601(x, y, 120, 20, 0xFF555555);
        context.method_27535(this.field_22793, class_2561.method_43470("HUD is OFF"), x + 26, y + 6, 0xFFDDDDDD);
    }

    private void drawCompactHudPreview(class_332 context, int x, int y) {
        context.method_25294(x, y, x + 156, y + 28, 0xCC140F1D);
        context.method_49601(x, y, 156, 28, 0xFF8F49D6);
        // Fixed sample text, not live data; it only shows what the compact layout looks like.
        context.method_27535(this.field_22793, class_2561.method_43470("Combo  Buneary x22"), x + 6, y + 5, 0xFFFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43470("Master-tier  •  Odds 1/1024"), x + 6, y + 16, 0xFFF1C84D);
    }

    private void drawFullHudPreview(class_332 context, int x, int y) {
        // The full preview is the compact box plus a second box 34 pixels lower (a 28-pixel box
        // and a 6-pixel gap).
        drawCompactHudPreview(context, x, y);

        int y2 = y + 34;
        context.method_25294(x, y2, x + 164, y2 + 38, 0xCC1C1414);
        context.method_49601(x, y2, 164, 38, 0xFFD94545);
        context.method_27535(this.field_22793, class_2561.method_43470("Outbreak: Wooloo"), x + 6, y2 + 5, 0xFFFF6969);
        context.method_27535(this.field_22793, class_2561.method_43470("Plains  -  19:00"), x + 6, y2 + 16, 0xFFFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43470("0/60  •  Odds 1/2048"), x + 6, y2 + 27, 0xFFF1C84D);
    }

    @Override
    public void method_25419() {
        // Passes null to method_1507, the same call sendCommand uses with this screen to bring it
        // back.
        class_310.method_1551().method_1507(null);
    }

    @Environment(EnvType.CLIENT)
    private enum Page {
        /**
         * Only the named constants are compared; their order is never used.
         */
        MAIN,
        STATS,
        HISTORY,
        SETTINGS,
        ADMIN
    }

    @Environment(EnvType.CLIENT)
    private record HoverWidgetTip(class_339 widget, String tooltip) {
    }

    @Environment(EnvType.CLIENT)
    private record StyledButton(class_4185 button, String label) {
    }

    @Environment(EnvType.CLIENT)
    private class RareSoundSlider extends class_357 {
        /**
         * Starts at -1 so that the first release always sends, since a percent is never below 0.
         */
        private int lastSentPercent = -1;

        public RareSoundSlider(int x, int y, int width, int height, double value) {
            super(x, y, width, height, class_2561.method_43473(), value);
            // Called once so that the stored volume and the text match the starting value before
            // any drag.
            method_25346();
        }

        @Override
        protected void method_25346() {
            // Writes the percent into OutbreakHudClientState and sets the slider text, for example
            // "Rare Sound: 40%".
            int percent = getPercent();
            OutbreakHudClientState.setRareSoundVolumePercent(percent);
            method_25355(class_2561.method_43470("Rare Sound: " + percent + "%"));
        }

        @Override
        protected void method_25344() {
            // Saves the percent locally only; the command to the server waits for release.
            int percent = getPercent();
            OutbreakHudClientState.setRareSoundVolumePercent(percent);
        }

        // The volume is sent to the server once the slider is released
        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            // The base release handling runs first, so the value read afterwards is the final one.
            boolean result = super.method_25406(mouseX, mouseY, button);
            sendVolumeCommandIfChanged();
            return result;
        }

        private int getPercent() {
            // The 0 to 1 value times 100, rounded and clamped to 0..100, for example 0.456 becomes
            // 46.
            return Math.max(0, Math.min(100, (int) Math.round(this.field_22753 * 100.0D)));
        }

        private void sendVolumeCommandIfChanged() {
            int percent = getPercent();
            // A release at the same percent as the last one sent does nothing, so two releases at
            // 60 send one command.
            if (percent == this.lastSentPercent) {
                return;
            }

            this.lastSentPercent = percent;
            sendCommand("rallalin sounds volume " + percent);
            // The preview plays at the volume just sent, so the player hears the new level.
            playPreviewSound(percent);
        }

        private void playPreviewSound(int percent) {
            class_310 client = class_310.method_1551();
            // No preview sound plays at 0 percent or when there is no player.
            if (client.field_1724 == null || percent <= 0) {
                return;
            }

            // The percent becomes a 0 to 1 volume, for example 40 becomes 0.4, played at a fixed
            // pitch of 1.2.
            float volume = percent / 100.0F;
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), volume, 1.2F);
        }
    }
}
