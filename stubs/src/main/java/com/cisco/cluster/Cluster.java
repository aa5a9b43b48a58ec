// Stand-in for the host platform's cluster: its nodes, read at each call from
// UCCX_HOME/properties/cluster.properties, for example
//   nodes=1,2        the node ids
//   local=1          this process's node
//   master=1         the database master
//   inactive=2       nodes that are down
//   node.2.timezone=America/New_York   a node's time zone (this JVM's by default)
//   disabled=Cisco Unified Intelligence Center Reporting   components that are not enabled
// Without that file the cluster is one local, active, master node with id 1.
package com.cisco.cluster;

import com.cisco.config.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class Cluster {

    private final List<Node> nodes = new ArrayList<>();
    private final int local;

    private Cluster(Properties settings) {
        local = Integer.parseInt(settings.getProperty("local", "1").trim());
        int master = Integer.parseInt(settings.getProperty("master", "1").trim());
        List<String> inactive = Arrays.asList(settings.getProperty("inactive", "").split("\\s*,\\s*"));
        for (String id : settings.getProperty("nodes", "1").split("\\s*,\\s*")) {
            int n = Integer.parseInt(id.trim());
            nodes.add(new Node(n, !inactive.contains(id.trim()), n == master, settings));
        }
    }

    public static Cluster getCluster() {
        return new Cluster(Config.getPropertiesOrEmpty("cluster.properties"));
    }

    public Node getLocalNode() {
        return getNode(local);
    }

    /** The node with the id, or null when the cluster has none. */
    public Node getNode(int id) {
        for (Node node : nodes) {
            if (node.getId() == id) {
                return node;
            }
        }
        return null;
    }

    public Iterator getNodes() {
        return nodes.iterator();
    }
}
