package com.alipay.alipass.sdk.model;

import com.alipay.alipass.sdk.enums.Result;

import java.io.Serializable;

/**
 * Result of a request check. A new instance stands for a passed check.
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = -3207536478414437640L;

	private Result result = Result.SUCCESS;

	/** 结果描述 */
	private String extDesc;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getExtDesc() {
		return extDesc;
	}

	public void setExtDesc(String extDesc) {
		this.extDesc = extDesc;
	}
}
