// Stand-in for the Informix instance's procedures and sysmaster functions, as H2 aliases (see
// uccx.sql). Sizes are the disk space that H2 uses for the tables of a dbspace (listed in the
// table purgetables), against the allocated size of the dbspace, a setting in
// UCCX_HOME/properties/datastore.properties ("<dbspace>.allocated.mb").
package com.cisco.database;

import com.cisco.config.Config;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public class Procedures {

    static final String HISTORICAL = "db_cra_hist";

    /** getDbSize: PerFree, used (MB) and Allocated (MB) of the historical dbspace. */
    public static ResultSet getDbSize(Connection conn) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("PerFree", Types.INTEGER, 10, 0);
        rs.addColumn("used", Types.INTEGER, 10, 0);
        rs.addColumn("Allocated", Types.INTEGER, 10, 0);
        if (!columnsOnly(conn)) {
            long used = usedBytes(conn, HISTORICAL);
            int allocated = allocatedMb(HISTORICAL);
            rs.addRow(perFree(used, allocated), toMb(used), allocated);
        }
        return rs;
    }

    /** getDbSpaceUsage(name): perFreeSpace and used (MB) of the dbspace. */
    public static ResultSet getDbSpaceUsage(Connection conn, String dbspace) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("perFreeSpace", Types.INTEGER, 10, 0);
        rs.addColumn("used", Types.INTEGER, 10, 0);
        if (!columnsOnly(conn)) {
            long used = usedBytes(conn, dbspace);
            rs.addRow(perFree(used, allocatedMb(dbspace)), toMb(used));
        }
        return rs;
    }

    /**
     * getOldestDate(offset): the oldest date held in the historical tables, today when they hold
     * none. The stand-in's timestamps are already local time, so the offset is not applied.
     */
    public static ResultSet getOldestDate(Connection conn, int offset) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("oldest", Types.DATE, 10, 0);
        if (!columnsOnly(conn)) {
            StringBuilder sql = new StringBuilder("SELECT COALESCE(MIN(d), CURRENT_DATE) FROM (SELECT NULL AS d");
            for (String[] table : datedTables(conn, HISTORICAL)) {
                sql.append(" UNION ALL SELECT MIN(").append(table[1]).append(") FROM ").append(table[0]);
            }
            try (ResultSet oldest = conn.createStatement().executeQuery(sql.append(")").toString())) {
                oldest.next();
                rs.addRow(oldest.getDate(1));
            }
        }
        return rs;
    }

    /** The tables of the dbspace that have a date column: {table, column} each. */
    public static List<String[]> datedTables(Connection conn, String dbspace) throws SQLException {
        List<String[]> tables = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT tablename, datecolumn FROM purgetables WHERE dbspace = ? AND datecolumn IS NOT NULL")) {
            ps.setString(1, dbspace);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                tables.add(new String[] {rs.getString(1), rs.getString(2)});
            }
        }
        return tables;
    }

    /** sysmaster:partaddr: the partition number of a page of a dbspace. */
    public static int partaddr(int dbsnum, int pagenum) {
        return (dbsnum << 20) | pagenum;
    }

    /** sysmaster:bitval: 1 when any bit of the mask is set in the flags. */
    public static int bitval(int flags, int mask) {
        return (flags & mask) != 0 ? 1 : 0;
    }

    /** H2 first calls a function that returns a result set only to learn its columns. */
    private static boolean columnsOnly(Connection conn) throws SQLException {
        return conn.getMetaData().getURL().equals("jdbc:columnlist:connection");
    }

    private static long usedBytes(Connection conn, String dbspace) throws SQLException {
        long bytes = 0;
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT DISK_SPACE_USED(UPPER(tablename)) FROM purgetables WHERE dbspace = ?")) {
            ps.setString(1, dbspace);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                bytes += rs.getLong(1);
            }
        }
        return bytes;
    }

    private static int allocatedMb(String dbspace) {
        return Integer.parseInt(Config.getPropertiesOrEmpty("datastore.properties")
                .getProperty(dbspace + ".allocated.mb", "100").trim());
    }

    /** Whole percent free, rounded down, so that any data held shows as at least 1 percent used. */
    private static int perFree(long usedBytes, int allocatedMb) {
        return (int) Math.max(0, 100 - Math.ceil(usedBytes * 100.0 / (allocatedMb * 1048576.0)));
    }

    private static int toMb(long bytes) {
        return (int) Math.ceil(bytes / 1048576.0);
    }
}
