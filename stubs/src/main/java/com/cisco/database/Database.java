// Stand-in for the host platform's datastores: every datastore name gets a JDBC connection to one
// H2 database, UCCX_HOME/db/uccx, that stands in for the Informix instance. Its schema, procedures,
// sysmaster tables and starter data are made on first use from the script uccx.sql of the stand-ins.
// The connection maps two Informix forms of the given SQL to H2, and nothing else: a procedure
// called with no argument list ("{ call getDbSize }") and the "sysmaster:" database prefix.
package com.cisco.database;

import com.cisco.config.Config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Pattern;

public class Database {

    private static final Database MANAGER = new Database();
    private static final Pattern CALL_WITHOUT_ARGUMENTS = Pattern.compile("\\{\\s*call\\s+(\\w+)\\s*\\}",
            Pattern.CASE_INSENSITIVE);

    public static Database getManager() {
        return MANAGER;
    }

    public Connection getConnection(String datastore) throws SQLException {
        Connection connection = DriverManager.getConnection(
                "jdbc:h2:" + Config.file("db/uccx").getAbsolutePath(), "informix", "");
        synchronized (this) {
            try (Statement s = connection.createStatement();
                 ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'PURGETABLES'")) {
                rs.next();
                if (rs.getInt(1) == 0) {
                    s.execute("RUNSCRIPT FROM 'classpath:/uccx.sql'");
                }
            }
        }
        return (Connection) informix(connection, Connection.class);
    }

    static String toH2(String sql) {
        return CALL_WITHOUT_ARGUMENTS.matcher(sql.replace("sysmaster:", "sysmaster.")).replaceAll("{ call $1() }");
    }

    /** The connection or statement, with the SQL text of each call mapped by toH2. */
    private static Object informix(Object target, Class<?> type) {
        return Proxy.newProxyInstance(Database.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String && !method.getName().startsWith("set")
                    && !method.getName().equals("unwrap")) {
                args[0] = toH2((String) args[0]);
            }
            try {
                Object result = method.invoke(target, args);
                return method.getName().equals("createStatement") ? informix(result, Statement.class) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
