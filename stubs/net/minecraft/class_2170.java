// Stand-in for Minecraft's CommandManager (class_2170). It holds the brigadier dispatcher, which
// Fabric's CommandRegistrationCallback fills when the server is made, and runs command lines:
// registered roots go to the dispatcher; the host commands the mod issues (give, and execute
// positioned ... run spawnpokemon / tag) are carried out here and recorded on the server.
package net.minecraft;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.server.MinecraftServer;

public class class_2170 {
    private static final Pattern DISTANCE = Pattern.compile("distance=\\.\\.([0-9.]+)");
    private static final Pattern NOT_TAG = Pattern.compile("tag=!([^,\\]]+)");

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_5364.field_25419);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            // Only a line whose first word is a registered root reaches the dispatcher; any other
            // line is matched against the few host commands below, not Minecraft's full command
            // set.
            if (dispatcher.getRoot().getChild(line.split(" ", 2)[0]) != null) {
                dispatcher.execute(line, source);
            } else if (!runHostCommand(source.method_9211(), line.split(" "))) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + line);
            } else {
                source.method_9211().recordHostCommand(line);
            }
        } catch (CommandSyntaxException | RuntimeException exception) {
            source.method_9213(class_2561.method_43470(exception.getMessage()));
        }
    }

    private boolean runHostCommand(MinecraftServer server, String[] words) {
        // Only the exact four-word form with a plain player name works; selectors and item data
        // are not parsed.
        if (words[0].equals("give") && words.length == 4) {
            for (class_3222 player : server.method_3760().method_14571()) {
                if (player.method_5477().getString().equals(words[1])) {
                    player.given.add(words[2] + " x" + Integer.parseInt(words[3]));
                    return true;
                }
            }
            return false;
        }

        if (!words[0].equals("execute") || words.length < 8 || !words[1].equals("positioned") || !words[5].equals("run")) {
            return false;
        }

        double x = Double.parseDouble(words[2]);
        double y = Double.parseDouble(words[3]);
        double z = Double.parseDouble(words[4]);
        class_3218 world = server.getOverworld();

        if (words[6].equals("spawnpokemon")) {
            boolean shiny = words.length > 9 && words[9].equals("shiny");
            PokemonEntity entity = new PokemonEntity(world, new Pokemon(new Species(words[7]), shiny));
            entity.setPosition(x + 0.5, y, z + 0.5);
            world.addEntity(entity);
            return true;
        }

        if (words[6].equals("tag") && words.length == 10 && words[8].equals("add")) {
            // Of the selector only distance=..N and one tag=! filter are read; every other filter
            // is ignored, and the nearest PokemonEntity in range is tagged.
            Matcher distance = DISTANCE.matcher(words[7]);
            Matcher notTag = NOT_TAG.matcher(words[7]);
            double maxDistance = distance.find() ? Double.parseDouble(distance.group(1)) : Double.MAX_VALUE;
            String excluded = notTag.find() ? notTag.group(1) : null;
            class_1297 nearest = null;
            double best = maxDistance * maxDistance;
            for (class_1297 entity : world.method_27909()) {
                class_243 pos = entity.method_19538();
                double squared = (pos.x - x) * (pos.x - x) + (pos.y - y) * (pos.y - y) + (pos.z - z) * (pos.z - z);
                if (entity instanceof PokemonEntity && !entity.method_5752().contains(excluded) && squared <= best) {
                    nearest = entity;
                    best = squared;
                }
            }
            if (nearest != null) {
                nearest.method_5752().add(words[9]);
            }
            // Reports success even when nothing matched; Minecraft fails when no entity is found.
            return true;
        }

        return false;
    }

    public enum class_5364 {
        field_25419
    }
}
