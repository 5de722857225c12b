// Stand-in for Minecraft's ServerPlayerEntity (class_3222). Chat, sounds, payloads and given items
// sent to the player are recorded on it and echoed through standin.Out.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.Out;

public class class_3222 extends class_1297 {
    public final List<String> chat = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public final List<class_8710> payloads = new ArrayList<>();
    public final List<String> given = new ArrayList<>();
    private int permissionLevel;
    private boolean spectator;

    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(class_1299.PLAYER, world, name);
        this.permissionLevel = permissionLevel;
    }

    /**
     * Ignores overlay; in Minecraft a true overlay shows the message above the hotbar, not in
     * chat.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
        Out.print("[chat] " + message.getString());
    }

    public class_3218 method_51469() {
        return world;
    }

    public boolean method_7325() {
        return spectator;
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        String played = sound + " volume=" + volume + " pitch=" + pitch;
        sounds.add(played);
        Out.print("[sound] " + played);
    }

    public class_2168 method_5671() {
        return new class_2168(method_5682(), this, permissionLevel, false);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }
}
