// Stand-in for the host platform's purge-history entity (table purgehistory).
package com.cisco.persistence.entities;

import java.util.Date;

public class PurgeHistoryEntity {

    private int purgeHistoryId;
    private int nodeId;
    private String purgeState;
    private String purgeType;
    private Date purgeStartedDateTime;
    private Date purgeCompletedDateTime;
    private long purgeRunTime;
    private int hrDbSizeBeforePurge;
    private int hrDbSizeAfterPurge;
    private int configDbSizeBeforePurge;
    private int configDbSizeAfterPurge;
    private Date oldestRecDateTimeBeforePurge;
    private Date oldestRecDateTimeAfterPurge;

    public int getPurgeHistoryId() { return purgeHistoryId; }
    public void setPurgeHistoryId(int purgeHistoryId) { this.purgeHistoryId = purgeHistoryId; }
    public int getNodeId() { return nodeId; }
    public void setNodeId(int nodeId) { this.nodeId = nodeId; }
    public String getPurgeState() { return purgeState; }
    public void setPurgeState(String purgeState) { this.purgeState = purgeState; }
    public String getPurgeType() { return purgeType; }
    public void setPurgeType(String purgeType) { this.purgeType = purgeType; }
    public Date getPurgeStartedDateTime() { return purgeStartedDateTime; }
    public void setPurgeStartedDateTime(Date d) { this.purgeStartedDateTime = d; }
    public Date getPurgeCompletedDateTime() { return purgeCompletedDateTime; }
    public void setPurgeCompletedDateTime(Date d) { this.purgeCompletedDateTime = d; }
    public long getPurgeRunTime() { return purgeRunTime; }
    public void setPurgeRunTime(long purgeRunTime) { this.purgeRunTime = purgeRunTime; }
    public int getHrDbSizeBeforePurge() { return hrDbSizeBeforePurge; }
    public void setHrDbSizeBeforePurge(int size) { this.hrDbSizeBeforePurge = size; }
    public int getHrDbSizeAfterPurge() { return hrDbSizeAfterPurge; }
    public void setHrDbSizeAfterPurge(int size) { this.hrDbSizeAfterPurge = size; }
    public int getConfigDbSizeBeforePurge() { return configDbSizeBeforePurge; }
    public void setConfigDbSizeBeforePurge(int size) { this.configDbSizeBeforePurge = size; }
    public int getConfigDbSizeAfterPurge() { return configDbSizeAfterPurge; }
    public void setConfigDbSizeAfterPurge(int size) { this.configDbSizeAfterPurge = size; }
    public Date getOldestRecDateTimeBeforePurge() { return oldestRecDateTimeBeforePurge; }
    public void setOldestRecDateTimeBeforePurge(Date d) { this.oldestRecDateTimeBeforePurge = d; }
    public Date getOldestRecDateTimeAfterPurge() { return oldestRecDateTimeAfterPurge; }
    public void setOldestRecDateTimeAfterPurge(Date d) { this.oldestRecDateTimeAfterPurge = d; }

    public String toString() {
        return "PurgeHistory[id=" + purgeHistoryId + ", node=" + nodeId + ", state=" + purgeState + ", type="
                + purgeType + ", started=" + purgeStartedDateTime + ", completed=" + purgeCompletedDateTime
                + ", runTimeMins=" + purgeRunTime + ", hrDbSize=" + hrDbSizeBeforePurge + "->" + hrDbSizeAfterPurge
                + ", configDbSize=" + configDbSizeBeforePurge + "->" + configDbSizeAfterPurge + ", oldest="
                + oldestRecDateTimeBeforePurge + "->" + oldestRecDateTimeAfterPurge + "]";
    }
}
