// The example host: does the host's part for the mod and no more. It reads fabric.mod.json from
// the class path, creates the "main" and "client" entrypoints by name, makes the integrated
// server with one operator "Player" and the client, fires server start, then plays the world from
// lines on standard input, printing what happens. `--no-cobblemon` starts it without Cobblemon.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.server.MinecraftServer;

public final class ExampleHost {
    private static MinecraftServer server;
    private static class_3222 player;
    private static class_310 client;
    private static int mouseX = -1;
    private static int mouseY = -1;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (List.of(args).contains("--no-cobblemon")) {
            System.setProperty("standin.cobblemon", "false");
        }
        // Formatting codes are dropped, and payload separators shown as " | " (fields) and " // " (entries).
        Out.sink = line -> System.out.println(line.replaceAll("§.", "").replace("\u001f", " | ").replace("\u001e", " // "));

        JsonObject entrypoints = readJson("fabric.mod.json").getAsJsonObject("entrypoints");
        // Each entry must be a class name built with its no-argument constructor; Fabric also
        // accepts object entries and other entrypoint forms, which fail here.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        client = new class_310();
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        server = new MinecraftServer(FabricLoader.getInstance().getGameDir().resolve("world"));
        player = server.addPlayer("Player", 4);
        client.joinWorld(player);
        server.start();
        System.out.println("Ready. Player is at 0 64 0 in a flat plains world.");

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                try {
                    run(line.trim(), line.trim().split("\\s+"));
                } catch (RuntimeException exception) {
                    System.out.println("Could not run '" + line.trim() + "': " + exception);
                }
            }
        }
        server.stop();
        System.out.println("Server stopped; world data saved.");
    }

    private static void run(String line, String[] words) throws Exception {
        switch (words[0]) {
            case "tick" -> {
                // Server tick, client tick and frame run in turn on one thread, while Minecraft's
                // integrated server ticks on a thread of its own.
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < count; i++) {
                    server.tick();
                    client.tick();
                    // Unlike Minecraft, there is only one frame per tick, and it leaves out the
                    // open screen.
                    client.render(mouseX, mouseY, false);
                }
                System.out.println("Ran " + count + " tick(s).");
            }
            case "catch" -> CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(
                    new Pokemon(new Species(words[1]), words.length > 2 && words[2].equals("shiny")), player));
            case "pokemon" -> {
                PokemonEntity entity = new PokemonEntity(player.method_51469(),
                        new Pokemon(new Species(words[1]), words.length > 4 && words[4].equals("shiny")));
                entity.setPosition(player.method_19538().x + Double.parseDouble(words[2]), 64, player.method_19538().z + Double.parseDouble(words[3]));
                player.method_51469().addEntity(entity);
                System.out.println("A " + words[1] + " stands there.");
            }
            case "biome" -> {
                player.method_51469().setBiome(words[1]);
                System.out.println("The world's biome is now " + words[1] + ".");
            }
            case "move" -> {
                player.setPosition(Double.parseDouble(words[1]), 64, Double.parseDouble(words[2]));
                System.out.println("Player moved to " + words[1] + " 64 " + words[2] + ".");
            }
            case "op" -> {
                player.setPermissionLevel(Integer.parseInt(words[1]));
                System.out.println("Player's permission level is now " + words[1] + ".");
            }
            case "key" -> {
                Map<String, String> names = new Gson().fromJson(readJson("assets/rallalin/lang/en_us.json"), Map.class);
                for (class_304 binding : KeyBindingHelper.BINDINGS) {
                    // A binding is pressed when its translation key contains the word, once per
                    // command; the key code it holds plays no part.
                    if (binding.getTranslationKey().contains(words[1])) {
                        System.out.println("Pressed " + names.get(binding.getTranslationKey()) + " (" + names.get(binding.getCategory()) + ").");
                        binding.press();
                    }
                }
                client.tick();
                showScreen();
            }
            case "click" -> {
                if (client.field_1755 != null) {
                    client.field_1755.method_25402(Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0);
                }
                if (client.field_1755 != null) {
                    client.field_1755.method_25406(Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0);
                }
                client.tick();
                showScreen();
            }
            case "hover" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                showScreen();
            }
            case "screenshot" -> {
                ImageIO.write(client.render(mouseX, mouseY, true).image(), "png", Path.of(words[1]).toFile());
                System.out.println("Wrote " + words[1] + ".");
            }
            default -> {
                if (line.startsWith("/")) {
                    client.field_1724.field_3944.method_45730(line.substring(1));
                } else {
                    System.out.println("Unknown input. Use /<command>, tick [n], catch <species> [shiny], pokemon <species> <dx> <dz> [shiny], "
                            + "biome <id>, move <x> <z>, op <level>, key menu, click <x> <y>, hover <x> <y>, screenshot <file.png>, stop.");
                }
            }
        }
    }

    private static void showScreen() {
        if (client.field_1755 != null) {
            class_332 frame = client.render(mouseX, mouseY, true);
            System.out.println("[screen shows] " + String.join(" | ", frame.strings.stream().filter(text -> !text.isBlank()).toList()));
        }
    }

    private static JsonObject readJson(String resource) throws Exception {
        try (Reader reader = new InputStreamReader(ExampleHost.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }
}
