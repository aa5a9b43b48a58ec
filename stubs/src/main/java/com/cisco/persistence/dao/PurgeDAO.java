// Stand-in for the host platform's purge DAO (see BaseDAO): deletes the rows older than a date
// from the tables that purgetables lists with a date column, and shrinks tables.
package com.cisco.persistence.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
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
            for (String[] table : datedTables(c, dbspace)) {
                update(c, "DELETE FROM " + table[0] + " WHERE " + table[1] + " < ?", timestamp(purgeDate));
            }
            return null;
        });
    }

    private static List<String[]> datedTables(Connection c, String dbspace) throws SQLException {
        List<String[]> tables = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT tablename, datecolumn FROM purgetables WHERE dbspace = ? AND datecolumn IS NOT NULL")) {
            ps.setString(1, dbspace);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                tables.add(new String[] {rs.getString(1), rs.getString(2)});
            }
        }
        return tables;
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
