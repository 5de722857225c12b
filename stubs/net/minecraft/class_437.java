// Stand-in for Minecraft's Screen (class_437): size, children, background then children when
// rendered, and mouse presses and releases handed to the child under the pointer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    public final void method_25423(class_310 client, int width, int height) {
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected void method_37067() {
        children.clear();
    }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /**
     * One flat translucent fill, where Minecraft darkens the world behind a screen with a
     * gradient.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xA0101010);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 child : children) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    /**
     * Hands the click to the first child that takes it, but sets no focus or dragging, unlike
     * Minecraft.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        for (class_339 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY) && child.method_25406(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
