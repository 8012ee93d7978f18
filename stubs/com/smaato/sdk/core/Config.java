// Stand-in for the Smaato SDK's configuration (an ad service, not rebuilt).
package com.smaato.sdk.core;

import com.smaato.sdk.core.log.LogLevel;

public class Config {
    private final LogLevel logLevel;
    private final boolean httpsOnly;

    private Config(LogLevel logLevel, boolean httpsOnly) {
        this.logLevel = logLevel;
        this.httpsOnly = httpsOnly;
    }

    public static ConfigBuilder builder() { return new ConfigBuilder(); }

    public static class ConfigBuilder {
        private LogLevel logLevel = LogLevel.INFO;
        private boolean httpsOnly;

        public ConfigBuilder setLogLevel(LogLevel level) {
            logLevel = level;
            return this;
        }

        public ConfigBuilder setHttpsOnly(boolean value) {
            httpsOnly = value;
            return this;
        }

        public Config build() { return new Config(logLevel, httpsOnly); }
    }
}
