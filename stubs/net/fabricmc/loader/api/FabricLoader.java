// Stand-in for Fabric Loader: the game folder comes from the system property standin.gameDir
// (default "run"), and Cobblemon counts as loaded unless standin.cobblemon is "false".
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run"));
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public boolean isModLoaded(String id) {
        return id.equals("cobblemon") ? !"false".equals(System.getProperty("standin.cobblemon")) : id.equals("rallalin");
    }
}
