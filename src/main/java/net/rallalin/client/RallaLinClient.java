/*
 * Draws up to two stacked HUD cards in the top-left corner, a catch-combo card and an outbreak
 * card, and wires up the client's packet receivers and keybinds. onInitializeClient hooks
 * renderHud and the rare-outbreak overlay into the HUD render callback, sends three payload types
 * to client-side state, then calls OutbreakKeybinds.register. On each render call, renderHud reads
 * the HUD mode, the player's combo from RallaLin.CATCH_COMBO_MANAGER and the outbreak from
 * RallaLin.OUTBREAK_MANAGER. It then moves two static fade values toward their targets and draws
 * each card whose fade is above 0.01, with the outbreak card placed under the combo card. The two
 * fade values are the only state kept between frames; colors come from Theme objects rebuilt on
 * every call, with alpha scaled by fade.
 */
package net.rallalin.client;

import net.rallalin.RallaLin;
import net.rallalin.combo.CatchComboManager;
import net.rallalin.network.HistorySyncPayload;
import net.rallalin.network.RareOutbreakNotificationPayload;
import net.rallalin.network.StatsSyncPayload;
import net.rallalin.shiny.ShinyOddsCalculator;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1959;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_6880;

/**
 * Client entry point.
 *
 * This class owns only lightweight client setup:
 * - HUD rendering
 * - packet receivers
 * - keybinding registration
 *
 * Keybind definitions/ticking live in {@link OutbreakKeybinds}.
 */
@Environment(EnvType.CLIENT)
public class RallaLinClient implements ClientModInitializer {

    /**
     * Both fades range from 0 to 1 and are stepped once per renderHud call by animateFade. They
     * are written only on the render path, so no other thread touches them.
     */
    private static float comboFade = 0.0f;
    private static float outbreakFade = 0.0f;

