// Stand-in for Minecraft's BlockState (class_2680): solid ground or air.
package net.minecraft;

public class class_2680 {
    static final class_2680 AIR = new class_2680(true);
    static final class_2680 GROUND = new class_2680(false);

    private final boolean air;

    private class_2680(boolean air) {
        this.air = air;
    }

    public boolean method_26215() {
        return air;
    }

    public class_3610 method_26227() {
        return new class_3610();
    }

    /**
     * World and position are ignored; non-air means solid.
     */
    public boolean method_26212(class_3218 world, class_2338 pos) {
        return !air;
    }
}
