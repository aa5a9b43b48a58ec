// Stand-in for a service that runs on a node of the host platform's cluster.
package com.cisco.cluster;

import com.cisco.dbpurge.remote.rmi.RMIDBPurgeManager;

import java.util.HashMap;
import java.util.Map;

public class Service {

    private final boolean master;
    private final Map<String, Object> context = new HashMap<>();

    Service(boolean master, RMIDBPurgeManager purgeManager) {
        this.master = master;
        context.put(RMIDBPurgeManager.class.getName(), purgeManager);
    }

    public boolean isMaster() {
        return master;
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
