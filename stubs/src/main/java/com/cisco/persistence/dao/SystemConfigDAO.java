// Stand-in for the host platform's system-configuration DAO (see BaseDAO).
package com.cisco.persistence.dao;

public class SystemConfigDAO extends BaseDAO {

    /** Deletes the auto-configuration entries that are no longer active. */
    public void txDeleteDeactivatedAutoConfigEntries() {
        tx(c -> update(c, "DELETE FROM systemconfig WHERE type = ? AND active = FALSE", "ACMIAutoConfig"));
    }
}
