package com.alipay.alipass.sdk.model.request.template;

import com.alipay.alipass.sdk.model.request.base.BaseTplRequest;

/**
 * Replaces the content and pictures of an existing template.
 */
public class TplModeifyRequest extends BaseTplRequest {

	private static final long serialVersionUID = 4532519081567396244L;

	/** 模版ID */
	private String templateId;

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
}
