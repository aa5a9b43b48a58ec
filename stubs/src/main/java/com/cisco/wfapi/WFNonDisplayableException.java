// Stand-in for the host platform's marker of exceptions not shown to users.
package com.cisco.wfapi;

public interface WFNonDisplayableException {
}
