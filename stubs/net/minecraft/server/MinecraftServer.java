// Stand-in for Minecraft's integrated server: one flat overworld, its players, the command
// manager, the world folder, and start / tick / stop, which fire Fabric's server events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import standin.Out;

public class MinecraftServer {
    public final List<String> hostCommands = new ArrayList<>();
    private final Path worldDir;
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    /**
     * Only the overworld, where Minecraft also lists the Nether and the End.
     */
    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    public Path method_27050(class_5218 savePath) {
        return worldDir.resolve(savePath.relativePath()).normalize();
    }

    public class_3218 getOverworld() {
        return overworld;
    }

    /** Joins a player at the world's surface at 0, 0. */
    public class_3222 addPlayer(String name, int permissionLevel) {
        class_3222 player = new class_3222(overworld, name, permissionLevel);
        player.setPosition(0.5, 64, 0.5);
        overworld.addEntity(player);
        playerManager.method_14571().add(player);
        return player;
    }

    public void recordHostCommand(String command) {
        hostCommands.add(command);
        Out.print("[host command] " + command);
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /**
     * Only fires the end-tick event; unlike Minecraft, no world ticks before it.
     */
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /**
     * Fires SERVER_STOPPING only; unlike Minecraft, no save follows and SERVER_STOPPED never
     * fires.
     */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }
}
