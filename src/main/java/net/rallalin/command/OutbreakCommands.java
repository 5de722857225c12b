/*
 * Builds the whole /rallalin command tree in one registration callback and routes each subcommand
 * to the shared static objects on RallaLin, to DataManager or to OutbreakConfig. A few small
 * builders shape the tree. operator adds the level-2 requirement, toggle turns a name into "on"
 * and "off" children, and number adds a bounded integer child. saveConfig applies a config change
 * and then writes the config file, which keeps the menu's guiconfig calls silent. Subcommands that
 * change a player's preferences or combo call DataManager.save right after the change. reply sends
 * one plain text line back to the source and returns 1, so a branch can return it as the command
 * result.
 */
package net.rallalin.command;

import java.util.function.IntConsumer;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.rallalin.RallaLin;
import net.rallalin.combo.CatchComboManager;
import net.rallalin.config.OutbreakConfig;
import net.rallalin.data.DataManager;
import net.rallalin.network.HistorySyncPayload;
import net.rallalin.network.StatsSyncPayload;
import net.rallalin.stats.PlayerStatsManager;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registers /rallalin. Operator subcommands need permission level 2. The guiconfig subcommands
 * answer nothing, because the menu sends them and would otherwise fill the chat.
 */
public class OutbreakCommands {

