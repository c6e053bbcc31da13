/*
 * Carries a Base64 pass file, such as the fileContent a SUCCESS ResponseModel holds, plus the
 * inherited receiver fields, to add one pass.
 */
package com.alipay.alipass.sdk.model.request;

import com.alipay.alipass.sdk.model.request.base.BaseAddRequest;

/**
 * Adds a pass from a pass file.
 */
public class AddRequest extends BaseAddRequest {

	private static final long serialVersionUID = 3437408523011519472L;

	/** 卡券文件内容(Base64) */
	private String fileContent;

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
}
