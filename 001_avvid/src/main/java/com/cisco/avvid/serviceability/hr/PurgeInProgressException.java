/*
 * HrException subtype built only from a message, passed unchanged upward.
 */
package com.cisco.avvid.serviceability.hr;

public class PurgeInProgressException extends HrException
{
    public PurgeInProgressException(String msg)
    {
        super(msg);
    }
}
