// Stand-in for Minecraft's Entity (class_1297): position, tags, type and removal in one world.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final UUID uuid;
    private final class_1299 type;
    private final String name;
    private final Set<String> tags = new HashSet<>();
    protected final class_3218 world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private boolean removed;

    public class_1297(class_1299 type, class_3218 world, String name) {
        this.type = type;
        this.world = world;
        this.name = name;
        // A player's UUID follows from its name, as in offline play; other entities get a random one.
        this.uuid = type == class_1299.PLAYER
                ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8))
                : UUID.randomUUID();
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_31472() {
        removed = true;
        world.removeEntity(this);
    }

    public boolean method_31481() {
        return removed;
    }

    public class_1299 method_5864() {
        return type;
    }

    public Set<String> method_5752() {
        return tags;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public class_238 method_5829() {
        // Every entity gets a 0.6 by 1.8 box here; Minecraft sizes the box by entity type.
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public float method_36454() {
        return yaw;
    }

    public class_2561 method_5477() {
        // Always the name given to the constructor; Minecraft uses a custom name or the type's
        // name for non-players.
        return class_2561.method_43470(name);
    }

    public MinecraftServer method_5682() {
        return world.getServer();
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
