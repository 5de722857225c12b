/*
 * Reacts to each Cobblemon capture event. It reads the species name, raises the player's
 * per-species catch combo and records catch and shiny statistics. Catches of a current outbreak
 * species go on to the outbreak manager, and chat messages are sent before all data is saved. The
 * combo count from CATCH_COMBO_MANAGER is taken first because the stats record and every later
 * message use it. Shiny status is found by reflection, trying three method names in turn, and any
 * failure there counts as not shiny.
 */
package net.rallalin.cobblemon;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;

import java.lang.reflect.Method;

import kotlin.Unit;

import net.rallalin.RallaLin;
import net.rallalin.data.DataManager;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class CobblemonCatchHandler {
    public static void register() {
        // The handler is passed as a method reference returning Unit, as the Kotlin event API
        // expects. The log line confirms the subscription was made.
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.LOWEST, CobblemonCatchHandler::onPokemonCaptured);
        RallaLin.LOGGER.info("Cobble Outbreaks Cobblemon catch handler loaded.");
    }

    private static Unit onPokemonCaptured(PokemonCapturedEvent event) {
        class_3222 player = event.getPlayer();

        String species = getSpeciesName(event);
        // An empty name means the read failed. The capture is then skipped entirely, with no
        // combo, stats, messages or save.
        if (species == null || species.isEmpty()) {
            RallaLin.LOGGER.warn("Cobble Outbreaks saw a Cobblemon capture, but could not read the species.");
            return Unit.INSTANCE;
        }

        int combo = RallaLin.CATCH_COMBO_MANAGER.addCatch(player, species);

        RallaLin.PLAYER_STATS_MANAGER.recordCatch(player, species, combo);

        boolean shiny = isCapturedCobblemonShiny(event);
        boolean matchingOutbreak = RallaLin.OUTBREAK_MANAGER.isOutbreakSpecies(species);

        if (shiny) {
            // A shiny catch outside a matching outbreak is also recorded as seen. Inside one, this
            // method records only the caught count.
            if (!matchingOutbreak) {
                RallaLin.PLAYER_STATS_MANAGER.recordShinySeen(player, species);
            }

            RallaLin.PLAYER_STATS_MANAGER.recordShinyCaught(player, species);

            if (RallaLin.PLAYER_PREFERENCES.areAlertsEnabled(player)) {
                player.method_7353(
                        class_2561.method_43470("§b[Shiny] §fShiny " + capitalize(species) + " recorded in your stats!"),
                        false
                );
            }
        }

        if (matchingOutbreak) {
            RallaLin.OUTBREAK_MANAGER.recordOutbreakCatch(player.method_5682(), player, species);
        }

        // The combo and shiny chat lines follow the player's alert setting, but the milestone and
        // outbreak-bonus lines below are always sent.
        if (RallaLin.PLAYER_PREFERENCES.areAlertsEnabled(player)) {
            player.method_7353(
                    class_2561.method_43470("§d[Combo] §f" + capitalize(species) + " Catch Combo: " + combo),
                    false
            );
        }

        // Only exact counts trigger a message, so a count such as 51 sends nothing. Because
        // addCatch raises the count by one per catch, each milestone fires at most once per
        // streak.
        if (combo == 5) {
            player.method_7353(
                    class_2561.method_43470("§6[Combo] §fMilestone reached: 5 catches! Shiny odds improved."),
                    false
            );
        } else if (combo == 10) {
            player.method_7353(
                    class_2561.method_43470("§6[Combo] §fMilestone reached: 10 catches! Shiny odds improved."),
                    false
            );
        } else if (combo == 20) {
            player.method_7353(
                    class_2561.method_43470("§6[Combo] §fMilestone reached: 20 catches! Shiny odds improved."),
                    false
            );
        } else if (combo == 30) {
            player.method_7353(
                    class_2561.method_43470("§6[Combo] §fMilestone reached: 30 catches! Shiny odds improved."),
                    false
            );
        } else if (combo == 50) {
            player.method_7353(
                    class_2561.method_43470("§6[Combo] §fMilestone reached: 50 catches! Maximum combo odds reached."),
                    false
            );
        }

        if (matchingOutbreak && (combo == 5 || combo == 10 || combo == 20 || combo == 30 || combo == 50)) {
            player.method_7353(
                    class_2561.method_43470("§d[Outbreak] §fOutbreak bonus is also active for this species."),
                    false
            );
        }

        DataManager.save();

        RallaLin.LOGGER.info(
                "Registered real Cobblemon capture: {} caught {}. Combo is now {}. Shiny: {}.",
                player.method_5477().getString(),
                species,
                combo,
                shiny
        );

        return Unit.INSTANCE;
    }

    private static String getSpeciesName(PokemonCapturedEvent event) {
        try {
            String species = event.getPokemon().getSpecies().getName();

            if (species == null || species.isEmpty()) {
                return "";
            }

            // Trimmed and lowercased so one species always gives one key, for example '  Abc '
            // becomes 'abc'. A null name, an empty name or an exception all give ''.
            return species.trim().toLowerCase();
        } catch (Exception e) {
            RallaLin.LOGGER.error("Failed to read captured Cobblemon species.", e);
            return "";
        }
    }

    private static boolean isCapturedCobblemonShiny(PokemonCapturedEvent event) {
        try {
            Object pokemon = event.getPokemon();

            if (pokemon == null) {
                return false;
            }

            // Tries getShiny, then isShiny, then shiny. The first that exists and returns a
            // Boolean decides, and if none does the result is false.
            Boolean shiny = tryBooleanMethod(pokemon, "getShiny");
            if (shiny != null) {
                return shiny;
            }

            shiny = tryBooleanMethod(pokemon, "isShiny");
            if (shiny != null) {
                return shiny;
            }

            shiny = tryBooleanMethod(pokemon, "shiny");
            return shiny != null && shiny;
        } catch (Exception e) {
            RallaLin.LOGGER.warn("Could not read whether captured Cobblemon was shiny.", e);
            return false;
        }
    }

    private static Boolean tryBooleanMethod(Object target, String methodName) {
        try {
            // getMethod finds only public methods with no arguments. A missing method, a thrown
            // exception or a non-Boolean result all return null, so the caller tries the next
            // name.
            Method method = target.getClass().getMethod(methodName);
            Object result = method.invoke(target);

            if (result instanceof Boolean value) {
                return value;
            }

            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }

        // Uppercases the first character and lowercases the rest, for example 'abc DEF' becomes
        // 'Abc def'.
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }
}
