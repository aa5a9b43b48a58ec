// Stand-in for the host platform's stored purge status: kept in UCCX_HOME/config/DbPurgeStatusConfig.properties,
// so that the next start of the process sees it.
package com.cisco.crs.hr;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class DbPurgeStatusConfig {

    public enum PurgeState { RUNNING, COMPLETED_SUCCESSFULLY, COMPLETED_WITH_ERRORS, UNKNOWN }

    public enum PurgeType { SCHEDULED, MANUAL }

    private PurgeState state = PurgeState.UNKNOWN;
    private int nodeId;
    private long timestamp;
    private PurgeType type;

    private static File file() {
        return Config.file("config/DbPurgeStatusConfig.properties");
    }

    public static synchronized DbPurgeStatusConfig getDbPurgeStatusConfig() throws ConfigException {
        Properties p = Config.load(file());
        try {
            DbPurgeStatusConfig config = new DbPurgeStatusConfig();
            config.state = PurgeState.valueOf(p.getProperty("state"));
            config.nodeId = Integer.parseInt(p.getProperty("nodeId"));
            config.timestamp = Long.parseLong(p.getProperty("timestamp"));
            config.type = p.getProperty("type").isEmpty() ? null : PurgeType.valueOf(p.getProperty("type"));
            return config;
        } catch (RuntimeException e) {
            throw new ConfigException("Cannot read " + file(), e);
        }
    }

    public void create() throws ConfigException, IOException {
        if (file().isFile()) {
            throw new ConfigException("Purge status already stored in " + file());
        }
        replace();
    }

    public void replace() throws ConfigException, IOException {
        Properties p = new Properties();
        p.setProperty("state", state.name());
        p.setProperty("nodeId", String.valueOf(nodeId));
        p.setProperty("timestamp", String.valueOf(timestamp));
        p.setProperty("type", type == null ? "" : type.name());
        synchronized (DbPurgeStatusConfig.class) {
            file().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file())) {
                p.store(out, "purge status");
            }
        }
    }

    public PurgeState getState() { return state; }
    public void setState(PurgeState state) { this.state = state; }
    public int getNodeId() { return nodeId; }
    public void setNodeId(int nodeId) { this.nodeId = nodeId; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setType(PurgeType type) { this.type = type; }
}
