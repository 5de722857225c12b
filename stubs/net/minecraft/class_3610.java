// Stand-in for Minecraft's FluidState (class_3610): the flat world has no fluids.
package net.minecraft;

public class class_3610 {
    public boolean method_15769() {
        return true;
    }
}
