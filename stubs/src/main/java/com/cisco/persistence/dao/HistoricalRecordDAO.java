// Stand-in for the host platform's historical-record DAO (see BaseDAO): a snapshot table keeps
// the current day only.
package com.cisco.persistence.dao;

import java.sql.Timestamp;
import java.time.LocalDate;

public class HistoricalRecordDAO extends BaseDAO {

    /** Deletes the rows of the snapshot table whose date column is before today. */
    public void purgeRecords(String table, String dateColumn) {
        tx(c -> update(c, "DELETE FROM " + table + " WHERE " + dateColumn + " < ?",
                Timestamp.valueOf(LocalDate.now().atStartOfDay())));
    }
}
