// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): a typed command runs on the
// integrated server as the player.
package net.minecraft;

import standin.Out;

public class class_634 {
    private final class_3222 serverPlayer;

    public class_634(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void method_45730(String command) {
        Out.print("[typed] /" + command);
        serverPlayer.method_5682().method_3734().method_44252(serverPlayer.method_5671(), command);
    }
}
