/*
 * Copies the ids of users of type "CRS Historical Capability" into CUIC with the REPORTING_ADMIN
 * role, through CuicUserMgmtRestUtils. syncCUCMUsersToCUIC first checks that the local cluster
 * node has the CUIC reporting component enabled and does nothing else if it is off. It then
 * gathers the lowercased user ids and, in add-only mode, drops those CUIC already lists as active
 * before sending the rest. run calls it in add-only mode and logs any exception instead of
 * throwing it.
 */
package com.cisco.avvid.serviceability.cuic;

import com.cisco.avvid.serviceability.Constants;
import com.cisco.avvid.serviceability.Mnemonics;
import com.cisco.cluster.Cluster;
import com.cisco.log.Log;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.cuic.CuicUserMgmtRestUtils;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIterator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CUICUserSync implements Runnable {

    private static Log log = Log.getLog(Constants.TRACE_SUB_FACILITY_NAME);

    public static boolean isCuicEnabled() {
        return Cluster.getCluster().getLocalNode().getComponent("Cisco Unified Intelligence Center Reporting").isEnabled();
    }

    /**
     * Returns an empty set for a null or empty type and stops early on a null iterator;
     * lowercasing uses the default locale, so ids that differ only in case collapse into one
     * entry.
     */
    private static Set<String> getCucmUsers(String capabilityType) throws UserException {
        Set<String> cucmUsers = new HashSet<>();

        if (capabilityType != null && !capabilityType.isEmpty()) {
            UserIterator iter = User.getUsersByType(capabilityType);
            User user = null;

            while (iter != null && iter.hasNext()) {
                user = (User) iter.next();
                cucmUsers.add(user.getId().toLowerCase(Locale.getDefault()));
            }
        }
        return cucmUsers;
    }

    private static void addOrUpdateUsersInCUIC(List<String> userList, CuicUserMgmtRestUtils.UserRole role) throws RestClientException {
        if (userList != null && !userList.isEmpty()) {
            List<String> failedList = CuicUserMgmtRestUtils.addOrUpdateUsers(userList, role);
            // Users CUIC rejects are only logged; the method still returns normally.
            if (!failedList.isEmpty()) {
                log.log(Mnemonics.PURGE_PROCESS_INFO, new Object[] {"Following CUCM users with role '" + role + "' could not be added/updated in CUIC - " + failedList + "."});
            }
        }
    }

    public static void syncCUCMUsersToCUIC(boolean bAddOnly) throws UserException, RestClientException {
        log.debug("SyncCUCMUsersToCUIC(" + bAddOnly + ") invoked...");
        if (isCuicEnabled()) {
            Set<String> cucmHrUsers = new HashSet<>();
            cucmHrUsers.addAll(getCucmUsers("CRS Historical Capability"));

            List<String> cuicUsers = CuicUserMgmtRestUtils.getActiveUsers();


            if (bAddOnly) {
                // Removal matches exact strings, so only active CUIC names equal to the lowercased
                // ids are dropped.
                cucmHrUsers.removeAll(cuicUsers);
            }

            // When bAddOnly is false nothing is removed, so every user is sent, including ones
            // CUIC already has.
            addOrUpdateUsersInCUIC(new ArrayList<>(cucmHrUsers), CuicUserMgmtRestUtils.UserRole.REPORTING_ADMIN);
        } else {
            log.debug("CUIC is not enabled. Unable to sync callmanager users to CUIC.");
        }
    }

    @Override
    public void run() {
        log.debug("CUIC User sync invoked...");
        try {
            syncCUCMUsersToCUIC(true);
        } catch (Exception e) {
            log.log(Mnemonics.PURGE_PROCESS_INFO, new Object[] {"Unable to sync callmanager users to CUIC. ", e});
        }
    }
}
