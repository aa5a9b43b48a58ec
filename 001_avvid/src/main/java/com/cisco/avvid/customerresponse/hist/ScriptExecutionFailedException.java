/*
 * Checked exception with an optional message; the fixed serialVersionUID keeps serialized forms
 * compatible.
 */
package com.cisco.avvid.customerresponse.hist;

import java.io.Serializable;

public class ScriptExecutionFailedException extends Exception implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public ScriptExecutionFailedException() {
		super();
	}

	public ScriptExecutionFailedException(String message) {
		super(message);
	}

}
