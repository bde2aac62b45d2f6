// Stand-in for Fabric's loader: the config folder under the game folder that the start gives.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of(".");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Fabric has no setter; its folder is fixed at launch.
     */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        return this.gameDir.resolve("config");
    }
}
