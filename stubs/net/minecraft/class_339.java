// Stand-in for Minecraft's ClickableWidget (class_339): bounds, a message, a plain look, and a
// click when the mouse is pressed over it.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /**
     * Unlike Minecraft's, this ignores whether the widget is active or visible.
     */
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, method_25405(mouseX, mouseY) ? 0xFF8A8A8A : 0xFF6F6F6F);
        context.method_49601(x, y, width, height, 0xFF000000);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    /**
     * Takes any button and plays no sound; Minecraft checks the button and plays the click sound
     * first.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!method_25405(mouseX, mouseY)) {
            return false;
        }
        method_25348(mouseX, mouseY);
        return true;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    protected abstract void method_25348(double mouseX, double mouseY);
}
