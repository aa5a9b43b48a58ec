// Stand-in for the host platform's persistence layer: runs a DAO's work in one transaction on the
// stand-in datastore; an SQL failure rolls it back and is thrown unchecked, as the layer does.
package com.cisco.persistence.dao;

import com.cisco.database.Database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

abstract class BaseDAO {

    interface Work<T> {
        T run(Connection c) throws SQLException;
    }

    static <T> T tx(Work<T> work) {
        try (Connection c = Database.getManager().getConnection("CRS Historical Datastore")) {
            c.setAutoCommit(false);
            try {
                T result = work.run(c);
                c.commit();
                return result;
            } catch (SQLException | RuntimeException e) {
                c.rollback();
                throw e;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Runs the statement with its parameters; the number of rows it changed. */
    static int update(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            return bind(ps, params).executeUpdate();
        }
    }

    static PreparedStatement bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    static java.sql.Timestamp timestamp(java.util.Date date) {
        return date == null ? null : new java.sql.Timestamp(date.getTime());
    }
}
