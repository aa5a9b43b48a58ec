package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that acts as a manager for the entire group of Alarm Catalogs. It is implemented as a
 * Singleton; no client should call the constructor directly.
 */

public class CatalogManager implements DataSourceListener {

    private static CatalogManager manager = null;
    private Hashtable catalog = null;
    private AlarmCatalogList list = null;

    protected CatalogManager() {
        // Rebuilding replaces the whole name map, so catalogs removed from the source vanish on
        // reload.
        this.initialize();
    }

    private void initialize() {
        AlarmCatalog alarmCat = null;

        catalog = new Hashtable();

        list = new AlarmCatalogList();

        Vector catLogs = list.getCatalogs();
        Enumeration e = catLogs.elements();
        while (e.hasMoreElements()) {
            alarmCat = (AlarmCatalog) e.nextElement();
            catalog.put(alarmCat.getName(), alarmCat);
        }

        // Registering here means every reload adds this manager as a listener again.
        list.addCatalogListener(this);
    }

    /**
     * Returns a reference to the catalog manager. It is implemented as a Singleton.
     *
     * @return a <font face="courier"> CatalogManager </font> object
     */

    public static synchronized CatalogManager getCatalogManager() {
        // Synchronized, so concurrent first calls build one manager.
        if (manager == null) {
            manager = new CatalogManager();
        }

        return manager;
    }

    /**
     * Returns a reference to an alarm message definition object which corresponds to the alarm named
     * by the appropriate fields in the parameter <font face="courier"> message </font>
     *
     * @param message the AlarmMessage which we wish to match up with a definition
     * @return an alarm message definition
     */

    public AlarmMessageDefinition getAlarmMessageDefinition(AlarmMessage message) {

        AlarmCatalog cat = null;
        AlarmMessageDefinition def = null;
        AlarmMessageDefinition newDef = null;
        String catName = null;
        AlarmDataDecorator data = null;

        // Catalog names combine facility and subfacility with a hyphen; with no subfacility the
        // facility alone is the key.
        catName = (message.getFac() + (message.getSubFac() == null ? "" : "-" + message.getSubFac()));

        cat = (AlarmCatalog) catalog.get(catName);

        if (cat != null) {

            def = cat.getAlarm(message.getName());
        }

        if (def != null) {

            data = new AlarmDataDecorator(def.getAlarmData(), message);

            // A new definition wraps the catalog data with the message, so the shared catalog
            // entry is not modified per message.
            newDef = new AlarmMessageDefinition(data, def.getRouteList());

        } else {
            // Unknown alarms still get a definition, routed only to the default handler, with no
            // catalog data behind the decorator.
            data = new AlarmDataDecorator(null, message);
            Vector list = new Vector();
            list.addElement(Configurator.getConfigurator().getDefaultHandlerName());
            newDef = new AlarmMessageDefinition(data, list);
        }
        return newDef;
    }

    /**
     * Notifies the Catalog Manager that there is a change in catalog data.
     *
     * @param obj The data change object
     */

    public void notifyListener(Object obj) {

        // A data change triggers a full reload of all catalogs, not an incremental update.
        this.initialize();
    }
}
