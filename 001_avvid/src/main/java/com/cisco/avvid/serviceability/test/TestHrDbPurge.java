package com.cisco.avvid.serviceability.test;

import com.cisco.avvid.serviceability.hr.HrDbPurge;
import com.cisco.crs.hr.DbPurgeStatusConfig;
import com.cisco.persistence.entities.PurgeHistoryEntity;

import java.util.Calendar;

public class TestHrDbPurge {

   public static void main(String [] args)
   {
      try
      {
         int nNumOfMonths = 13;
         int nNumOfDays = 0;
         int nPurgeRunTimeInHours   = 5;
         Calendar calToday = Calendar.getInstance();
         // The cutoff is thirteen months and zero days before now, so the purge removes data older
         // than that date.
         calToday.add(Calendar.MONTH, -nNumOfMonths);
         calToday.add(Calendar.DATE, -nNumOfDays);
         // The last argument caps the purge run at five hours.
         HrDbPurge.getInstance().execute(calToday.getTime(), DbPurgeStatusConfig.PurgeType.MANUAL, nPurgeRunTimeInHours);
         // The purge runs on a daemon thread: stay up, as the host process does, until it ends.
         // Its history entry is completed after its status, so both are waited for.
         PurgeHistoryEntity history;
         while (HrDbPurge.getStatus().getState() == DbPurgeStatusConfig.PurgeState.RUNNING
               || (history = HrDbPurge.getInstance().getPurgeHistoryEntityStatus()) != null
               && DbPurgeStatusConfig.PurgeState.RUNNING.name().equals(history.getPurgeState()))
         {
            Thread.sleep(1000);
         }
         
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }
}
