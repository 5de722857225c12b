// Stand-in for Minecraft's Registries (class_7923): only the entity-type registry.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299> field_41177 = new class_2378<>(type -> type.id);

    private class_7923() {
    }
}
