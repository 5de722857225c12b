/*
 * Shows one notification banner at a time from shared static state. show stores a title and two
 * text lines and arms a 220-step countdown. Each render call draws a 242 by 34 panel, centred
 * horizontally and 12 pixels from the top, and then counts down by one. getAlpha sets the opacity,
 * fading in over the first 25 steps and out over the last 45, and getAccentColor picks the accent
 * colour from the title. A newer show call replaces the text and restarts the countdown.
 */
package net.rallalin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class RareOutbreakNotificationOverlay {
    private static String title = "";
    private static String lineOne = "";
    private static String lineTwo = "";
    /**
     * Counts render calls still to draw, not wall-clock time. It only decreases at the end of
     * render.
     */
    private static int ticksLeft = 0;

    private static int maxTicks = 0;

    private RareOutbreakNotificationOverlay() {
    }

    public static void show(String titleText, String lineOneText, String lineTwoText) {
        title = titleText == null ? "" : titleText;
        lineOne = lineOneText == null ? "" : lineOneText;
        lineTwo = lineTwoText == null ? "" : lineTwoText;

        // Setting both counters restarts the fade-in even while a banner is showing. Null text has
        // already become an empty string above.
        ticksLeft = 220;
        maxTicks = 220;
    }

    public static void render(class_332 context) {
        if (ticksLeft <= 0) {
            return;
        }

        class_310 client = class_310.method_1551();

        // Returning before the decrement means that while either check holds, the banner neither
        // draws nor loses time.
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        float alpha = getAlpha();
        // Example: alpha 0.4 gives 102. The background then uses 102 * 0.88 = 89, and the top
        // highlight uses 102 * 0.20 = 20.
        int alphaInt = Math.max(0, Math.min(255, (int) (alpha * 255)));

        int screenWidth = client.method_22683().method_4486();

        int width = 242;
        int height = 34;
        int x = (screenWidth - width) / 2;
        int y = 12;

        int background = withAlpha(0x141C18, (int) (alphaInt * 0.88f));
        int border = withAlpha(getAccentColor(), alphaInt);
        int titleColor = withAlpha(0xFFFFFF, alphaInt);
        int subtitleColor = withAlpha(0xDDE8D8, alphaInt);

        context.method_25294(x, y, x + width, y + height, background);
        context.method_49601(x, y, width, height, border);

        context.method_25294(x, y, x + 4, y + height, border);

        context.method_25294(x + 6, y + 4, x + width - 6, y + 5, withAlpha(0xFFFFFF, (int) (alphaInt * 0.20f)));

        // An empty second line leaves the subtitle as lineOne alone. Otherwise the two are joined
        // with a bullet, so 'a' and 'b' give 'a • b'.
        String subtitle = lineTwo == null || lineTwo.isEmpty()
                ? lineOne
                : lineOne + " • " + lineTwo;

        context.method_27534(
                textRenderer,
                class_2561.method_43470(title),
                x + width / 2,
                y + 7,
                titleColor
        );

        context.method_27534(
                textRenderer,
                class_2561.method_43470(subtitle),
                x + width / 2,
                y + 19,
                subtitleColor
        );

        ticksLeft--;
    }

    private static float getAlpha() {
        if (maxTicks <= 0) {
            return 0.0f;
        }

        int fadeInTicks = 25;
        int fadeOutTicks = 45;
        // Example with maxTicks 220: ticksLeft 210 gives elapsed 10 and alpha 0.4, and ticksLeft 9
        // gives 9/45 = 0.2. From elapsed 25 until ticksLeft drops below 45, alpha stays 1.
        int elapsed = maxTicks - ticksLeft;

        if (elapsed < fadeInTicks) {
            return (float) elapsed / (float) fadeInTicks;
        }

        if (ticksLeft < fadeOutTicks) {
            return (float) ticksLeft / (float) fadeOutTicks;
        }

        return 1.0f;
    }

    private static int getAccentColor() {
        // Titles are compared ignoring case. Any other title, including an empty one, falls
        // through to the last colour.
        if (title.equalsIgnoreCase("Pseudo Outbreak")) {
            return 0xA238FF;
        }

        if (title.equalsIgnoreCase("Very Rare Outbreak")) {
            return 0xFFD35A;
        }

        if (title.equalsIgnoreCase("Outbreak Complete")) {
            return 0x67E88A;
        }

        if (title.equalsIgnoreCase("Outbreak Milestone")) {
            return 0x6AB0FF;
        }

        if (title.equalsIgnoreCase("Outbreak Nearby")) {
            return 0x8FA888;
        }

        return 0xFF4A4A;
    }

    private static int withAlpha(int rgb, int alpha) {
        // Clamps alpha into one byte and places it in the top eight bits over the low 24 bits of
        // rgb. For example, 0xFFFFFF with alpha 51 gives 0x33FFFFFF.
        int clampedAlpha = Math.max(0, Math.min(alpha, 255));
        return (clampedAlpha << 24) | (rgb & 0x00FFFFFF);
    }
}
