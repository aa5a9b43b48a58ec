package com.cisco.avvid.serviceability.alarm.handler;

import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ServiceHandlerManager manages all the service handlers and following jobs:
 *         1) Create all service handler while creating itself
 *         2) Return the pointer of the requested service handler
 *         3) Add more service handler or remove one of the service handlers dynamically
 */
public class ServiceHandlerManager {

    /**
     * Created lazily by the synchronized getManager, so concurrent first calls build one manager.
     */
    private static ServiceHandlerManager manager = null;
    private Hashtable serviceHandler = null;

    /**
     * The constructor of the class ServiceHandlerManager is protected so 
     * the caller cann't create it. The caller should call getManager()
     * to get the instance of the manager
     */
    protected ServiceHandlerManager() {
        serviceHandler = new Hashtable();
        // Handlers are created and started as the manager is built; one that fails to initialize
        // is logged and never registered.
        initialize();
    }

    private void initialize() {

        Configurator con = Configurator.getConfigurator();

        // Initialize all configured service handlers.

        Hashtable handler = con.getServiceHandler();
        for (Enumeration e = handler.keys(); e.hasMoreElements(); ) {
            String name      = (String) e.nextElement();
            String className = (String) handler.get(name);


            Object x = createObject(className);
            // Classes that fail to load or do not implement AlarmServiceHandler are skipped
            // without a log entry.
            if ((x != null) && (x instanceof AlarmServiceHandler)) {
                AlarmServiceHandler svcHandler = (AlarmServiceHandler) x;
                 try {
                       svcHandler.initialize();
                       serviceHandler.put(name, svcHandler);
                 } catch (ServiceHandlerException f) {
                         Logger.trace("Cannot initialize service handler: " + f.getMessage(),Logger.ERROR);
                 } 
            }
        }
    }
    
	/**
	 * Returns null when the class cannot be found, instantiated or accessed, and logs the cause.
	 */
	public Object createObject (String name){
		Object object=null;
		try{
			Class classDefinition = Class.forName(name);
			object = classDefinition.newInstance();
		}
		catch (InstantiationException e){
			Logger.trace(e.getMessage(),Logger.ERROR);
		}
		catch (IllegalAccessException e){
			Logger.trace(e.getMessage(),Logger.ERROR);
		}
		catch(ClassNotFoundException e){
			Logger.trace(e.getMessage(),Logger.ERROR);
		}
		return object;
	}


    public static synchronized ServiceHandlerManager getManager() {
        if (manager == null) manager = new ServiceHandlerManager();
        return manager;
    }

    /**
     * Get all the service handlers.
     */
    public Enumeration getAllServiceHandler()     {
        return serviceHandler.elements();
    }

    /**
     * Get a particular service handler given the name.
     */
    public AlarmServiceHandler getServiceHandler(String name) {
        AlarmServiceHandler handler = null;
        if (serviceHandler.containsKey(name)) {
            handler = (AlarmServiceHandler) serviceHandler.get(name);
        }
        return handler;
    }

    /**
     * Add more service handler given the name and the instance of the handler.
     */
    public void addServiceHandler(String name, AlarmServiceHandler handler) {
        try {
            handler.initialize();
            // The handler is registered only if initialize succeeds, and it replaces any earlier
            // one under the same name without closing it.
            serviceHandler.put(name, handler);
        }   catch (ServiceHandlerException e) {
            Logger.trace("Cannot initialize service handler: " + name,Logger.ERROR);
        }
    }

    /**
     * Remove a particular service handler from the system.
     */
    public void removeServiceHandler(String name) {
        AlarmServiceHandler shandler = getServiceHandler(name);
        if (shandler != null){
            try {
	            shandler.close();
            }
            catch (ServiceHandlerException e){
    				Logger.trace("Error in closing the Alarm Service Handler due to " + e.getMessage(), Logger.ERROR);
            }
            // The entry is removed even when close throws, so a handler that failed to close is
            // still dropped.
            serviceHandler.remove(name);
        }
        else {
               Logger.trace("Alarm Service Handler doesn't exist.",Logger.ERROR);
        }
    }
}
