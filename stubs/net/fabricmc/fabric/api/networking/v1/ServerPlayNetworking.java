// Stand-in for Fabric API's server-to-client sending: encodes the payload with its registered
// codec, records it on the player and, when the player is the client's own, decodes it and hands
// it to the client's receiver.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import standin.Out;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered");
        }

        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        player.payloads.add(payload);
        Out.print("[payload] " + payload);

        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
            ClientPlayNetworking.deliver(client, codec.decode(buf));
        }
    }
}
