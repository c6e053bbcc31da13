// Stand-in for the AMap location SDK's com.amap.api.location.core.AMapLocException (not available here).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/** 0 means the location was found. */
	public int getErrorCode() {
		return errorCode;
	}
}
