// Stand-in for a node of the host platform's cluster (see Cluster for its settings).
package com.cisco.cluster;

import com.cisco.dbpurge.remote.rmi.RMIDBPurgeManager;

import java.util.Arrays;
import java.util.Properties;

public class Node {

    private final int id;
    private final boolean active;
    private final boolean master;
    private final Properties settings;

    Node(int id, boolean active, boolean master, Properties settings) {
        this.id = id;
        this.active = active;
        this.master = master;
        this.settings = settings;
    }

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The named service on this node; it is master on the database master node, and its context
     * holds the node's RMIDBPurgeManager.
     */
    public Service getService(String name) {
        return new Service(master, new RMIDBPurgeManager(settings.getProperty("node." + id + ".timezone")));
    }

    /** The named component; enabled unless the setting "disabled" lists it. */
    public Component getComponent(String name) {
        return new Component(!Arrays.asList(settings.getProperty("disabled", "").split("\\s*,\\s*")).contains(name));
    }
}
