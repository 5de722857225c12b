package net.rallalin.client;

import net.rallalin.client.gui.RallaLinScreen;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Client-only keybind registration for RallaLin.
 *
 * Purpose:
 * - Adds a dedicated key for opening the in-game menu.
 * - Keeps client input wiring out of the main client entry point.
 *
 * Current keybind:
 * - K opens the RallaLin client menu.
 */
@Environment(EnvType.CLIENT)
public class OutbreakKeybinds {

    /*
     * Client key binding for the menu.
     *
     * Key bindings are client-side only and should not be touched
     * inside server-only code.
     */
    private static class_304 openMenuKey;

    /**
     * Registers all RallaLin client keybinds.
     *
     * Called from RallaLinClient#onInitializeClient().
     */
    public static void register() {
        /*
         * K = RallaLin menu.
         */
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.rallalin.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.rallalin"
        ));

        /*
         * Fabric client tick event.
         *
         * This runs every client tick and checks whether the player pressed
         * the RallaLin menu key since the last tick.
         */
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop runs until the check returns false, so every press queued since the last
            // tick is consumed here rather than carried into later ticks.
            while (openMenuKey.method_1436()) {
                openMenu(client);
            }
        });
    }

    /**
     * Opens the RallaLin menu.
     */
    private static void openMenu(class_310 client) {
        // With no player present, no screen opens, and the press already consumed by the loop is
        // lost.
        if (client == null || client.field_1724 == null) {
            return;
        }

        // Every press builds a fresh screen instance.
        client.method_1507(new RallaLinScreen());
    }
}
