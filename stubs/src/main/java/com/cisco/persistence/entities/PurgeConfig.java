// Stand-in for the host platform's purge-configuration entity (table purgeconfig).
package com.cisco.persistence.entities;

public class PurgeConfig {

    private int hrdbsize;
    private int hrdbmaxsize;
    private String hrdbemail;
    private int hrdbdays;
    private int retaininterval;
    private String scheduledTime;
    private int runDurationInHours;
    private int maxExtentsPercentage;
    private String ptzPurgeTime;
    private String stzPurgeTime;

    public int getHrdbsize() { return hrdbsize; }
    public void setHrdbsize(int hrdbsize) { this.hrdbsize = hrdbsize; }
    public int getHrdbmaxsize() { return hrdbmaxsize; }
    public void setHrdbmaxsize(int hrdbmaxsize) { this.hrdbmaxsize = hrdbmaxsize; }
    public String getHrdbemail() { return hrdbemail; }
    public void setHrdbemail(String hrdbemail) { this.hrdbemail = hrdbemail; }
    public int getHrdbdays() { return hrdbdays; }
    public void setHrdbdays(int hrdbdays) { this.hrdbdays = hrdbdays; }
    public int getRetaininterval() { return retaininterval; }
    public void setRetaininterval(int retaininterval) { this.retaininterval = retaininterval; }
    public String getScheduledTime() { return scheduledTime; }
    public void setScheduledTime(String scheduledTime) { this.scheduledTime = scheduledTime; }
    public int getRunDurationInHours() { return runDurationInHours; }
    public void setRunDurationInHours(int runDurationInHours) { this.runDurationInHours = runDurationInHours; }
    public int getMaxExtentsPercentage() { return maxExtentsPercentage; }
    public void setMaxExtentsPercentage(int maxExtentsPercentage) { this.maxExtentsPercentage = maxExtentsPercentage; }
    public String getPtzPurgeTime() { return ptzPurgeTime; }
    public void setPtzPurgeTime(String ptzPurgeTime) { this.ptzPurgeTime = ptzPurgeTime; }
    public String getStzPurgeTime() { return stzPurgeTime; }
    public void setStzPurgeTime(String stzPurgeTime) { this.stzPurgeTime = stzPurgeTime; }

    public String toString() {
        return "PurgeConfig[hrdbsize=" + hrdbsize + ", hrdbmaxsize=" + hrdbmaxsize + ", hrdbemail=" + hrdbemail
                + ", hrdbdays=" + hrdbdays + ", retaininterval=" + retaininterval + ", scheduledTime=" + scheduledTime
                + ", runDurationInHours=" + runDurationInHours + ", maxExtentsPercentage=" + maxExtentsPercentage
                + ", ptzPurgeTime=" + ptzPurgeTime + ", stzPurgeTime=" + stzPurgeTime + "]";
    }
}
