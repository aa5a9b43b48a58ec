// Stand-in for the host platform's purge-configuration DAO (see BaseDAO): the one row of the
// table purgeconfig.
package com.cisco.persistence.dao;

import com.cisco.persistence.entities.PurgeConfig;

import java.sql.ResultSet;

public class PurgeConfigDAO extends BaseDAO {

    private static final String COLUMNS = "hrdbsize, hrdbmaxsize, hrdbemail, hrdbdays, retaininterval, scheduledtime, "
            + "rundurationinhours, maxextentspercentage, ptzpurgetime, stzpurgetime";

    /** The stored configuration, or null when none is stored. */
    public PurgeConfig getPurgeConfig() {
        return tx(c -> {
            ResultSet rs = c.createStatement().executeQuery("SELECT " + COLUMNS + " FROM purgeconfig WHERE id = 1");
            if (!rs.next()) {
                return null;
            }
            PurgeConfig p = new PurgeConfig();
            p.setHrdbsize(rs.getInt(1));
            p.setHrdbmaxsize(rs.getInt(2));
            p.setHrdbemail(rs.getString(3));
            p.setHrdbdays(rs.getInt(4));
            p.setRetaininterval(rs.getInt(5));
            p.setScheduledTime(rs.getString(6));
            p.setRunDurationInHours(rs.getInt(7));
            p.setMaxExtentsPercentage(rs.getInt(8));
            p.setPtzPurgeTime(rs.getString(9));
            p.setStzPurgeTime(rs.getString(10));
            return p;
        });
    }

    public void txUpdatePurgeConfig(PurgeConfig p) {
        tx(c -> update(c, "MERGE INTO purgeconfig (id, " + COLUMNS + ") KEY (id) VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.getHrdbsize(), p.getHrdbmaxsize(), p.getHrdbemail(), p.getHrdbdays(), p.getRetaininterval(),
                p.getScheduledTime(), p.getRunDurationInHours(), p.getMaxExtentsPercentage(), p.getPtzPurgeTime(),
                p.getStzPurgeTime()));
    }
}
