/*
 * Subclasses RequestParams; its getParamString override just returns the parent's string
 * unchanged.
 */
package com.project.request;

import com.loopj.android.http.RequestParams;

/**
 * 扩展RequestParams
 * 
 * 
 */
public class BBRequestParams extends RequestParams {
	@Override
	protected String getParamString() {
		return super.getParamString();
	}
}
