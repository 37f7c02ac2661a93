// Stand-in for the NeoForge loader's ModContainer (loader not available here).
package net.neoforged.fml;

/** A loaded mod: its id and the version read from its mods.toml. */
public class ModContainer {
    private final ModInfo modInfo;

    public ModContainer(String modId, String version) {
        this.modInfo = new ModInfo(modId, version);
    }

    public String getModId() {
        return modInfo.getModId();
    }

    public ModInfo getModInfo() {
        return modInfo;
    }

    public static class ModInfo {
        private final String modId;
        private final String version;

        public ModInfo(String modId, String version) {
            this.modId = modId;
            this.version = version;
        }

        public String getModId() {
            return modId;
        }

        public String getVersion() {
            return version;
        }
    }
}
