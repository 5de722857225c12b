/*
 * Hands out capture items when an outbreak's progress reaches exactly 30 or 60.
 * giveMilestoneReward checks the config switch and its inputs, then passes the call to a halfway
 * or completion table keyed by the species' power from OutbreakPokemonPool. Each table picks a
 * ball item and count, gives it through giveBall, then messages the player with the species name.
 * giveBall runs a give command through the server's command manager, using a source built from the
 * player. No state is kept between calls.
 */
package net.rallalin.reward;

import net.rallalin.config.OutbreakConfig;
import net.rallalin.outbreak.OutbreakPokemonPool;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Gives capture-item rewards at outbreak progress milestones.
 */
public class OutbreakRewardManager {

    /**
     * Gives a reward when outbreak progress reaches 30 or 60.
     */
    public static void giveMilestoneReward(class_3222 player, String species, int progress) {
        if (!OutbreakConfig.outbreakRewardsEnabled) {
            return;
        }

        if (player == null || species == null || species.isEmpty()) {
            return;
        }

        // Exact equality means a progress value that jumps past 30 (say 29 to 31) gives no halfway
        // reward.
        if (progress == 30) {
            giveHalfReward(player, species);
            return;
        }

        if (progress == 60) {
            giveCompletionReward(player, species);
        }
    }

    /**
     * Reward at progress 30.
     * Small capture help for common species, better help for rarer species.
     */
    private static void giveHalfReward(class_3222 player, String species) {
        OutbreakPokemonPool.SpeciesPower power = OutbreakPokemonPool.getPower(species);

        // Both tiers in this table hand out a single ball type per power level; completion counts
        // or ball grades are equal or higher.
        switch (power) {
            case COMMON -> giveBall(player, "cobblemon:poke_ball", 3);
            case UNCOMMON -> giveBall(player, "cobblemon:poke_ball", 4);
            case RARE -> giveBall(player, "cobblemon:great_ball", 2);
            case VERY_RARE -> giveBall(player, "cobblemon:great_ball", 3);
            case PSEUDO -> giveBall(player, "cobblemon:great_ball", 3);
        }

        // This message is sent even when giveBall gave nothing because the player had no server.
        player.method_7353(class_2561.method_43470(
                "§6[Outbreak] §fHalfway reward received: a few Poké Balls for the "
                        + capitalize(species)
                        + " outbreak."
        ), false);
    }

    /**
     * Reward at progress 60.
     * Gives better capture items than the halfway reward.
     */
    private static void giveCompletionReward(class_3222 player, String species) {
        OutbreakPokemonPool.SpeciesPower power = OutbreakPokemonPool.getPower(species);

        switch (power) {
            case COMMON -> giveBall(player, "cobblemon:poke_ball", 4);
            case UNCOMMON -> giveBall(player, "cobblemon:great_ball", 3);
            case RARE -> giveBall(player, "cobblemon:great_ball", 4);
            case VERY_RARE -> giveBall(player, "cobblemon:ultra_ball", 2);
            case PSEUDO -> giveBall(player, "cobblemon:ultra_ball", 3);
        }

        player.method_7353(class_2561.method_43470(
                "§6[Outbreak] §fCompletion reward received: extra capture supplies. The "
                        + capitalize(species)
                        + " outbreak is at peak activity."
        ), false);
    }

    /**
     * Gives a capture item directly using the server command system.
     */
    private static void giveBall(class_3222 player, String itemId, int amount) {
        MinecraftServer server = player.method_5682();

        // Without a server there is no command manager to run the give command, so the reward is
        // silently skipped.
        if (server == null) {
            return;
        }

        String playerName = player.method_5477().getString();
        // For a player named Steve and 3 great balls this builds "give Steve cobblemon:great_ball
        // 3".
        String command = "give " + playerName + " " + itemId + " " + amount;

        server.method_3734().method_44252(
                player.method_5671().method_9206(4).method_9217(),
                command
        );
    }

    /**
     * Capitalizes the first letter of a species name for player-facing messages.
     */
    private static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        // "PIKACHU" becomes "Pikachu"; underscores stay, so "mr_mime" becomes "Mr_mime".
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }
}
