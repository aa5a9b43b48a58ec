// Stand-in for the host platform's logging. Log.getLog(subfacility) finds the catalog class
// <FACILITY>_<SUBFACILITY>, the facility being the process's setting "log.facility" (a system
// property, MCVD by default). Each message is one line
//   time %FACILITY-SUBFACILITY-SEVERITY-MNEMONIC: description: Parameter=value; ...
// appended to UCCX_HOME/log/<FACILITY>_<SUBFACILITY>.log (standard output when UCCX_HOME is not set).
package com.cisco.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log implements LogLevels {

    private final String facility;
    private final String subfacility;
    private final ListLogCatalog catalog;

    private Log(String facility, String subfacility, ListLogCatalog catalog) {
        this.facility = catalog != null ? catalog.getFacility() : facility;
        this.subfacility = subfacility;
        this.catalog = catalog;
    }

    public static Log getLog(String subfacility) {
        String facility = System.getProperty("log.facility", "MCVD");
        ListLogCatalog catalog = null;
        try {
            catalog = (ListLogCatalog) Class.forName(facility + "_" + subfacility).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            System.err.println("No log catalog " + facility + "_" + subfacility + ": " + e);
        }
        return new Log(facility, subfacility, catalog);
    }

    /** Writes the message of the mnemonic's definition with the parameters; an exception by its message. */
    public void log(String mnemonic, Object[] params) {
        LogDefinition definition = catalog == null ? null : catalog.getDefinition(mnemonic);
        LogParameter[] names = definition == null ? new LogParameter[0] : definition.getParameters();
        StringBuilder text = new StringBuilder(definition == null ? "" : definition.getDescription());
        for (int i = 0; i < params.length; i++) {
            text.append(i == 0 ? ": " : "; ");
            if (i < names.length) {
                text.append(names[i].getName()).append('=');
            }
            text.append(params[i] instanceof Throwable ? reason((Throwable) params[i]) : String.valueOf(params[i]));
        }
        write(definition == null ? INFO : definition.getSeverity(), mnemonic, text.toString());
    }

    public void debug(String message) {
        write(DEBUG, "DEBUG", message);
    }

    public void debug(String message, Throwable t) {
        write(DEBUG, "DEBUG", message + ": " + reason(t));
    }

    private static String reason(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }

    private void write(int severity, String mnemonic, String text) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " %" + facility + "-"
                + subfacility + "-" + severity + "-" + mnemonic + ": " + text;
        if (System.getenv("UCCX_HOME") == null) {
            System.out.println(line);
            return;
        }
        File file = new File(System.getenv("UCCX_HOME"), "log/" + facility + "_" + subfacility + ".log");
        synchronized (Log.class) {
            file.getParentFile().mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(line);
            } catch (IOException e) {
                System.err.println(line);
            }
        }
    }
}
