// Stand-in for Minecraft's SliderWidget (class_357): a click sets the value from the mouse x,
// then applies it and updates the message.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    @Override
    protected void method_25348(double mouseX, double mouseY) {
        field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - (method_46426() + 4)) / (method_25368() - 8)));
        method_25344();
        method_25346();
    }

    protected abstract void method_25346();

    protected abstract void method_25344();
}