    public static void register() {
        // The lambda only attaches the tree to the dispatcher; each executes body runs later, once
        // per typed command. Brigadier leaves a branch built with operator out of parsing for a
        // source below level 2, so the typed command fails as an unknown or incomplete command
        // rather than with a permission message.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("rallalin")
                        .then(class_2170.method_9247("nearby").executes(context ->
                                reply(context, RallaLin.OUTBREAK_MANAGER.getNearbyStatus(context.getSource().method_9207()))))
                        .then(class_2170.method_9247("info").executes(context ->
                                reply(context, RallaLin.OUTBREAK_MANAGER.getInfo(context.getSource().method_9211()))))
                        .then(class_2170.method_9247("biome").executes(context ->
                                reply(context, "Current biome: " + RallaLin.OUTBREAK_MANAGER.getPlayerBiome(context.getSource().method_9207()))))
                        .then(class_2170.method_9247("statssync").executes(OutbreakCommands::syncStats))
                        .then(class_2170.method_9247("historysync").executes(context -> {
                            // Writes nothing to chat; the encoded history reaches the player only
                            // as a payload, and the command reports success with 1.
                            ServerPlayNetworking.send(context.getSource().method_9207(), new HistorySyncPayload(RallaLin.OUTBREAK_HISTORY_MANAGER.encodeForPayload()));
                            return 1;
                        }))
                        .then(operator("random").executes(OutbreakCommands::startRandom))
                        .then(operator("start")
                                .then(class_2170.method_9244("species", StringArgumentType.word())
                                        .then(class_2170.method_9244("area", StringArgumentType.greedyString()).executes(context -> {
                                            RallaLin.OUTBREAK_MANAGER.startOutbreak(context.getSource().method_9211(),
                                                    StringArgumentType.getString(context, "species"),
                                                    StringArgumentType.getString(context, "area"));
                                            return 1;
                                        }))))
                        .then(operator("stop").executes(context -> {
                            // The isActive check lets a second stop answer in chat instead of
                            // calling stopOutbreak with nothing running. A successful stop sends
                            // no reply from this method.
                            if (!RallaLin.OUTBREAK_MANAGER.isActive()) {
                                return reply(context, "No outbreak is active.");
                            }
                            RallaLin.OUTBREAK_MANAGER.stopOutbreak(context.getSource().method_9211());
                            return 1;
                        }))
                        .then(operator("forcespawn").executes(context -> {
                            // There is no check here that an outbreak is running; the spawner
                            // receives the calling player's source player directly.
                            RallaLin.OUTBREAK_SPAWNER.forceSpawn(context.getSource().method_9207());
                            return 1;
                        }))
                        .then(operator("testcatch")
                                .then(class_2170.method_9244("species", StringArgumentType.word()).executes(OutbreakCommands::testCatch)))
                        .then(class_2170.method_9247("resetcombo").executes(context -> {
                            RallaLin.CATCH_COMBO_MANAGER.resetCombo(context.getSource().method_9207());
                            DataManager.save();
                            return reply(context, "§d[Combo] §fYour catch combo was reset.");
                        }))
                        .then(toggle("alerts", (context, on) -> {
                            RallaLin.PLAYER_PREFERENCES.setAlertsEnabled(context.getSource().method_9207(), on);
                            DataManager.save();
                            return reply(context, "§d[Outbreak] §fOutbreak alerts " + (on ? "enabled." : "disabled."));
                        }))
                        .then(class_2170.method_9247("sounds").then(class_2170.method_9247("volume")
                                .then(class_2170.method_9244("percent", IntegerArgumentType.integer(0, 100)).executes(context -> {
                                    int percent = IntegerArgumentType.getInteger(context, "percent");
                                    RallaLin.PLAYER_PREFERENCES.setRareSoundVolumePercent(context.getSource().method_9207(), percent);
                                    DataManager.save();
                                    return reply(context, "§d[Outbreak] §fRare outbreak sound volume set to " + percent + "%.");
                                }))))
                        .then(operator("guiconfig")
                                .then(toggle("pseudo", (context, on) -> saveConfig(() -> OutbreakConfig.allowPseudoOutbreaks = on)))
                                .then(toggle("rewards", (context, on) -> saveConfig(() -> OutbreakConfig.outbreakRewardsEnabled = on)))
                                .then(number("duration", "minutes", 1, minutes -> OutbreakConfig.outbreakDurationMinutes = minutes))
                                .then(number("spawninterval", "seconds", 5, seconds -> OutbreakConfig.outbreakSpawnIntervalSeconds = seconds))
                                .then(number("chancepercent", "percent", 0, percent -> OutbreakConfig.randomOutbreakChance = percent / 100.0D))
                                .then(class_2170.method_9247("reload").executes(context -> {
                                    // Re-reads the file into the static fields and replaces any
                                    // in-memory value that was never saved. For example, a
                                    // duration set to 5 in memory goes back to the file's 45.
                                    OutbreakConfig.load();
                                    return 1;
                                }))
                                .then(class_2170.method_9247("resetdefaults").executes(context -> {
                                    // Unlike the toggles and numbers above, this branch does not
                                    // go through saveConfig.
                                    OutbreakConfig.resetToDefaults();
                                    return 1;
                                })))
        ));
    }

    /**
     * The requires predicate is checked for each source at parse time, so the same tree serves
     * both operators and ordinary players.
     */
    private static LiteralArgumentBuilder<class_2168> operator(String name) {
        return class_2170.method_9247(name).requires(source -> source.method_9259(2));
    }

    /**
     * Both children call the same action and differ only in the boolean. Toggle's run is allowed
     * to throw CommandSyntaxException, so actions can use the checked source calls.
     */
    private static LiteralArgumentBuilder<class_2168> toggle(String name, Toggle action) {
        return class_2170.method_9247(name)
                .then(class_2170.method_9247("on").executes(context -> action.run(context, true)))
                .then(class_2170.method_9247("off").executes(context -> action.run(context, false)));
    }

    /**
     * The argument name is used both to declare the node and to read the value back with
     * getInteger, so the two must stay the same string.
     */
    private static LiteralArgumentBuilder<class_2168> number(String name, String argument, int min, IntConsumer setter) {
        return class_2170.method_9247(name)
                .then(class_2170.method_9244(argument, IntegerArgumentType.integer(min, Integer.MAX_VALUE))
                        .executes(context -> saveConfig(() -> setter.accept(IntegerArgumentType.getInteger(context, argument)))));
    }

    /**
     * The change must run before OutbreakConfig.save; in the other order the file would get the
     * previous value. Returning 1 without a reply is what keeps guiconfig silent.
     */
    private static int saveConfig(Runnable change) {
        change.run();
        OutbreakConfig.save();
        return 1;
    }

    /**
     * Returns 1 so that branches can finish with "return reply(...)" as their command result.
     */
    private static int reply(CommandContext<class_2168> context, String message) {
        context.getSource().method_9226(() -> class_2561.method_43470(message), false);
        return 1;
    }

    /**
     * From the console there is no player to start near, so the outbreak starts near a random
     * online player, or in a fallback area.
     */
    private static int startRandom(CommandContext<class_2168> context) {
        // A source with no player gives null here, which is the case the branch below handles.
        class_3222 player = context.getSource().method_44023();

        if (player == null) {
            RallaLin.OUTBREAK_MANAGER.startRandomOutbreak(context.getSource().method_9211());
        } else {
            RallaLin.OUTBREAK_MANAGER.startRandomOutbreakNear(player);
        }

        return 1;
    }

    /**
     * The current combo is shown as on the HUD card, for example "Wooloo x5".
     */
    private static int syncStats(CommandContext<class_2168> context) throws CommandSyntaxException {
        // The fourteen values are sent in a fixed order and read by position. Index 0 is the total
        // caught, 1 the combo label, 2 to 9 the counters in the order listed, and 10 to 13 the
        // favourite hunt and the last caught, last shiny seen and last shiny caught species.
        class_3222 player = context.getSource().method_9207();
        PlayerStatsManager.PlayerStats stats = RallaLin.PLAYER_STATS_MANAGER.getStats(player);
        CatchComboManager.ComboData combo = RallaLin.CATCH_COMBO_MANAGER.getCombo(player);

        // With no combo the label is "None". Otherwise, species "wooloo" with count 5 gives
        // "Wooloo x5".
        ServerPlayNetworking.send(player, StatsSyncPayload.of(
                Integer.toString(stats.getTotalCobblemonCaught()),
                combo == null ? "None" : capitalize(combo.getSpecies()) + " x" + combo.getCount(),
                Integer.toString(stats.getHighestCombo()),
                Integer.toString(stats.getLongestComboStreak()),
                Integer.toString(stats.getOutbreaksDiscovered()),
                Integer.toString(stats.getOutbreaksReached30()),
                Integer.toString(stats.getOutbreaksCompleted()),
                Integer.toString(stats.getRewardsEarned()),
                Integer.toString(stats.getShinySeen()),
                Integer.toString(stats.getShinyCaught()),
                stats.getFavoriteHunt(),
                stats.getLastCaughtSpecies(),
                stats.getLastShinySeenSpecies(),
                stats.getLastShinyCaughtSpecies()
        ));

        return 1;
    }

    /**
     * A catch without Cobblemon: combo, stats and outbreak progress, then the combo message and a
     * save.
     */
    private static int testCatch(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        String species = StringArgumentType.getString(context, "species");

        // addCatch runs first because its return value, the new combo count, is what recordCatch
        // stores against the stats. For example, the first catch returns 1.
        int combo = RallaLin.CATCH_COMBO_MANAGER.addCatch(player, species);
        RallaLin.PLAYER_STATS_MANAGER.recordCatch(player, species, combo);

        // Only a species the outbreak manager accepts advances progress. The species string is
        // passed on exactly as typed; only the chat message is capitalised.
        if (RallaLin.OUTBREAK_MANAGER.isOutbreakSpecies(species)) {
            RallaLin.OUTBREAK_MANAGER.recordOutbreakCatch(player.method_5682(), player, species);
        }

        // The reply comes before the save, so the player sees the message even if writing the data
        // file fails.
        reply(context, "§d[Combo] §f" + capitalize(species) + " Catch Combo: " + combo);
        DataManager.save();
        return 1;
    }

    /**
     * Null and empty input both give "". Otherwise the first character is upper-cased and the rest
     * lower-cased, so "wOOLOO" becomes "Wooloo".
     */
    private static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    /**
     * Only toggle uses this. It passes the context together with the chosen boolean.
     */
    @FunctionalInterface
    private interface Toggle {
        int run(CommandContext<class_2168> context, boolean on) throws CommandSyntaxException;
    }
}
