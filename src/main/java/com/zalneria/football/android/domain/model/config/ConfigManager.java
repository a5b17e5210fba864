/*
 * Package-private enum singleton holding the current Config behind Config's static accessors. It
 * starts as null, and each set replaces it.
 */
package com.zalneria.football.android.domain.model.config;

enum ConfigManager {
    INSTANCE;

    private Config config;

    public Config getCurrentConfig() {
        return config;
    }

    public void setCurrentConfig(Config config) {
        this.config = config;
    }
}
