// Stand-in for Minecraft's WorldBorder (class_2784): it holds every position.
package net.minecraft;

public class class_2784 {
    public boolean method_11952(class_2338 pos) {
        return true;
    }
}
