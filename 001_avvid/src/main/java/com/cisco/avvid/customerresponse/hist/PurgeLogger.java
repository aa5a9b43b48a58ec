/*
 * Routes purge messages to the "PURGING" log through one lazily built shared object. Each message
 * is logged under a caller-given mnemonic, and an exception, when given, goes after the message in
 * the argument array.
 */
package com.cisco.avvid.customerresponse.hist;

import com.cisco.avvid.serviceability.Constants;
import com.cisco.avvid.serviceability.Mnemonics;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;

/**
 * Singleton class for logging info regarding purge operations.
 * PurgeLogger.instance().logger(message, mnemonic);
 * 
 */
public class PurgeLogger implements LogLevels, Constants, Mnemonics {

    private static PurgeLogger purgeLogger = null;
    private Log purgeLog = null;

    /**
     * Protected so subclasses can be made, but instance() only ever creates a plain PurgeLogger.
     */
    protected PurgeLogger() {
        purgeLog = Log.getLog("PURGING");
	}

    public static PurgeLogger instance() {
        if (PurgeLogger.purgeLogger == null)
            PurgeLogger.purgeLogger = new PurgeLogger();

        return PurgeLogger.purgeLogger;
	}


    public void logger(String msg,String mnemonic) {      
       purgeLog.log(mnemonic, new Object[] { msg }); 
    }

    public void logger (String msg,String mnemonic, Exception ex) {
        purgeLog.log(mnemonic,new Object[]{msg, ex});       
    }

}
