/** Stand-in for the ad SDK's show options: keeps the scenario id. */
package com.anythink.core.api;

public class ATShowConfig {
    final String scenarioId;

    ATShowConfig(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public static class Builder {
        private String scenarioId;

        public Builder scenarioId(String id) {
            scenarioId = id;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(scenarioId);
        }
    }
}
