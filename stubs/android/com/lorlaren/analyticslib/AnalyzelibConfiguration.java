// Stand-in for the maker's analytics library (com.lorlaren.analyticslib), an analytics service not served here: its configuration.
package com.lorlaren.analyticslib;

import android.content.Context;

/** The app, channel and debug flag under which events are recorded. */
public class AnalyzelibConfiguration {
    final String channel;
    final String appId;
    final boolean debugEnable;

    private AnalyzelibConfiguration(Builder builder) {
        this.channel = builder.channel;
        this.appId = builder.appId;
        this.debugEnable = builder.debugEnable;
    }

    public static class Builder {
        private String channel;
        private String appId;
        private boolean debugEnable;

        public Builder(Context context) {
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder app_id(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugEnable(boolean debugEnable) {
            this.debugEnable = debugEnable;
            return this;
        }

        public AnalyzelibConfiguration build() {
            return new AnalyzelibConfiguration(this);
        }
    }
}
