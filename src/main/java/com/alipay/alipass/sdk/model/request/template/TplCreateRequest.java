package com.alipay.alipass.sdk.model.request.template;

import com.alipay.alipass.sdk.model.request.base.BaseTplRequest;

import java.util.UUID;

/**
 * Creates a template. uniqueId is the caller's own id of the template and must not repeat: each
 * new request gets a fresh one, which createTemplate(BaseRequest, Template) relies on.
 */
public class TplCreateRequest extends BaseTplRequest {

	private static final long serialVersionUID = -2968437064322553011L;

	/** 模版外部唯一ID */
	private String uniqueId = UUID.randomUUID().toString().replace("-", "");

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
