// Stand-in for Minecraft's EntityType (class_1299), known by its registry id.
package net.minecraft;

public class class_1299 {
    public static final class_1299 PLAYER = new class_1299(class_2960.method_60655("minecraft", "player"));

    final class_2960 id;

    public class_1299(class_2960 id) {
        this.id = id;
    }
}
