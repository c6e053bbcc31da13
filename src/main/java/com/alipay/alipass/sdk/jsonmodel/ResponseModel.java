package com.alipay.alipass.sdk.jsonmodel;

import com.alipay.alipass.sdk.enums.Result;

/**
 * Answer of the pass file generation: on SUCCESS, fileContent holds the pass file (a zip) as
 * Base64, ready for AddRequest.setFileContent; otherwise resultDesc says what was wrong.
 */
public class ResponseModel extends BaseModel {

	private static final long serialVersionUID = 2670350405858939227L;

	private Result result;

	/** 结果描述 */
	private String resultDesc;

	/** 卡券文件(Base64) */
	private String fileContent;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
}
