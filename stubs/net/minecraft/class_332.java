// Stand-in for Minecraft's DrawContext (class_332): paints fills, borders and text into an ARGB
// image and keeps every string it drew.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> strings = new ArrayList<>();
    private final BufferedImage image;
    private final Graphics2D graphics;

    public class_332(int width, int height, class_327 textRenderer) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(textRenderer.font);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage image() {
        return image;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_49601(int x, int y, int width, int height, int argb) {
        method_25294(x, y, x + width, y + 1, argb);
        method_25294(x, y + height - 1, x + width, y + height, argb);
        method_25294(x, y + 1, x + 1, y + height - 1, argb);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int argb) {
        method_27535(textRenderer, text, centerX - textRenderer.method_1727(text.getString()) / 2, y, argb);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int argb) {
        return method_51439(textRenderer, text, x, y, argb, true);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        String string = text.getString();
        // Records every drawn string, which Minecraft's DrawContext does not keep.
        strings.add(string);
        if (shadow) {
            graphics.setColor(new Color((argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2), true));
            graphics.drawString(string, x + 1, y + 8);
        }
        graphics.setColor(new Color(argb, true));
        graphics.drawString(string, x, y + 7);
        // The end x comes from AWT font widths, not Minecraft's glyph widths, so layouts measured
        // here differ.
        return x + textRenderer.method_1727(string);
    }
}
