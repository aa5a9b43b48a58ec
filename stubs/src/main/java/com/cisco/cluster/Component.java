// Stand-in for a component installed on a node of the host platform's cluster.
package com.cisco.cluster;

public class Component {

    private final boolean enabled;

    Component(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
