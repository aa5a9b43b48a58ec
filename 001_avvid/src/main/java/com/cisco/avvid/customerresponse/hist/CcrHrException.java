package com.cisco.avvid.customerresponse.hist;

import com.cisco.avvid.serviceability.hr.HrException;

import java.io.Serializable;

/**
 * Encapsulates exceptions/errors thrown by the HrDb class.
 * 
 */
public class CcrHrException extends HrException implements Serializable {

	/**
	 * This field is never assigned; the message is kept by the superclass.
	 */
	private String sErrorMsg = null;

	/**
	 * Constructs a new CcrHrException
	 * 
	 */
	public CcrHrException() {
	}

	/**
	 * Constructs a new CcrHrException
	 * 
	 * @param sErrorMsg
	 *            description of the error that was thrown
	 */
	public CcrHrException(String sErrorMsg) {
		super(sErrorMsg);
	}

	public CcrHrException(String s, Throwable ex) {
		super(s, ex);
	}

}
