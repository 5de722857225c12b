/*
 * Boots the mod once per JVM and builds the worlds the other tests drive. init runs the mod's
 * initializers, with a client if asked. server starts a MinecraftServer on its own folder under
 * the temporary GAME_DIR, with one level-4 player. The static helpers then act as that player:
 * they type commands, advance ticks, post capture events and place Pokémon entities. read and
 * dataFile let tests check the files a server saved.
 */
package net.rallalin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.rallalin.client.RallaLinClient;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the mod in the test JVM as the host does (each test class runs in a fresh JVM) and makes
 * stand-in servers, each with its own world folder and one operator "Player".
 */
public final class TestGame {
    public static final Path GAME_DIR;
    private static boolean initialized;
    /**
     * Incremented before use, so server() gives world1, world2 and so on, and never reuses a
     * folder within one JVM.
     */
    private static int worlds;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("rallalin-test");
        } catch (IOException exception) {
            // A static initializer cannot throw a checked IOException, so it is wrapped, and the
            // class then fails to load.
            throw new IllegalStateException(exception);
        }
        System.setProperty("standin.gameDir", GAME_DIR.toString());
    }

    private TestGame() {
    }

    public static void init(boolean withClient) {
        // Only the first call counts: init(false) followed by init(true) in the same JVM never
        // creates the client.
        if (!initialized) {
            initialized = true;
            new RallaLin().onInitialize();
            if (withClient) {
                // The instance is not stored here; server() and the client tests reach it through
                // class_310.method_1551().
                new class_310();
                new RallaLinClient().onInitializeClient();
            }
        }
    }

    /** A started server on a new world, with "Player" online and, when there is a client, joined by it. */
    public static MinecraftServer server() {
        return server(GAME_DIR.resolve("world" + (++worlds)));
    }

    public static MinecraftServer server(Path worldDir) {
        MinecraftServer server = new MinecraftServer(worldDir);
        // Added at level 4 before start, so the player is already there when the server starts;
        // tests lower the level later with setPermissionLevel.
        class_3222 player = server.addPlayer("Player", 4);
        // With no reachable class_310 instance the join is skipped, so server-only tests need no
        // client.
        if (class_310.method_1551() != null) {
            class_310.method_1551().joinWorld(player);
        }
        server.start();
        return server;
    }

    public static class_3222 player(MinecraftServer server) {
        // Index 0 is the player that server(Path) added, since it adds no other.
        return server.method_3760().method_14571().get(0);
    }

    public static void type(class_3222 player, String command) {
        // Runs under the player's own command source, so its permission level applies; the tests
        // pass lines without a leading slash.
        player.method_5682().method_3734().method_44252(player.method_5671(), command);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    public static void capture(class_3222 player, String species, boolean shiny) {
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(new Pokemon(new Species(species), shiny), player));
    }

    public static PokemonEntity pokemon(class_3222 player, String species, double dx, double dz, boolean shiny) {
        PokemonEntity entity = new PokemonEntity(player.method_51469(), new Pokemon(new Species(species), shiny));
        // dx and dz are offsets from the player, but the height is fixed at 64 whatever the
        // player's Y.
        entity.setPosition(player.method_19538().x + dx, 64, player.method_19538().z + dz);
        player.method_51469().addEntity(entity);
        return entity;
    }

    public static Properties read(Path file) throws IOException {
        Properties properties = new Properties();
        // try-with-resources closes the stream even when load throws; a file that does not exist
        // fails in Files.newInputStream.
        try (InputStream input = Files.newInputStream(file)) {
            properties.load(input);
        }
        return properties;
    }

    public static Path dataFile(MinecraftServer server) {
        // Only resolves the path; the file exists only after a save, which WorldDataTest pins to
        // tick 1200.
        return server.method_27050(class_5218.field_24188).resolve("data").resolve("rallalin_data.properties");
    }
}
