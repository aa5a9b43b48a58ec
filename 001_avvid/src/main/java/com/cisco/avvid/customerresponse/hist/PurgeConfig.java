/*
 * Holds purge settings in public mutable fields. The only constructor sets all six fields, so the
 * initial values written beside the fields are always replaced.
 */
package com.cisco.avvid.customerresponse.hist;

import java.io.Serializable;

/**
 * Defines the purge configuration
 * 
 */
public class PurgeConfig implements Serializable {
    public int hrDbSize = 100;
    public int hrDbMaxSize = 100;
    public String hrDbEmail = "";
    public int hrDbDays = 0;
    public int runDurationInHours = 7;
    public int maxExtentsPercentage = 80;
   
    public PurgeConfig(int hrDbSize, int hrDbMaxSize, String hrDbEmail, 
                       int hrDbDays, int runDurationInHours, int maxExtentsPercentage) {

        this.hrDbSize = hrDbSize;
        this.hrDbMaxSize = hrDbMaxSize;
        this.hrDbEmail = hrDbEmail;
        this.hrDbDays = hrDbDays;
        this.runDurationInHours = runDurationInHours;
        this.maxExtentsPercentage = maxExtentsPercentage;
    }
}
