// Part of the stand-ins: where they report what happens (chat, sounds, payloads, host commands,
// screens). Silent unless a host points it somewhere.
package standin;

import java.util.function.Consumer;

public final class Out {
    public static Consumer<String> sink = line -> {
    };

    private Out() {
    }

    public static void print(String line) {
        sink.accept(line);
    }
}
