/*
 * Exception type with three constructors that pass an optional message and cause unchanged to
 * ApplicationException; it also implements WFNonDisplayableException.
 */
package com.cisco.avvid.serviceability.cuic;

import com.cisco.app.ApplicationException;
import com.cisco.wfapi.WFNonDisplayableException;

public class CUICSyncException extends ApplicationException implements WFNonDisplayableException {

    private static final long serialVersionUID = -272956362931362597L;

    public CUICSyncException() {
        super();
    }
    
    public CUICSyncException(String message) {
        super(message);
    }

    public CUICSyncException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
