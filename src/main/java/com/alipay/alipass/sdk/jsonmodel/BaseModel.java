/*
 * Empty serializable base type, with a fixed serialVersionUID for serialization.
 */
package com.alipay.alipass.sdk.jsonmodel;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 8908849524499656610L;
}
