/*
 * Keeps at most one server-wide outbreak, identified by species and area. A catch counter reaches
 * 60, and a countdown ends the outbreak. While no outbreak is active, tick advances a check timer
 * that can randomly start one in a biome sampled near a random online player. Starting and
 * catching fan out to chat broadcasts, custom payloads, sounds, player stats, rewards and the
 * history manager. Stopping clears state and asks the spawner to remove outbreak Pokémon.
 * Durations are counted in tick calls, with the minute conversions assuming 20 per second. State
 * can be saved to and restored from Properties.
 */
package net.rallalin.outbreak;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import net.rallalin.RallaLin;
import net.rallalin.config.OutbreakConfig;
import net.rallalin.network.RareOutbreakNotificationPayload;
import net.rallalin.reward.OutbreakRewardManager;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public class OutbreakManager {
    /**
     * The Random is static, so every manager instance shares the same generator.
     */
    private static final Random RANDOM = new Random();
    /**
     * These areas are used only when a random start finds no players online, since no biome can be
     * sampled then.
     */
    private static final String[] FALLBACK_AREAS = new String[]{"plains", "forest", "river", "mountains", "beach", "birch_forest", "swamp", "snowy_plains"};

    private boolean active = false;
    private String species = "";
    private String areaName = "";
    private int outbreakProgress = 0;
    /**
     * Counts down only while active; startOutbreak sets it.
     */
    private int remainingTicks = 0;
    /**
     * Counts up only while inactive; it resets after each random check and on every start.
     */
    private int randomOutbreakTimer = 0;

    /**
     * Example: with randomOutbreakCheckMinutes = 10 a check happens every 12000 calls, and with a
     * chance of 0.25 about one check in four starts an outbreak. A config value of 0 or less is
     * treated as one minute, or 1200 calls.
     */
    public void tick(MinecraftServer server) {
        if (active) {
            remainingTicks--;

            if (remainingTicks <= 0) {
                stopOutbreak(server);
            }

            // Returning here keeps the random timer frozen for the whole outbreak.
            return;
        }

        randomOutbreakTimer++;

        int randomCheckTicks = Math.max(1, OutbreakConfig.randomOutbreakCheckMinutes) * 60 * 20;

        if (randomOutbreakTimer >= randomCheckTicks) {
            // The timer resets whether or not the roll succeeds, so the next check is a full
            // interval away.
            randomOutbreakTimer = 0;

            if (RANDOM.nextDouble() <= OutbreakConfig.randomOutbreakChance) {
                startRandomOutbreakNearRandomPlayer(server);
            }
        }
    }

    /**
     * Forces a random start, bypassing both the timer and the chance roll.
     */
    public void startRandomOutbreak(MinecraftServer server) {
        startRandomOutbreakNearRandomPlayer(server);
    }

    public void startRandomOutbreakNear(class_3222 player) {
        String biome = pickNearbyBiome(player);
        String randomSpecies = OutbreakPokemonPool.getRandomOutbreakSpeciesForBiome(biome);
        startOutbreak(player.method_5682(), randomSpecies, biome);
    }

    private void startRandomOutbreakNearRandomPlayer(MinecraftServer server) {
        List<class_3222> players = server.method_3760().method_14571();

        // With nobody online, both the area and the species come from the fallback list.
        if (players.isEmpty()) {
            String fallbackArea = FALLBACK_AREAS[RANDOM.nextInt(FALLBACK_AREAS.length)];
            String randomSpecies = OutbreakPokemonPool.getRandomOutbreakSpeciesForBiome(fallbackArea);
            startOutbreak(server, randomSpecies, fallbackArea);
            return;
        }

        class_3222 player = players.get(RANDOM.nextInt(players.size()));
        startRandomOutbreakNear(player);
    }

    /**
     * If another outbreak is active, this replaces its state directly, without the ended record,
     * cleanup or end broadcast that stopOutbreak performs.
     */
    public void startOutbreak(MinecraftServer server, String species, String areaName) {
        this.active = true;
        this.species = cleanSpecies(species);
        this.areaName = cleanAreaName(areaName);
        this.outbreakProgress = 0;
        // Example: 15 minutes gives 18000 ticks, which getFormattedTimeRemaining shows as "15:00".
        this.remainingTicks = Math.max(1, OutbreakConfig.outbreakDurationMinutes) * 60 * 20;
        this.randomOutbreakTimer = 0;

        // Rarity is looked up from the cleaned species, so the label matches what
        // isOutbreakSpecies compares against.
        String rarity = OutbreakPokemonPool.getRarityLabel(this.species);
        String rarityColor = OutbreakPokemonPool.getRarityChatColor(this.species);

        recordOutbreakDiscoveredForOnlinePlayers(server);
        broadcast(server, class_2561.method_43470("§d[Outbreak] §fA " + rarityColor + rarity + " §f" + capitalize(this.species) + " outbreak has appeared nearby in §e" + capitalizeArea(this.areaName) + "§f! §7(" + getFormattedTimeRemaining() + ")"));
        sendOutbreakDiscoveryNotification(server, rarity);
        // Progress was just set to 0, so the denominator recorded here is the fresh-outbreak odds.
        RallaLin.OUTBREAK_HISTORY_MANAGER.recordStarted(this.species, this.areaName, rarity, getFormattedTimeRemaining(), getOutbreakShinyDenominator());

        RallaLin.LOGGER.info("Started {} outbreak: {} in {} for {}.", rarity, this.species, this.areaName, getFormattedTimeRemaining());
    }

    public void stopOutbreak(MinecraftServer server) {
        // Stopping an inactive manager does nothing, so no extra end record or broadcast is
        // produced.
        if (!active) {
            return;
        }

        // The old values are captured before the fields are cleared, because the history record
        // and the end message need them.
        String oldSpecies = this.species;
        String oldArea = this.areaName;
        int oldProgress = this.outbreakProgress;

        this.active = false;
        this.species = "";
        this.areaName = "";
        this.outbreakProgress = 0;
        this.remainingTicks = 0;

        // Only an outbreak that reached 60 catches is recorded as "Completed"; one that times out
        // or is stopped earlier is "Expired/Stopped".
        String finalStatus = oldProgress >= 60 ? "Completed" : "Expired/Stopped";
        RallaLin.OUTBREAK_SPAWNER.cleanupAllOutbreakPokemon(server);
        RallaLin.OUTBREAK_HISTORY_MANAGER.recordEnded(oldSpecies, oldArea, oldProgress, finalStatus);

        broadcast(server, class_2561.method_43470("§d[Outbreak] §fThe " + capitalize(oldSpecies) + " outbreak in " + capitalizeArea(oldArea) + " has ended."));

        RallaLin.LOGGER.info("Stopped outbreak: {} in {}.", oldSpecies, oldArea);
    }

    public void recordOutbreakCatch(MinecraftServer server, String caughtSpecies) {
        // Without a player, progress and the milestone broadcasts still happen, but the stats,
        // rewards, notification and history calls inside the milestone branches are skipped.
        recordOutbreakCatch(server, null, caughtSpecies);
    }

    public void recordOutbreakCatch(MinecraftServer server, class_3222 player, String caughtSpecies) {
        if (!active) {
            return;
        }

        if (!isOutbreakSpecies(caughtSpecies)) {
            return;
        }

        // Progress is capped at 60, so catches after the peak change nothing.
        if (outbreakProgress >= 60) {
            outbreakProgress = 60;
            return;
        }

        outbreakProgress++;

        // Milestones fire only on the catch that brings progress to exactly 30 or 60, so each
        // fires once as progress climbs.
        if (outbreakProgress == 30) {
            broadcast(server, class_2561.method_43470("§d[Outbreak] §fThe " + capitalize(species) + " outbreak is heating up! §7(30/60)"));
            if (player != null) {
                RallaLin.PLAYER_STATS_MANAGER.recordOutbreakMilestone(player, 30);
                OutbreakRewardManager.giveMilestoneReward(player, species, 30);
                RallaLin.PLAYER_STATS_MANAGER.recordRewardEarned(player);
                sendOutbreakMilestoneNotification(player, 30);
                // Progress is already 30 here, so the recorded denominator is outbreakOdds30.
                RallaLin.OUTBREAK_HISTORY_MANAGER.recordMilestone(species, areaName, 30, getOutbreakShinyDenominator(), "Reward earned");
            }
        } else if (outbreakProgress == 60) {
            broadcast(server, class_2561.method_43470("§d[Outbreak] §fThe " + capitalize(species) + " outbreak is at peak activity! §7(60/60)"));
            if (player != null) {
                RallaLin.PLAYER_STATS_MANAGER.recordOutbreakMilestone(player, 60);
                OutbreakRewardManager.giveMilestoneReward(player, species, 60);
                RallaLin.PLAYER_STATS_MANAGER.recordRewardEarned(player);
                sendOutbreakMilestoneNotification(player, 60);
                RallaLin.OUTBREAK_HISTORY_MANAGER.recordCompleted(species, areaName, getFormattedTimeRemaining(), getOutbreakShinyDenominator());
            }
        }
    }

    /**
     * Samples a 9 by 9 grid of points at the player's height, from -96 to +96 blocks on x and z in
     * steps of 24. It collects the distinct cleaned biome names and picks one uniformly, so a
     * biome seen at one point is as likely as one seen at all 81.
     */
    private String pickNearbyBiome(class_3222 player) {
        List<String> nearbyBiomes = new ArrayList<>();

        // Radius-based sampling around the player.
        class_2338 center = player.method_24515();
        int radius = 96;
        int step = 24;

        for (int x = -radius; x <= radius; x += step) {
            for (int z = -radius; z <= radius; z += step) {
                class_2338 samplePos = center.method_10069(x, 0, z);
                class_6880<class_1959> biomeEntry = player.method_51469().method_23753(samplePos);
                // A biome entry with no registry key yields an empty name, and that sample is
                // skipped.
                String biomeId = biomeEntry.method_40230().map(key -> key.method_29177().toString()).orElse("");
                String cleanBiome = cleanAreaName(biomeId);

                if (!cleanBiome.isEmpty() && !nearbyBiomes.contains(cleanBiome)) {
                    nearbyBiomes.add(cleanBiome);
                }
            }
        }

        if (nearbyBiomes.isEmpty()) {
            return getPlayerBiome(player);
        }

        return nearbyBiomes.get(RANDOM.nextInt(nearbyBiomes.size()));
    }

    /**
     * The player's own biome, cleaned; "plains" is used when the entry has no key.
     */
    public String getPlayerBiome(class_3222 player) {
        class_6880<class_1959> biomeEntry = player.method_51469().method_23753(player.method_24515());

        return biomeEntry.method_40230()
                .map(key -> cleanAreaName(key.method_29177().toString()))
                .orElse("plains");
    }

    /**
     * Matching works by substring in either direction on cleaned names. For example, a player in
     * "snowy_plains" counts as inside an outbreak in "plains".
     */
    public boolean isPlayerInOutbreakArea(class_3222 player) {
        if (!active) {
            return false;
        }

        String playerBiome = getPlayerBiome(player);
        String cleanArea = cleanAreaName(areaName);

        // An empty or "nearby" area matches every player.
        if (cleanArea.isEmpty() || cleanArea.equals("nearby")) {
            return true;
        }

        // Allow either side of the comparison to contain the other.
        return playerBiome.contains(cleanArea) || cleanArea.contains(playerBiome);
    }

    /**
     * Builds the status line shown to a player: no outbreak, inside the area, or the player's
     * biome next to the target biome.
     */
    public String getNearbyStatus(class_3222 player) {
        if (!active) {
            return "No outbreak is active.";
        }

        String playerBiome = getPlayerBiome(player);

        if (isPlayerInOutbreakArea(player)) {
            return "You are inside the outbreak area.";
        }

        return "You are in " + capitalizeArea(playerBiome) + ". Find a " + capitalizeArea(areaName) + " biome to reach the outbreak.";
    }

    public String getOutbreakRarityLabel() {
        if (!active) {
            return "";
        }

        return OutbreakPokemonPool.getRarityLabel(species);
    }

    /**
     * "§7" is the chat formatting code for gray, returned when no outbreak is active.
     */
    public String getOutbreakRarityChatColor() {
        if (!active) {
            return "§7";
        }

        return OutbreakPokemonPool.getRarityChatColor(species);
    }

    public boolean isPeakActivity() {
        return active && outbreakProgress >= 60;
    }

    public boolean isActive() {
        return active;
    }

    public String getSpecies() {
        return species;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Both readers clamp their value: progress to at most 60, ticks to at least 0.
     */
    public int getOutbreakProgress() {
        return Math.min(outbreakProgress, 60);
    }

    public int getRemainingTicks() {
        return Math.max(remainingTicks, 0);
    }

    /**
     * Integer division truncates, so 1199 ticks report 59 seconds.
     */
    public int getRemainingSeconds() {
        return Math.max(remainingTicks / 20, 0);
    }

    /**
     * Example: 1259 ticks give 62 seconds, which is 1 minute and 2 seconds, shown as "1:02".
     */
    public String getFormattedTimeRemaining() {
        int seconds = getRemainingSeconds();
        int minutes = seconds / 60;
        int leftoverSeconds = seconds % 60;

        return minutes + ":" + String.format("%02d", leftoverSeconds);
    }

    /**
     * The caller's name is normalized the same way as the stored species, so " Some-Name " matches
     * a stored "some_name".
     */
    public boolean isOutbreakSpecies(String speciesToCheck) {
        if (!active || speciesToCheck == null) {
            return false;
        }

        return species.equalsIgnoreCase(cleanSpecies(speciesToCheck));
    }

    /**
     * Shiny odds denominator tiers: combo base odds when inactive, fresh odds for 0 to 29 catches,
     * outbreakOdds30 for 30 to 59, and outbreakOdds60 at 60.
     */
    public int getOutbreakShinyDenominator() {
        if (!active) {
            return OutbreakConfig.comboOddsBase;
        }

        if (outbreakProgress >= 60) {
            return OutbreakConfig.outbreakOdds60;
        }

        if (outbreakProgress >= 30) {
            return OutbreakConfig.outbreakOdds30;
        }

        return OutbreakConfig.outbreakOddsFresh;
    }

    public String getInfo(MinecraftServer server) {
        if (!active) {
            return "No outbreak is active.";
        }

        String peakText = isPeakActivity() ? " | Peak Activity" : "";

        return capitalize(species)
                + " outbreak in "
                + capitalizeArea(areaName)
                + " | Rarity: "
                + getOutbreakRarityLabel()
                + " | Progress: "
                + getOutbreakProgress()
                + "/60"
                + peakText
                + " | Odds: 1/"
                + getOutbreakShinyDenominator()
                + " | Time left: "
                + getFormattedTimeRemaining();
    }

    /**
     * Raw field values are written, including the random timer, so a reload resumes both the
     * countdown and the next random check.
     */
    public void saveToProperties(Properties properties) {
        properties.setProperty("outbreak.active", Boolean.toString(active));
        properties.setProperty("outbreak.species", species);
        properties.setProperty("outbreak.area", areaName);
        properties.setProperty("outbreak.progress", Integer.toString(outbreakProgress));
        properties.setProperty("outbreak.remainingTicks", Integer.toString(remainingTicks));
        properties.setProperty("outbreak.randomTimer", Integer.toString(randomOutbreakTimer));
    }

    /**
     * Missing or malformed numbers load as 0 and progress is clamped to 60. A saved active
     * outbreak with no species or no time left is reset to inactive.
     */
    public void loadFromProperties(Properties properties) {
        active = Boolean.parseBoolean(properties.getProperty("outbreak.active", "false"));
        species = cleanSpecies(properties.getProperty("outbreak.species", ""));
        areaName = cleanAreaName(properties.getProperty("outbreak.area", ""));
        outbreakProgress = Math.min(parseInt(properties.getProperty("outbreak.progress"), 0), 60);
        remainingTicks = parseInt(properties.getProperty("outbreak.remainingTicks"), 0);
        randomOutbreakTimer = parseInt(properties.getProperty("outbreak.randomTimer"), 0);

        if (active && (species.isEmpty() || remainingTicks <= 0)) {
            active = false;
            species = "";
            areaName = "";
            outbreakProgress = 0;
            remainingTicks = 0;
        }
    }

    /**
     * Every online player is counted as having discovered the outbreak, whatever their alert
     * preference.
     */
    private void recordOutbreakDiscoveredForOnlinePlayers(MinecraftServer server) {
        if (server == null) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            RallaLin.PLAYER_STATS_MANAGER.recordOutbreakDiscovered(player);
        }
    }

    /**
     * The payload goes only to players with alerts enabled. The rare sound is played for every
     * online player when the rarity qualifies, and its volume is their percentage preference: 50
     * gives 0.5F, and 0 gives no sound.
     */
    private void sendOutbreakDiscoveryNotification(MinecraftServer server, String rarity) {
        if (server == null) {
            return;
        }

        String displayArea = capitalizeArea(areaName);
        boolean rareNotification = shouldSendRareNotification(rarity);

        for (class_3222 player : server.method_3760().method_14571()) {
            if (RallaLin.PLAYER_PREFERENCES.areAlertsEnabled(player)) {
                ServerPlayNetworking.send(player, new RareOutbreakNotificationPayload(
                        rareNotification ? rarity + " Outbreak" : "Outbreak Nearby",
                        capitalize(species),
                        displayArea
                ));
            }

            if (rareNotification) {
                int volumePercent = RallaLin.PLAYER_PREFERENCES.getRareSoundVolumePercent(player);
                float volume = volumePercent / 100.0F;
                if (volume > 0.0F) {
                    player.method_17356(class_3417.field_15195, class_3419.field_15248, volume, getRareNotificationPitch(rarity));
                }
            }
        }
    }

    private void sendOutbreakMilestoneNotification(class_3222 player, int milestone) {
        if (player == null) {
            return;
        }

        if (!RallaLin.PLAYER_PREFERENCES.areAlertsEnabled(player)) {
            return;
        }

        // Any milestone of 60 or more is treated as completion and changes both the title and the
        // second line.
        boolean complete = milestone >= 60;
        ServerPlayNetworking.send(player, new RareOutbreakNotificationPayload(
                complete ? "Outbreak Complete" : "Outbreak Milestone",
                milestone + "/60 " + capitalize(species) + " caught",
                complete ? "Reward earned • Peak odds active" : "Reward earned • Shiny odds improved"
        ));
    }

    /**
     * Only "Rare", "Very Rare" and "Pseudo", compared case-insensitively, count as rare for the
     * notification and sound.
     */
    private boolean shouldSendRareNotification(String rarity) {
        if (rarity == null) {
            return false;
        }

        return rarity.equalsIgnoreCase("Rare")
                || rarity.equalsIgnoreCase("Very Rare")
                || rarity.equalsIgnoreCase("Pseudo");
    }

    /**
     * Pitch goes lower as rarity goes higher: 0.75 for Pseudo, 0.9 for Very Rare, and 1.1 for Rare
     * or any other label.
     */
    private float getRareNotificationPitch(String rarity) {
        if (rarity == null) {
            return 1.0F;
        }

        if (rarity.equalsIgnoreCase("Pseudo")) {
            return 0.75F;
        }

        if (rarity.equalsIgnoreCase("Very Rare")) {
            return 0.9F;
        }

        return 1.1F;
    }

    /**
     * Chat messages reach only players with alerts enabled; the false argument sends them as
     * regular chat rather than the overlay.
     */
    private void broadcast(MinecraftServer server, class_2561 message) {
        if (server == null) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            if (RallaLin.PLAYER_PREFERENCES.areAlertsEnabled(player)) {
                player.method_7353(message, false);
            }
        }
    }

    /**
     * Example: " Some Name-X " becomes "some_name_x".
     */
    private String cleanSpecies(String text) {
        if (text == null) {
            return "";
        }

        return text.trim().toLowerCase().replace(" ", "_").replace("-", "_");
    }

    /**
     * The replacements apply anywhere in the text, and their order matters: "near the " must go
     * before "near " and "the ". Example: "Near the River" becomes "river", and
     * "minecraft:birch_forest" becomes "birch_forest".
     */
    private String cleanAreaName(String text) {
        if (text == null) {
            return "";
        }

        return text
                .trim()
                .toLowerCase()
                .replace("minecraft:", "")
                .replace("near the ", "")
                .replace("near ", "")
                .replace("the ", "")
                .replace(" ", "_")
                .replace("-", "_");
    }

    /**
     * Only the first character is uppercased and underscores are kept, so "some_name" becomes
     * "Some_name".
     */
    private String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    /**
     * Underscores become word breaks and each word is title-cased, so "snowy_plains" becomes
     * "Snowy Plains". Empty words from repeated underscores are skipped, and empty or null input
     * gives "Nearby".
     */
    private String capitalizeArea(String text) {
        if (text == null || text.isEmpty()) {
            return "Nearby";
        }

        String[] words = text.replace("_", " ").split(" ");
        StringBuilder builder = new StringBuilder();

        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }

            if (builder.length() > 0) {
                builder.append(" ");
            }

            builder.append(word.substring(0, 1).toUpperCase());

            if (word.length() > 1) {
                builder.append(word.substring(1).toLowerCase());
            }
        }

        return builder.toString();
    }

    /**
     * A null or non-numeric text makes Integer.parseInt throw NumberFormatException, and the
     * fallback is returned instead.
     */
    private int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception exception) {
            return fallback;
        }
    }
}
