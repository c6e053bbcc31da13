/*
 * Checks the key, model and pictures, then puts the model's pass JSON and each picture into a
 * name-to-bytes map. FileGenerateUtils signs and packs that map, and the result is returned
 * Base64-encoded in a ResponseModel. Failed checks return a ResponseModel with a Result code and
 * description rather than throwing.
 */
package com.alipay.alipass.sdk.service.impl;

import com.alibaba.common.lang.StringUtil;
import com.alipay.alipass.sdk.bizutils.FileGenerateUtils;
import com.alipay.alipass.sdk.bizutils.ValidateUtils;
import com.alipay.alipass.sdk.enums.Constants;
import com.alipay.alipass.sdk.enums.FileName;
import com.alipay.alipass.sdk.enums.PicName;
import com.alipay.alipass.sdk.enums.Result;
import com.alipay.alipass.sdk.jsonmodel.AlipassModel;
import com.alipay.alipass.sdk.jsonmodel.ResponseModel;
import com.alipass.sdk.placeholder.Unused;
import com.alipay.alipass.sdk.service.AlipassGenerateService;

import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the pass file locally: no call leaves the process. The trailing argument, when given,
 * is the sign type of the file (RSA or RSA2); without it the file is signed as RSA.
 */
public class AlipassGenerateServiceImpl implements AlipassGenerateService {

	@Override
	public ResponseModel alipassGenerate(AlipassModel alipassModel, String privateKey, HashMap<PicName, byte[]> picMap, Object... objects) {
		// A blank key is rejected before any model check, so it is reported first even when the
		// model is also invalid.
		if (StringUtil.isBlank(privateKey)) {
			return response(Result.ESSENTIAL_FIELDS_NOT_EXIST, "privateKey\u4e3a\u7a7a");
		}
		// Checks stop at the first failure: pictures are checked only when the model passes, and a
		// non-null desc is the failure text.
		String desc = ValidateUtils.validateAlipassModel(alipassModel);
		if (desc == null) {
			desc = ValidateUtils.validatePics(picMap);
		}
		if (desc != null) {
			return response(Result.ESSENTIAL_FIELDS_NOT_EXIST, desc);
		}
		String signType = Constants.SIGN_TYPE_RSA.getValue();
		// Only the first extra argument is read, through toString, so any object whose text equals
		// a sign type constant is accepted; later arguments are ignored.
		if (objects != null && objects.length > 0 && objects[0] != null) {
			signType = objects[0].toString();
		}
		if (!Constants.SIGN_TYPE_RSA.getValue().equals(signType) && !Constants.SIGN_TYPE_RSA2.getValue().equals(signType)) {
			return response(Result.ILLEGAL_PARAM, "\u4e0d\u652f\u6301\u7684\u7b7e\u540d\u7c7b\u578b\uff1a" + signType);
		}

		byte[] file;
		try {
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			files.put(FileName.PASS_JSON.getValue(), FileGenerateUtils.toPassJson(alipassModel));
			// Each picture is stored under its PicName value, next to the pass JSON entry.
			for (Map.Entry<PicName, byte[]> pic : picMap.entrySet()) {
				files.put(pic.getKey().getValue(), pic.getValue());
			}
			file = FileGenerateUtils.generate(files, privateKey, signType);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			// The key is not Base64 (IllegalArgumentException) or not a PKCS#8 RSA key.
			return response(Result.ILLEGAL_PARAM, "privateKey\u4e0d\u662f\u6709\u6548\u7684RSA\u79c1\u94a5");
		} catch (Exception e) {
			// Any other failure while building or signing becomes SYSTEM_ERROR carrying the
			// exception message, which can be null.
			return response(Result.SYSTEM_ERROR, e.getMessage());
		}
		ResponseModel response = response(Result.SUCCESS, Result.SUCCESS.getDesc());
		// Standard Base64 without line breaks, so the whole file fits in one string field.
		response.setFileContent(Base64.getEncoder().encodeToString(file));
		return response;
	}

	private ResponseModel response(Result result, String desc) {
		ResponseModel response = new ResponseModel();
		response.setResult(result);
		response.setResultDesc(desc);
		return response;
	}
}
