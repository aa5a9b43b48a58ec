package com.cisco.avvid.serviceability;

import com.cisco.log.LogMnemonics;

/**
 * <p>Log and trace facility message mnemonic codes.</p>
 *
 */
public interface Mnemonics extends LogMnemonics, Constants {

    /** Various messages used for purge information logging. */
    static final String PURGE_INFO = "PURGE_INFO";

    /** Purge errors. */
    static final String PURGE_ERROR ="PURGE_ERROR";

    /** Purge process information*/
    static final String PURGE_PROCESS_INFO = "PURGE_PROCESS_INFO";

    /** Purge scheduled information logging*/
    static final String PURGE_SCHEDULED_LOG_INFO="PURGE_SCHEDULED_LOG_INFO";

    /** Email Notify Erro -- Error while reading email server configuration or sending email */
    static final String EMAIL_NOTIFY_ERROR="EMAIL_NOTIFY_ERROR";

    /** Auto Purge Config retrieval success*/
    static final String GET_PURGE_CONFIG = "GET_PURGE_CONFIG";

    /** Auto Purge Config setting successful*/
    static final String SET_PURGE_CONFIG = "SET_PURGE_CONFIG";

    /** Auto Purge misc info message*/
    static final String AUTO_PURGE_COMPLETE = "AUTO_PURGE_COMPLETE";

}
