/*
 * Serves as the mod's entry point. At load it reads the config, registers commands and three
 * server-to-client payload types, and registers the Cobblemon catch handler only when that mod is
 * present. It then hooks the server lifecycle: at start it gives DataManager the server and loads
 * saved data, and at stopping it saves and clears the server. Each server tick drives the outbreak
 * manager, spawner and shiny tracker, then periodically autosaves.
 */
package net.rallalin;

import net.rallalin.cobblemon.CobblemonCatchHandler;
import net.rallalin.combo.CatchComboManager;
import net.rallalin.command.OutbreakCommands;
import net.rallalin.config.OutbreakConfig;
import net.rallalin.data.DataManager;
import net.rallalin.history.OutbreakHistoryManager;
import net.rallalin.network.HistorySyncPayload;
import net.rallalin.network.RareOutbreakNotificationPayload;
import net.rallalin.network.StatsSyncPayload;
import net.rallalin.outbreak.OutbreakManager;
import net.rallalin.player.PlayerPreferences;
import net.rallalin.spawn.OutbreakSpawner;
import net.rallalin.stats.PlayerStatsManager;
import net.rallalin.stats.ShinySeenTracker;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RallaLin implements ModInitializer {

	public static final String MOD_ID = "rallalin";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Static singletons are created once at class load, so every class reaches the same instances
	 * here, and they persist across server restarts in one JVM.
	 */
	public static final OutbreakManager OUTBREAK_MANAGER = new OutbreakManager();
	public static final CatchComboManager CATCH_COMBO_MANAGER = new CatchComboManager();
	public static final PlayerPreferences PLAYER_PREFERENCES = new PlayerPreferences();
	public static final OutbreakSpawner OUTBREAK_SPAWNER = new OutbreakSpawner();
	public static final PlayerStatsManager PLAYER_STATS_MANAGER = new PlayerStatsManager();
	public static final ShinySeenTracker SHINY_SEEN_TRACKER = new ShinySeenTracker();
	public static final OutbreakHistoryManager OUTBREAK_HISTORY_MANAGER = new OutbreakHistoryManager();

	/**
	 * Ticks since the last autosave, touched only by the tick callback below.
	 */
	private int autosaveTimer = 0;

	@Override
	public void onInitialize() {
		OutbreakConfig.load();
		OutbreakCommands.register();

		// Registering for the play phase is required before these payloads can be sent; playS2C
		// means they travel only from server to client.
		PayloadTypeRegistry.playS2C().register(RareOutbreakNotificationPayload.ID, RareOutbreakNotificationPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(StatsSyncPayload.ID, StatsSyncPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(HistorySyncPayload.ID, HistorySyncPayload.CODEC);

		// Without Cobblemon the handler is never registered, so real catches are not tracked.
		if (FabricLoader.getInstance().isModLoaded("cobblemon")) {
			CobblemonCatchHandler.register();
			LOGGER.info("Cobblemon detected. Real catch tracking enabled.");
		} else {
			LOGGER.info("Cobblemon not loaded. Real catch tracking disabled.");
		}

		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			// The server is set before load so DataManager has it to read from.
			DataManager.setServer(server);
			DataManager.load();
		});

		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			// The server is set before saving and cleared only afterwards, so the save still has
			// the stopping server to work with.
			DataManager.setServer(server);
			DataManager.save();
			DataManager.clearServer();
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// The three systems tick in this fixed order each tick, before any autosave.
			OUTBREAK_MANAGER.tick(server);
			OUTBREAK_SPAWNER.tick(server);
			SHINY_SEEN_TRACKER.tick(server);

			// Autosave every 1200 server ticks
			autosaveTimer++;
			// At the standard 20 ticks per second, 1200 ticks is one minute; the counter resets to
			// 0, so the save runs on every 1200th tick.
			if (autosaveTimer >= 1200) {
				autosaveTimer = 0;
				DataManager.save();
			}
		});

		LOGGER.info("Cobble Outbreaks loaded!");
	}
}
