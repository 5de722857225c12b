// Stand-in for Minecraft's ServerWorld (class_3218): one flat overworld. The top block is at y 63
// everywhere (so the heightmap gives 64), ground below it, air above, sky visible, no fluids, one
// settable biome, and a list of entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_3218 {
    private static final int TOP_Y = 64;

    private final MinecraftServer server;
    private final List<class_1297> entities = new ArrayList<>();
    private class_2960 biome = class_2960.method_60655("minecraft", "plains");

    public class_3218(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void setBiome(String id) {
        biome = class_2960.parse(id);
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    /** A live view of the world's entities, as the real entity index gives. */
    public List<class_1297> method_27909() {
        return Collections.unmodifiableList(entities);
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8333(except, box, entity -> true);
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity != except && entity.method_5829().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        return TOP_Y;
    }

    public class_2784 method_8621() {
        return new class_2784();
    }

    public boolean method_8311(class_2338 pos) {
        return pos.method_10264() >= TOP_Y;
    }

    public class_2680 method_8320(class_2338 pos) {
        return pos.method_10264() < TOP_Y ? class_2680.GROUND : class_2680.AIR;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return new class_6880<>(new class_5321<>(biome), new class_1959());
    }
}
