package com.alipay.alipass.sdk.bizutils;

import com.alibaba.common.lang.StringUtil;
import com.alipay.alipass.sdk.enums.PicName;
import com.alipay.alipass.sdk.jsonmodel.AlipassModel;

import java.util.Map;

/**
 * Checks of the pass file input. Each check returns null when the input is fine, otherwise the
 * description of the first problem found.
 */
public class ValidateUtils {

	public static String validateAlipassModel(AlipassModel alipassModel) {
		if (alipassModel == null) {
			return "alipassModel\u4e3a\u7a7a";
		}
		if (isEmpty(alipassModel.getEvoucherInfo())) {
			return "evoucherInfo\u4e3a\u7a7a";
		}
		if (isEmpty(alipassModel.getMerchant())) {
			return "merchant\u4e3a\u7a7a";
		}
		if (isEmpty(alipassModel.getFileInfo())) {
			return "fileInfo\u4e3a\u7a7a";
		}
		Object serialNumber = alipassModel.getFileInfo().get("serialNumber");
		if (serialNumber == null || StringUtil.isBlank(serialNumber.toString())) {
			return "fileInfo.serialNumber\u4e3a\u7a7a";
		}
		return null;
	}

	/**
	 * The required pictures must be there, and no picture may be empty.
	 */
	public static String validatePics(Map<PicName, byte[]> picMap) {
		for (PicName picName : PicName.values()) {
			byte[] pic = picMap == null ? null : picMap.get(picName);
			boolean missing = pic == null || pic.length == 0;
			if (missing && (picName.isRequired() || (picMap != null && picMap.containsKey(picName)))) {
				return picName.getValue() + "\u4e3a\u7a7a";
			}
		}
		return null;
	}

	private static boolean isEmpty(Map<String, Object> map) {
		return map == null || map.isEmpty();
	}
}
