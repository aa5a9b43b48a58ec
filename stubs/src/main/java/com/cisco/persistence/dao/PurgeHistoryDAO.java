// Stand-in for the host platform's purge-history DAO (see BaseDAO): the table purgehistory.
package com.cisco.persistence.dao;

import com.cisco.persistence.entities.PurgeHistoryEntity;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class PurgeHistoryDAO extends BaseDAO {

    private static final String COLUMNS = "nodeid, purgestate, purgetype, purgestarteddatetime, "
            + "purgecompleteddatetime, purgeruntime, hrdbsizebeforepurge, hrdbsizeafterpurge, "
            + "configdbsizebeforepurge, configdbsizeafterpurge, oldestrecdatetimebeforepurge, oldestrecdatetimeafterpurge";

    private static Object[] values(PurgeHistoryEntity e) {
        return new Object[] {e.getNodeId(), e.getPurgeState(), e.getPurgeType(), timestamp(e.getPurgeStartedDateTime()),
                timestamp(e.getPurgeCompletedDateTime()), e.getPurgeRunTime(), e.getHrDbSizeBeforePurge(),
                e.getHrDbSizeAfterPurge(), e.getConfigDbSizeBeforePurge(), e.getConfigDbSizeAfterPurge(),
                timestamp(e.getOldestRecDateTimeBeforePurge()), timestamp(e.getOldestRecDateTimeAfterPurge())};
    }

    /** Adds the entry; its new id. */
    public int txAdd(PurgeHistoryEntity entity) {
        return tx(c -> {
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO purgehistory (" + COLUMNS
                    + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
                bind(ps, values(entity)).executeUpdate();
                ResultSet keys = ps.getGeneratedKeys();
                keys.next();
                entity.setPurgeHistoryId(keys.getInt(1));
                return entity.getPurgeHistoryId();
            }
        });
    }

    public void txUpdate(PurgeHistoryEntity entity) {
        Object[] values = java.util.Arrays.copyOf(values(entity), 13);
        values[12] = entity.getPurgeHistoryId();
        tx(c -> update(c, "UPDATE purgehistory SET (" + COLUMNS + ") = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "
                + "WHERE purgehistoryid = ?", values));
    }

    public void txUpdatePurgeHistoryState(String state, int purgeHistoryId) {
        tx(c -> update(c, "UPDATE purgehistory SET purgestate = ? WHERE purgehistoryid = ?", state, purgeHistoryId));
    }

    /** The entry, or null. */
    public PurgeHistoryEntity readById(int purgeHistoryId) {
        return read("SELECT purgehistoryid, " + COLUMNS + " FROM purgehistory WHERE purgehistoryid = ?", purgeHistoryId);
    }

    /** The most recent entry, or null when there is none. */
    public PurgeHistoryEntity readLast() {
        return read("SELECT purgehistoryid, " + COLUMNS + " FROM purgehistory ORDER BY purgehistoryid DESC LIMIT 1");
    }

    private PurgeHistoryEntity read(String sql, Object... params) {
        return tx(c -> {
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                ResultSet rs = bind(ps, params).executeQuery();
                if (!rs.next()) {
                    return null;
                }
                PurgeHistoryEntity e = new PurgeHistoryEntity();
                e.setPurgeHistoryId(rs.getInt(1));
                e.setNodeId(rs.getInt(2));
                e.setPurgeState(rs.getString(3));
                e.setPurgeType(rs.getString(4));
                e.setPurgeStartedDateTime(rs.getTimestamp(5));
                e.setPurgeCompletedDateTime(rs.getTimestamp(6));
                e.setPurgeRunTime(rs.getLong(7));
                e.setHrDbSizeBeforePurge(rs.getInt(8));
                e.setHrDbSizeAfterPurge(rs.getInt(9));
                e.setConfigDbSizeBeforePurge(rs.getInt(10));
                e.setConfigDbSizeAfterPurge(rs.getInt(11));
                e.setOldestRecDateTimeBeforePurge(rs.getTimestamp(12));
                e.setOldestRecDateTimeAfterPurge(rs.getTimestamp(13));
                return e;
            }
        });
    }
}
