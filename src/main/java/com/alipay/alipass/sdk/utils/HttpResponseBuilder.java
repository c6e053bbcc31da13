package com.alipay.alipass.sdk.utils;

import com.alipay.alipass.sdk.model.BaseResult;
import com.alipay.api.AlipayRequest;
import com.alipay.api.AlipayResponse;

import java.lang.reflect.Method;

/**
 * Builds the response a request would get back, filled as a failed call, for a request that was
 * rejected before it was sent: errorCode and subCode carry the error code, msg and subMsg the
 * description, success is false, so isSuccess() is false as for a gateway error.
 */
public class HttpResponseBuilder {

	public static <T extends AlipayResponse> T buildErrResponse(AlipayRequest request, BaseResult result) throws Exception {
		return buildErrResponse(request, result.getResult().name(), result.getExtDesc());
	}

	@SuppressWarnings("unchecked")
	public static <T extends AlipayResponse> T buildErrResponse(AlipayRequest request, String errorCode, String desc) throws Exception {
		T response = (T) request.getResponseClass().newInstance();
		response.setErrorCode(errorCode);
		response.setSubCode(errorCode);
		response.setMsg(desc);
		response.setSubMsg(desc);
		// The pass responses declare success as String or as Boolean.
		for (Method method : response.getClass().getMethods()) {
			if ("setSuccess".equals(method.getName())) {
				method.invoke(response, method.getParameterTypes()[0] == Boolean.class ? (Object) Boolean.FALSE : "false");
			}
		}
		return response;
	}
}
