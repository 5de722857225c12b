// Stand-in for Minecraft's TextRenderer (class_327): a small AWT font and its widths.
package net.minecraft;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;

public class class_327 {
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private final FontMetrics metrics = new Canvas().getFontMetrics(font);

    public int method_1727(String text) {
        return metrics.stringWidth(text);
    }
}
