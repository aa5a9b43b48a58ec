// Stand-in for the host platform's dialing-list DAO (see BaseDAO).
package com.cisco.persistence.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class DialingListDAO extends BaseDAO {

    /**
     * Moves the inactive dialing-list rows to dialinglisthistory, a page of rows at a time, each
     * page in batches of inserts; moveData receives [rows attempted, rows moved].
     */
    public void fetchAndMoveDialingList(int pageSize, int batchSize, ArrayList<Integer> moveData) {
        int attempted = 0;
        int moved = 0;
        long lastId = Long.MIN_VALUE;
        while (true) {
            long after = lastId;
            List<Object[]> page = tx(c -> {
                List<Object[]> rows = new ArrayList<>();
                try (PreparedStatement ps = c.prepareStatement("SELECT dialinglistid, campaignid, phonenumber, "
                        + "lastupdatedatetime FROM dialinglist WHERE active = FALSE AND dialinglistid > ? "
                        + "ORDER BY dialinglistid LIMIT ?")) {
                    ps.setLong(1, after);
                    ps.setInt(2, pageSize);
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        rows.add(new Object[] {rs.getLong(1), rs.getInt(2), rs.getString(3), rs.getTimestamp(4)});
                    }
                }
                return rows;
            });
            if (page.isEmpty()) {
                break;
            }
            attempted += page.size();
            lastId = (Long) page.get(page.size() - 1)[0];
            for (int from = 0; from < page.size(); from += batchSize) {
                List<Object[]> batch = page.subList(from, Math.min(from + batchSize, page.size()));
                try {
                    moved += tx(c -> {
                        try (PreparedStatement insert = c.prepareStatement("INSERT INTO dialinglisthistory "
                                + "(dialinglistid, campaignid, phonenumber, lastupdatedatetime) VALUES (?, ?, ?, ?)");
                             PreparedStatement delete = c.prepareStatement("DELETE FROM dialinglist WHERE dialinglistid = ?")) {
                            for (Object[] row : batch) {
                                bind(insert, row).addBatch();
                                delete.setObject(1, row[0]);
                                delete.addBatch();
                            }
                            insert.executeBatch();
                            delete.executeBatch();
                        }
                        return batch.size();
                    });
                } catch (IllegalStateException e) {
                    // a batch that fails stays in dialinglist and counts as not moved
                }
            }
        }
        moveData.add(attempted);
        moveData.add(moved);
    }
}
