// Stand-in for Minecraft's ServerCommandSource (class_2168): a player or the console, with a
// permission level. A silent source sends no feedback or errors.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;
import standin.Out;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final boolean silent;

    public class_2168(MinecraftServer server, class_3222 player, int level, boolean silent) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.silent = silent;
    }

    public class_2168 method_9206(int level) {
        return new class_2168(server, player, level, silent);
    }

    public class_2168 method_9217() {
        return new class_2168(server, player, level, true);
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored; Minecraft also sends the feedback to other operators when it
        // is true.
        send(feedback.get().getString());
    }

    public void method_9213(class_2561 error) {
        // Red is marked with a § code inside the string; Minecraft styles the text instead.
        send("§c" + error.getString());
    }

    private void send(String text) {
        if (silent) {
            return;
        }
        if (player != null) {
            player.method_7353(class_2561.method_43470(text), false);
        } else {
            Out.print("[console] " + text);
        }
    }
}
