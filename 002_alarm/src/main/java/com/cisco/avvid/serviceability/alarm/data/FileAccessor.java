/*
 * Builds the list of alarm catalogs once, at construction, by parsing each catalog file name the
 * Configurator lists. getCatalogElements then enumerates the catalogs that parsed.
 */
package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads the alarm catalogs from the XML files in the configured catalog directory.
 */

public class FileAccessor extends DataSource implements AlarmServiceConstants {

    private Configurator con = Configurator.getConfigurator();
    private Vector catalogList = new Vector();

    public FileAccessor() {
        this.initialize();
    }

    public Enumeration getCatalogElements() {
        return catalogList.elements();
    }

    public void close() {
    }

    public void addListener(DataSourceListener l) {
    }

    public void removeListener(DataSourceListener l) {
    }

    private void initialize() {
        AlarmCatalog catalog = null;

        AlarmMessageDefnParser catParser = new AlarmMessageDefnParser();

        Enumeration e = con.getCatalogList().elements();

        String catalogPath;

        while (e.hasMoreElements()) {
            // Each name is joined to the service path and the configured catalog directory, which
            // defaults to Catalog, with the platform separator.
            catalogPath = (Logger.ALARMSERVICE_PATH
                    + System.getProperty("file.separator")
                    + Configurator.getConfigurator().getDataPath()
                    + System.getProperty("file.separator")
                    + e.nextElement());
            Logger.trace("Catalog Name is == " + catalogPath, Logger.DEBUG);

            // A file for which the parser returns null is left out, so the list holds only parsed
            // catalogs.
            if ((catalog = catParser.parseCatalog(catalogPath)) != null) {

                catalogList.addElement(catalog);
            }

        }
    }
}
