// Stand-in for the host platform's purge DAO (see BaseDAO): deletes the rows older than a date
// from the tables that purgetables lists with a date column, and shrinks tables.
package com.cisco.persistence.dao;

import com.cisco.database.Procedures;

import java.util.Date;
import java.util.List;

public class PurgeDAO extends BaseDAO {

    /** Purges the historical datastore. */
    public void purgeHDS(Date purgeDate) {
        purge("db_cra_hist", purgeDate);
    }

    /** Purges the configuration datastore: inactive records by the date they became inactive. */
    public void purgeCDS(Date purgeDate) {
        purge("db_cra", purgeDate);
    }

    private void purge(String dbspace, Date purgeDate) {
        tx(c -> {
            for (String[] table : Procedures.datedTables(c, dbspace)) {
                update(c, "DELETE FROM " + table[0] + " WHERE " + table[1] + " < ?", timestamp(purgeDate));
            }
            return null;
        });
    }

    /** Gives back the extents of the tables: each keeps one (sysmaster.sysptnhdr). */
    public void shrinkTables(List<String> tables) {
        tx(c -> {
            for (String table : tables) {
                update(c, "UPDATE sysmaster.sysptnhdr SET nextns = 1 WHERE partnum IN "
                        + "(SELECT partnum FROM sysmaster.systabnames WHERE tabname = ?)", table);
            }
            return null;
        });
    }
}
