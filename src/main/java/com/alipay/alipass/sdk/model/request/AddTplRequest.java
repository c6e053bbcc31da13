package com.alipay.alipass.sdk.model.request;

import com.alipay.alipass.sdk.model.request.base.BaseAddRequest;

import java.util.Map;

/**
 * Adds a pass from a template: templateParamValuePair gives the values of the template's $name$
 * parameters.
 */
public class AddTplRequest extends BaseAddRequest {

	private static final long serialVersionUID = -6250851360618829096L;

	/** 模版ID */
	private String templateId;

	/** 模版参数 */
	private Map<String, Object> templateParamValuePair;

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public Map<String, Object> getTemplateParamValuePair() {
		return templateParamValuePair;
	}

	public void setTemplateParamValuePair(Map<String, Object> templateParamValuePair) {
		this.templateParamValuePair = templateParamValuePair;
	}
}
