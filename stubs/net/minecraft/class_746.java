// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client side of a server player,
// sharing its UUID, position and permission level. Sounds it plays are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.Out;

public class class_746 {
    public final class_634 field_3944;
    public final List<String> sounds = new ArrayList<>();
    private final class_3222 serverPlayer;

    public class_746(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.field_3944 = new class_634(serverPlayer);
    }

    public UUID method_5667() {
        return serverPlayer.method_5667();
    }

    public class_2338 method_24515() {
        return serverPlayer.method_24515();
    }

    public boolean method_5687(int level) {
        return serverPlayer.method_5687(level);
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        String played = sound + " volume=" + volume + " pitch=" + pitch;
        sounds.add(played);
        Out.print("[client sound] " + played);
    }
}
