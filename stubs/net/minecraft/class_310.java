// Stand-in for Minecraft's client (class_310) in a singleplayer world: its player is the client
// side of a server player, typed commands run on that server, execute() queues work for the next
// tick, and a screen opens at the window size.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import standin.Out;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(854, 480);
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void joinWorld(class_3222 serverPlayer) {
        field_1724 = new class_746(serverPlayer);
        field_1687 = new class_638(serverPlayer.method_51469());
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
        Out.print("[screen] " + (screen == null ? "closed" : "opened " + screen.getClass().getSimpleName()));
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: queued work first, then the end-of-tick listeners. */
    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: the HUD, then the open screen on top. */
    public class_332 render(int mouseX, int mouseY, boolean withScreen) {
        class_332 context = new class_332(window.method_4486(), window.method_4502(), field_1772);
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        if (withScreen && field_1755 != null) {
            field_1755.method_25394(context, mouseX, mouseY, 1.0F);
        }
        return context;
    }
}