    @Override
    public void onInitializeClient() {
        // Main HUD rendering entry point.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            // Draw order matters here: the overlay is drawn after the cards, so it paints on top
            // of them where they overlap.
            renderHud(drawContext);
            RareOutbreakNotificationOverlay.render(drawContext);
        });

        // Each receiver passes its work to context.client().execute, so the overlay and the state
        // classes are changed through the client's task queue and not directly inside the receiver
        // callback.
        ClientPlayNetworking.registerGlobalReceiver(
                RareOutbreakNotificationPayload.ID,
                (payload, context) -> context.client().execute(() ->
                        RareOutbreakNotificationOverlay.show(
                                payload.title(),
                                payload.lineOne(),
                                payload.lineTwo()
                        )
                )
        );

        // The stats payload is handed whole to ClientStatsState.apply; this class reads nothing
        // from it.
        ClientPlayNetworking.registerGlobalReceiver(
                StatsSyncPayload.ID,
                (payload, context) -> context.client().execute(() ->
                        ClientStatsState.apply(payload)
                )
        );

        // The history payload takes the same path into ClientHistoryState.apply.
        ClientPlayNetworking.registerGlobalReceiver(
                HistorySyncPayload.ID,
                (payload, context) -> context.client().execute(() ->
                        ClientHistoryState.apply(payload)
                )
        );

        // Register/open-menu hotkey.
        OutbreakKeybinds.register();
    }

    private static void renderHud(class_332 context) {
        class_310 client = class_310.method_1551();

        // With field_1724 or field_1687 missing, or field_1690.field_1842 set, nothing is drawn.
        // Both fades drop to 0 at once instead of fading out, so the cards fade in again from
        // scratch when drawing resumes.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1690.field_1842) {
            comboFade = 0.0f;
            outbreakFade = 0.0f;
            return;
        }

        // Read the current HUD setting.
        OutbreakHudClientState.HudMode hudMode = OutbreakHudClientState.getHudMode();
        // OFF is checked first. FULL is simply neither OFF nor COMPACT, so any mode other than
        // COMPACT gets the full layout.
        boolean hudOff = hudMode == OutbreakHudClientState.HudMode.OFF;
        boolean compact = hudMode == OutbreakHudClientState.HudMode.COMPACT;

        // Read combo/outbreak states from the managers.
        CatchComboManager.ComboData comboData = RallaLin.CATCH_COMBO_MANAGER.getCombo(
                client.field_1724.method_5667()
        );
        // A combo needs at least 5 catches to show; a count of 4 draws nothing. This lines up with
        // the lowest theme tier, which starts at 5.
        boolean hasCombo = comboData != null && comboData.getCount() >= 5;
        boolean hasOutbreak = isPlayerInOutbreakArea();

        // In OFF mode both targets are false, so visible cards fade out over several frames
        // instead of vanishing at once.
        boolean showCombo = !hudOff && hasCombo;
        boolean showOutbreak = !hudOff && hasOutbreak;

        comboFade = animateFade(comboFade, showCombo);
        outbreakFade = animateFade(outbreakFade, showOutbreak);

        // This early return applies only in OFF mode, once both cards are effectively invisible.
        // In other modes the per-card checks below already skip invisible cards.
        if (hudOff && comboFade <= 0.01f && outbreakFade <= 0.01f) {
            return;
        }

        // The cards stack downward from (10, 10). Example: full layout, no matching outbreak, fade
        // 1: the combo card spans y 10 to 46, so the outbreak card starts at 51.
        int x = 10;
        int y = 10;

        // comboData is checked again because the combo can end while its card is still fading out.
        // Once the data is null the card stops drawing at once, whatever its fade.
        if (comboFade > 0.01f && comboData != null) {
            y = renderComboCard(context, x, y, comboData, comboFade, compact) + 5;
        }

        if (outbreakFade > 0.01f) {
            renderOutbreakCard(context, x, y, outbreakFade, compact);
        }
    }

    /**
     * A step of 0.08 per call takes 13 calls to go from 0 to 1 (12 steps reach 0.96 and the 13th
     * clamps). The rate is tied to render calls, not elapsed time, so the fade lasts longer at low
     * frame rates.
     */
    private static float animateFade(float current, boolean visible) {
        float speed = 0.08f;

        if (visible) {
            return Math.min(1.0f, current + speed);
        }

        return Math.max(0.0f, current - speed);
    }

    /**
     * Returns the card's bottom edge, drawY + height, which renderHud uses to place the next card.
     */
    private static int renderComboCard(class_332 context, int x, int y, CatchComboManager.ComboData comboData, float fade, boolean compact) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;

        String species = comboData.getSpecies();
        int combo = comboData.getCount();

        // The outbreak only counts for this card when it is for the same species as the combo and
        // the player is also inside the outbreak area.
        boolean matchingOutbreak =
                RallaLin.OUTBREAK_MANAGER.isOutbreakSpecies(species)
                        && isPlayerInOutbreakArea();

        int baseDenominator = ShinyOddsCalculator.getComboShinyDenominator(combo);
        // The base 4096 is passed only when the combo species has no matching outbreak here, and
        // matchingOutbreak=false goes along with it.
        int outbreakDenominator =
                matchingOutbreak
                        ? RallaLin.OUTBREAK_MANAGER.getOutbreakShinyDenominator()
                        : ShinyOddsCalculator.BASE_SHINY_DENOMINATOR;

        // ShinyOddsCalculator combines the combo and outbreak denominators into the single 1/N
        // figure shown on both layouts.
        int finalDenominator = ShinyOddsCalculator.getFinalDenominator(
                baseDenominator,
                outbreakDenominator,
                matchingOutbreak
        );

        Theme theme = getComboTheme(combo, fade);

        int width = compact ? 160 : 190;
        // Only the full layout grows for a matching outbreak: 36 px tall, or 46 px to fit the
        // third line drawn at drawY + 29.
        int height = compact ? 28 : (matchingOutbreak ? 46 : 36);

        // This gives a slide-in from 8 px above. At fade 0 the offset is -8, at fade 0.5 it is
        // (int) -4.0 = -4, and at fade 1 it is 0.
        int drawY = y + (int) ((1.0f - fade) * -8.0f);

        drawPanel(context, x, drawY, width, height, theme.background, theme.border, theme.leftBar, theme.edgeAccent);
        drawMiniBallIcon(context, x + 8, drawY + 8, fade);

        // Text starts 26 px in. That clears the 4 px bar, the 1 px accent column and the 12 px
        // icon, which spans x+8 to x+20.
        int textX = x + 26;

        // The compact layout draws two lines at +4 and +15 inside a 28 px card. The tier label and
        // boost line are left out.
        if (compact) {
            context.method_27535(
                    textRenderer,
                    class_2561.method_43470("Combo  " + capitalize(species) + " x" + combo),
                    textX,
                    drawY + 4,
                    theme.title
            );

            context.method_27535(
                    textRenderer,
                    class_2561.method_43470("Odds 1/" + finalDenominator),
                    textX,
                    drawY + 15,
                    theme.highlight
            );
        } else {
            context.method_27535(
                    textRenderer,
                    class_2561.method_43470("Combo  " + capitalize(species) + " x" + combo),
                    textX,
                    drawY + 6,
                    theme.title
            );

            // The tier label uses the same thresholds as getComboTheme, so the text always matches
            // the card's colors.
            context.method_27535(
                    textRenderer,
                    class_2561.method_43470(getTierLabel(combo) + "  •  Odds 1/" + finalDenominator),
                    textX,
                    drawY + 18,
                    theme.highlight
            );

            // Drawn only when matchingOutbreak is true, the same condition that raised the height
            // to 46.
            if (matchingOutbreak) {
                context.method_27535(
                        textRenderer,
                        class_2561.method_43470("+ Outbreak boost active"),
                        textX,
                        drawY + 29,
                        theme.warning
                );
            }
        }

        // drawY includes the slide offset, so while the combo card is fading, the outbreak card
        // below it moves with it.
        return drawY + height;
    }

    private static void renderOutbreakCard(class_332 context, int x, int y, float fade, boolean compact) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;

        // This card reads the outbreak manager directly and does not check the species against the
        // combo.
        String species = RallaLin.OUTBREAK_MANAGER.getSpecies();
        String area = RallaLin.OUTBREAK_MANAGER.getAreaName();
        // Progress is capped at 60 to fit the fixed "n/60" display; a raw value of 75 shows as
        // 60/60.
        int progress = Math.min(RallaLin.OUTBREAK_MANAGER.getOutbreakProgress(), 60);
        int odds = RallaLin.OUTBREAK_MANAGER.getOutbreakShinyDenominator();

        Theme theme = getOutbreakTheme(fade);

        int width = compact ? 154 : 176;
        // Compact is 154 by 28 px; full is 176 by 40 px, holding three lines at +6, +17 and +28.
        int height = compact ? 28 : 40;

        int drawY = y + (int) ((1.0f - fade) * -8.0f);

        drawPanel(context, x, drawY, width, height, theme.background, theme.border, theme.leftBar, theme.edgeAccent);
        drawMiniBallIcon(context, x + 8, drawY + 8, fade);

        int textX = x + 26;

        if (compact) {
            context.method_27535(
                    textRenderer,
                    class_2561.method_43470("Outbreak: " + capitalize(species)),
                    textX,
                    drawY + 4,
                    theme.title
            );

            context.method_27535(
                    textRenderer,
                    class_2561.method_43470(progress + "/60  •  1/" + odds),
                    textX,
                    drawY + 15,
                    theme.highlight
            );
        } else {
            context.method_27535(
                    textRenderer,
                    class_2561.method_43470("Outbreak: " + capitalize(species) + " • " + RallaLin.OUTBREAK_MANAGER.getOutbreakRarityLabel()),
                    textX,
                    drawY + 6,
                    theme.title
            );

            // The area goes through cleanDisplayArea, which turns an empty or null name into
            // "Nearby".
            context.method_27535(
                    textRenderer,
                    class_2561.method_43470(cleanDisplayArea(area) + " • " + RallaLin.OUTBREAK_MANAGER.getFormattedTimeRemaining()),
                    textX,
                    drawY + 17,
                    theme.subtitle
            );

            context.method_27535(
                    textRenderer,
                    class_2561.method_43470(progress + "/60  •  Odds 1/" + odds),
                    textX,
                    drawY + 28,
                    theme.highlight
            );
        }
    }

    /**
     * Each tier keeps the same alpha ceilings: 205 for background, 220 for border, 235 for
     * subtitle and 255 for the rest. Only the RGB values change between tiers.
     */
    private static Theme getComboTheme(int combo, float fade) {
        /*
         * Combo HUD theme tiers:
         *
         * 5-9
         * 10-19
         * 20-29
         * 30-49
         * 50+
         */
        if (combo >= 50) {
            // Example at fade 0.5: background alpha is (int) 102.5 = 102, so the card is about
            // half as opaque as at full fade.
            return new Theme(
                    withAlpha(0x100814, fadeAlpha(fade, 205)),      // background
                    withAlpha(0xC04DFF, fadeAlpha(fade, 220)),      // border
                    withAlpha(0xA238FF, fadeAlpha(fade, 255)),      // left bar
                    withAlpha(0xFF7AE0, fadeAlpha(fade, 255)),      // edge accent
                    withAlpha(0xFFFFFF, fadeAlpha(fade, 255)),      // title
                    withAlpha(0xD7B8FF, fadeAlpha(fade, 235)),      // subtitle
                    withAlpha(0xFFD35A, fadeAlpha(fade, 255)),      // gold highlight
                    withAlpha(0xFF7AE0, fadeAlpha(fade, 255))       // warning/boost
            );
        }

        if (combo >= 30) {
            return new Theme(
                    withAlpha(0x0C0C0E, fadeAlpha(fade, 205)),      // background
                    withAlpha(0xFFD35A, fadeAlpha(fade, 220)),      // border
                    withAlpha(0x111111, fadeAlpha(fade, 255)),      // left bar
                    withAlpha(0xFFD35A, fadeAlpha(fade, 255)),      // edge accent
                    withAlpha(0xFFFFFF, fadeAlpha(fade, 255)),      // title
                    withAlpha(0xD0D0D0, fadeAlpha(fade, 235)),      // subtitle
                    withAlpha(0xFFD35A, fadeAlpha(fade, 255)),      // gold highlight
                    withAlpha(0xFF9A4D, fadeAlpha(fade, 255))       // warning/boost
            );
        }

        if (combo >= 20) {
            return new Theme(
                    withAlpha(0x071018, fadeAlpha(fade, 205)),      // background
                    withAlpha(0x45A8FF, fadeAlpha(fade, 220)),      // border
                    withAlpha(0x216BFF, fadeAlpha(fade, 255)),      // left bar
                    withAlpha(0x67D1FF, fadeAlpha(fade, 255)),      // edge accent
                    withAlpha(0xFFFFFF, fadeAlpha(fade, 255)),      // title
                    withAlpha(0xB8D8FF, fadeAlpha(fade, 235)),      // subtitle
                    withAlpha(0xFFD35A, fadeAlpha(fade, 255)),      // gold highlight
                    withAlpha(0xFF6B6B, fadeAlpha(fade, 255))       // warning/boost
            );
        }

        if (combo >= 10) {
            return new Theme(
                    withAlpha(0x081018, fadeAlpha(fade, 205)),      // background
                    withAlpha(0x3B8CFF, fadeAlpha(fade, 220)),      // border
                    withAlpha(0x2A79FF, fadeAlpha(fade, 255)),      // left bar
                    withAlpha(0x8CC4FF, fadeAlpha(fade, 255)),      // edge accent
                    withAlpha(0xFFFFFF, fadeAlpha(fade, 255)),      // title
                    withAlpha(0xB8C8E8, fadeAlpha(fade, 235)),      // subtitle
                    withAlpha(0xFFD35A, fadeAlpha(fade, 255)),      // gold highlight
                    withAlpha(0xFF6B6B, fadeAlpha(fade, 255))       // warning/boost
            );
        }

        return new Theme(
                withAlpha(0x100A10, fadeAlpha(fade, 205)),          // background
                withAlpha(0xFF4A4A, fadeAlpha(fade, 220)),          // border
                withAlpha(0xFF3B3B, fadeAlpha(fade, 255)),          // left bar
                withAlpha(0xFF9A9A, fadeAlpha(fade, 255)),          // edge accent
                withAlpha(0xFFFFFF, fadeAlpha(fade, 255)),          // title
                withAlpha(0xD8B8B8, fadeAlpha(fade, 235)),          // subtitle
                withAlpha(0xFFD35A, fadeAlpha(fade, 255)),          // gold highlight
                withAlpha(0xFF7A7A, fadeAlpha(fade, 255))           // warning/boost
        );
    }

    /**
     * Shares its background, border and left-bar colors with the 5 to 9 combo tier, but uses a
     * blue edge accent and a red title.
     */
    private static Theme getOutbreakTheme(float fade) {
        /*
         * The outbreak card uses its own colors, independent of the
         * current catch-combo tier.
         */
        return new Theme(
                withAlpha(0x100A10, fadeAlpha(fade, 205)),
                withAlpha(0xFF4A4A, fadeAlpha(fade, 220)),
                withAlpha(0xFF3B3B, fadeAlpha(fade, 255)),
                withAlpha(0x6AB0FF, fadeAlpha(fade, 255)),
                withAlpha(0xFF6B6B, fadeAlpha(fade, 255)),
                withAlpha(0xC8C8D8, fadeAlpha(fade, 235)),
                withAlpha(0xFFD35A, fadeAlpha(fade, 255)),
                withAlpha(0xFF6B6B, fadeAlpha(fade, 255))
        );
    }

    /**
     * The cast truncates: fade 0.01 with a ceiling of 255 gives (int) 2.55 = 2.
     */
    private static int fadeAlpha(float fade, int maxAlpha) {
        return (int) (fade * maxAlpha);
    }

    /**
     * Returns true for any active outbreak whose area is null, empty or "nearby" once cleaned, so
     * those outbreaks show anywhere. Otherwise it compares the cleaned area with the cleaned biome
     * id at the player's position.
     */
    private static boolean isPlayerInOutbreakArea() {
        /*
         * Client-side check that only controls HUD visibility.
         */
        class_310 client = class_310.method_1551();

        if (client.field_1724 == null || client.field_1687 == null) {
            return false;
        }

        if (!RallaLin.OUTBREAK_MANAGER.isActive()) {
            return false;
        }

        String areaName = RallaLin.OUTBREAK_MANAGER.getAreaName();

        if (areaName == null || areaName.isEmpty()) {
            return true;
        }

        String cleanArea = cleanAreaName(areaName);

        if (cleanArea.isEmpty() || cleanArea.equals("nearby")) {
            return true;
        }

        // The biome's registry key is turned into its "namespace:path" text; an entry without a
        // key gives "".
        class_6880<class_1959> biomeEntry = client.field_1687.method_23753(client.field_1724.method_24515());
        String biomeText = biomeEntry.method_40230()
                .map(key -> key.method_29177().toString())
                .orElse("");

        String cleanBiome = cleanAreaName(biomeText);

        // Matching by substring works in both directions. Example: "Near the Dark Forest" cleans
        // to "darkforest" and "minecraft:dark_forest" cleans to "darkforest", so they match.
        return cleanBiome.contains(cleanArea) || cleanArea.contains(cleanBiome);
    }

    /**
     * Lowercasing comes first so the phrase removals match any case. "near the " is removed before
     * "near " and "the " so it does not leave "the" behind. Underscores, spaces and hyphens are
     * then stripped, so differently written names reduce to the same text.
     */
    private static String cleanAreaName(String text) {
        if (text == null) {
            return "";
        }

        return text.toLowerCase()
                .replace("minecraft:", "")
                .replace("near the ", "")
                .replace("near ", "")
                .replace("the ", "")
                .replace("_", "")
                .replace(" ", "")
                .replace("-", "")
                .trim();
    }

    /**
     * Unlike cleanAreaName, the replacements here are case-sensitive and word spaces are kept.
     * Example: "minecraft:dark_forest" becomes "dark forest", then "Dark Forest".
     */
    private static String cleanDisplayArea(String text) {
        if (text == null || text.isEmpty()) {
            return "Nearby";
        }

        String cleaned = text.replace("minecraft:", "")
                .replace("near the ", "")
                .replace("near ", "")
                .replace("_", " ")
                .trim();

        return capitalizeWords(cleaned);
    }

    /**
     * Splits on single spaces and skips the empty pieces that doubled spaces produce, so the
     * result has single spaces. Each word gets an uppercase first letter and lowercase rest.
     */
    private static String capitalizeWords(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        String[] words = text.split(" ");
        StringBuilder builder = new StringBuilder();

        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }

            if (!builder.isEmpty()) {
                builder.append(" ");
            }

            builder.append(word.substring(0, 1).toUpperCase());

            if (word.length() > 1) {
                builder.append(word.substring(1).toLowerCase());
            }
        }

        return builder.toString();
    }

    /**
     * Fills are drawn in order, each over the ones before. Each fill runs from its first corner to
     * its second, so x+4 to x+5 is a one-pixel column.
     */
    private static void drawPanel(
            class_332 context,
            int x,
            int y,
            int width,
            int height,
            int background,
            int border,
            int leftBar,
            int edgeAccent
    ) {
        /*
         * Pixel panel:
         * - solid fill
         * - 1px border
         * - thick accent bar on the left
         * - 1px edge accent next to the bar
         */
        context.method_25294(x, y, x + width, y + height, background);

        // These four border strips are each one pixel thick, along the top, bottom, left and right
        // edges.
        context.method_25294(x, y, x + width, y + 1, border);
        context.method_25294(x, y + height - 1, x + width, y + height, border);
        context.method_25294(x, y, x + 1, y + height, border);
        context.method_25294(x + width - 1, y, x + width, y + height, border);

        // The 4 px left bar is drawn after the border and covers its left edge. The accent column
        // sits right next to it.
        context.method_25294(x, y, x + 4, y + height, leftBar);
        context.method_25294(x + 4, y, x + 5, y + height, edgeAccent);
    }

    /**
     * Built in layers: the outline silhouette first, then the red upper half and white lower half
     * inside it. The 4 by 4 centre button goes last, with a 2 by 2 white core so it sits on top of
     * both halves.
     */
    private static void drawMiniBallIcon(class_332 context, int x, int y, float fade) {
        int outline = withAlpha(0x08080A, fadeAlpha(fade, 255));
        int red = withAlpha(0xFF3B3B, fadeAlpha(fade, 255));
        int white = withAlpha(0xEAEAEA, fadeAlpha(fade, 255));

        // 12x12 pixel Poké Ball silhouette.
        context.method_25294(x + 3, y, x + 9, y + 1, outline);
        context.method_25294(x + 1, y + 1, x + 11, y + 3, outline);
        context.method_25294(x, y + 3, x + 12, y + 9, outline);
        context.method_25294(x + 1, y + 9, x + 11, y + 11, outline);
        context.method_25294(x + 3, y + 11, x + 9, y + 12, outline);

        context.method_25294(x + 2, y + 2, x + 10, y + 5, red);
        context.method_25294(x + 1, y + 4, x + 11, y + 6, red);
        context.method_25294(x + 1, y + 6, x + 11, y + 8, white);
        context.method_25294(x + 1, y + 8, x + 11, y + 9, white);
        context.method_25294(x + 2, y + 9, x + 10, y + 10, white);

        context.method_25294(x + 4, y + 5, x + 8, y + 9, outline);
        context.method_25294(x + 5, y + 6, x + 7, y + 8, white);
    }

    /**
     * Uses the same 50, 30, 20 and 10 thresholds as getComboTheme; anything below 10 falls to
     * "Starter-tier".
     */
    private static String getTierLabel(int combo) {
        if (combo >= 50) {
            return "Master-tier";
        }

        if (combo >= 30) {
            return "Ultra-tier";
        }

        if (combo >= 20) {
            return "Great-tier";
        }

        if (combo >= 10) {
            return "Ball-tier";
        }

        return "Starter-tier";
    }

    /**
     * Alpha is clamped to 0 to 255, and any alpha bits already in rgb are masked off before
     * packing. Example: withAlpha(0xFF3B3B, 128) gives 0x80FF3B3B.
     */
    private static int withAlpha(int rgb, int alpha) {
        int clampedAlpha = Math.max(0, Math.min(alpha, 255));
        return (clampedAlpha << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Uppercases only the first character of the whole string, so "PIKACHU" becomes "Pikachu". In
     * multi-word text, later words stay lowercase, unlike capitalizeWords.
     */
    private static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    /**
     * An unchangeable set of eight ARGB colors. The first four go to drawPanel and the last four
     * color the text lines.
     */
    @Environment(EnvType.CLIENT)
    private static class Theme {
        final int background;
        final int border;
        final int leftBar;
        final int edgeAccent;
        final int title;
        final int subtitle;
        final int highlight;
        final int warning;

        Theme(
                int background,
                int border,
                int leftBar,
                int edgeAccent,
                int title,
                int subtitle,
                int highlight,
                int warning
        ) {
            this.background = background;
            this.border = border;
            this.leftBar = leftBar;
            this.edgeAccent = edgeAccent;
            this.title = title;
            this.subtitle = subtitle;
            this.highlight = highlight;
            this.warning = warning;
        }
    }
}
