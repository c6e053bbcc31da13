package com.alipay.alipass.sdk.service;

import com.alipay.alipass.sdk.enums.PicName;
import com.alipay.alipass.sdk.jsonmodel.AlipassModel;
import com.alipay.alipass.sdk.jsonmodel.ResponseModel;

import java.util.HashMap;

/**
 * Builds a pass file. picMap keys images by PicName, and the trailing varargs may be left empty.
 */
public interface AlipassGenerateService {
	
	/**
	 * 
	 * 创电子卡包并获取卡包文件
	 * 支持 default source 及 指定的source
	 * @param alipassModel
	 * @param privateKey
	 * @param picMap
	 * @param objects
	 * @return
	 */
	public ResponseModel alipassGenerate(AlipassModel alipassModel, String privateKey, HashMap<PicName, byte[]> picMap, Object ... objects);
	
}
