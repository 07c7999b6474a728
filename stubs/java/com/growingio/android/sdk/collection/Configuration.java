/*
 * Stand-in for the GrowingIO SDK configuration, which no registry serves: the settings
 * chain through and are not used, as no data is collected here.
 */
package com.growingio.android.sdk.collection;

public class Configuration {

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }
}
