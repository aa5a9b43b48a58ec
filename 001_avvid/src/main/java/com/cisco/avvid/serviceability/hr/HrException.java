package com.cisco.avvid.serviceability.hr;

/**
 * Failure of a historical reporting database operation, such as a purge or a size query.
 */
public class HrException extends Exception
{
    public HrException()
    {
        super();
    }

    public HrException(String msg)
    {
        super(msg);
    }

    /**
     * Keeps the underlying failure as the cause for the stack trace.
     */
    public HrException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
