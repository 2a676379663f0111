/*
 * Immutable result of a version check: the running version, the newest known version and whether
 * an update is available. The constructor takes the current version before the last one, which is
 * a different order from the fields.
 */
package com.dravetra.chat.model.version;

public class VersionInfo {
    private final String lastVersion;
    private final boolean hasUpdate;
    private final String currentVersion;

    public VersionInfo(String currentVersion, String lastVersion, boolean hasUpdate) {
        this.currentVersion = currentVersion;
        this.lastVersion = lastVersion;
        this.hasUpdate = hasUpdate;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }
}
