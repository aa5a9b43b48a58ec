package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;
import java.util.Vector;

/**
 *	This class manages the list of catlogs based on the dataSource defined in the system.
 *
 */
public class AlarmCatalogList {

    //the datasource accessor
    private DataSource accessor = null;

    /**
     *  Public Constructor
     *
     */
    public AlarmCatalogList() {
        initialize();
    }

    /**
     *  Initialize the AlarmCatalogList and get the accessor specificed.
     *
     */
    protected void initialize() {
        // The accessor is chosen once, at construction; later configuration changes are not picked
        // up by this instance.
        Configurator config = Configurator.getConfigurator();
        String className = config.getDataAccessorClass();
        Object x = createObject(className);
        // If the class cannot be loaded, instantiated, or is not a DataSource, accessor stays null
        // and every later call degrades: getCatalogs returns an empty Vector and listener calls do
        // nothing.
        if (x != null && x instanceof DataSource) {
            accessor = (DataSource) x;
        }
    }

    /**
     *  Create orbject from the classname.
     *
     * @param  name  classname of the object.
     * @return   an object accociated with classname.
     */
    private Object createObject(String name) {
        Object object = null;

        try {
            // The class must be public with a public no-argument constructor, or newInstance fails
            // and null is returned.
            Class classDefinition = Class.forName(name);
            object = classDefinition.newInstance();
        } catch (InstantiationException e) {
            // Failures are only traced, never rethrown, so callers see null rather than an
            // exception.
            Logger.trace(e.getMessage(), Logger.ERROR);
        } catch (IllegalAccessException e) {
            Logger.trace(e.getMessage(), Logger.ERROR);
        } catch (ClassNotFoundException e) {
            Logger.trace(e.getMessage(), Logger.ERROR);
        }
        return object;
    }

    /**
     *  Get the list of catalog based on the datasource.
     *
     * @return the list of catalogs.
     */
    public Vector getCatalogs() {
        // A fresh Vector is built on each call, so callers may modify it without touching the data
        // source.
        Vector catalogList = new Vector();

        if (accessor != null) {
            Enumeration e = accessor.getCatalogElements();
            while (e.hasMoreElements()) {
                catalogList.addElement(e.nextElement());
            }
        } else {
            // Traced at DETAIL rather than ERROR, while the creation failures above use ERROR.
            Logger.trace("Error! No DataAccessor found!", Logger.DETAIL);

        }
        return catalogList;
    }

    /**
     * This method adds a listener to the data source that will be notified
     * whenever events occur in the datasource
     *
     * @param l the DataSourceListener to add
     */
    public void addCatalogListener(DataSourceListener l) {
        // Without an accessor the listener is silently dropped and will never be notified.
        if (accessor != null) {
            accessor.addListener(l);
        }
    }

    /**
     * Remove a DataSourceListener from the data source
     *
     * @param l the DataSourceListener to remove
     */
    public void removeCatalogListener(DataSourceListener l) {
        if (accessor != null) {
            accessor.removeListener(l);
        }
    }
}
