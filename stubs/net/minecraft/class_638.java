// Stand-in for Minecraft's ClientWorld (class_638): reads biomes from the integrated server's world.
package net.minecraft;

public class class_638 {
    private final class_3218 serverWorld;

    public class_638(class_3218 serverWorld) {
        this.serverWorld = serverWorld;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return serverWorld.method_23753(pos);
    }
}
