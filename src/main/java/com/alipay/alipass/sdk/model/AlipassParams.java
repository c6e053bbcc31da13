/*
 * Holds the fields of an Alipass create or update request and turns them into one sorted key=value
 * string. wrapCreateParam and wrapUpdateParam each copy a different set of fields into a new map
 * under wire names such as partner and _input_charset, format the timestamp, and pass the map to
 * getUrlParam. getUrlParam drops blank values, sorts the keys and joins them with &. Each wrap
 * method reads the current field values, so the setters must be called before it.
 */
package com.alipay.alipass.sdk.model;

import com.alipay.alipass.sdk.enums.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlipassParams {

	/** 服务名称 */
	private String service;
	
	/** 服务版本  */
	private String service_version;
	
	/** 合作伙伴  */
	private String partnerId;
	
	/** 请求参数编码格式 */
	private String input_charset = Constants.GBK.getValue();
	
	/** 序列号  */
	private String serialNumber;
	
	/** 卡包 */
	private String pass;
	
	/** 卡包状态   */
	private String status;
	
	/** 用户id  */
	private String user_id;
	
	/** 文件内容 */
	private String file_content;

	/** 请求时间 */
	private Date timestamp = new Date();
	
	/** 签名加密类型 */
	private String signType;
	
	/** 请求签名串*/
	private String sign;
	
	/** 商户交易号 */
	private String out_trade_no;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getInput_charset() {
		return input_charset;
	}

	public void setInput_charset(String input_charset) {
		this.input_charset = input_charset;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getFile_content() {
		return file_content;
	}

	public void setFile_content(String file_content) {
		this.file_content = file_content;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getService_version() {
		return service_version;
	}

	public void setService_version(String service_version) {
		this.service_version = service_version;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
	
	/**
	 * Create request: user_id, out_trade_no and file_content are sent, and serialNumber, pass and
	 * status are not. The service key always takes the CREATE_INTERFACE constant, not the service
	 * field.
	 */
	public String wrapCreateParam(){
		
		Map<String,String> map = new HashMap<String,String>();
		
		map.put("service", Constants.CREATE_INTERFACE.getValue());
		map.put("_input_charset", this.getInput_charset());
		map.put("user_id", this.getUser_id());
		map.put("out_trade_no", this.getOut_trade_no());
		map.put("file_content", this.getFile_content());
		map.put("partner", this.getPartnerId());
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// calls.
		map.put("timestamp", new SimpleDateFormat(com.alipay.alipass.sdk.enums.Constants.TIME_FORMAT.getValue()).format(this.getTimestamp()));
		map.put("sign_type", this.getSignType());
		map.put("sign", this.getSign());
		map.put("service_version", this.getService_version());
		
		return  getUrlParam(map);
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_No) {
		this.out_trade_no = out_trade_No;
	}

	/**
	 * Update request: serialNumber, pass and status are sent in place of the create-only fields,
	 * and service is fixed to the UPDATE_INTERFACE constant.
	 */
	public String wrapUpdateParam() {
		
		Map<String,String> map = new HashMap<String,String>();
		
		map.put("service", Constants.UPDATE_INTERFACE.getValue());
		map.put("_input_charset", this.getInput_charset());
		map.put("serialNumber", this.getSerialNumber());
		map.put("pass", this.getPass());
		map.put("status", this.getStatus());
		map.put("partner", this.getPartnerId());
		map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.getTimestamp()));
		map.put("sign_type", this.getSignType());
		map.put("sign", this.getSign());
		map.put("service_version", this.getService_version());
		
		return  getUrlParam(map);
	}

	/**
	 * Values are appended as they are, without URL encoding, and an empty map gives an empty
	 * string.
	 */
	private String getUrlParam(Map<String, String> map) {
		StringBuffer url = new StringBuffer();
		List<String> keyList = new ArrayList<String>();
		for (String key : map.keySet()) {
            // A key is kept only if its value is non-null and not blank after trimming, so unset
            // fields and whitespace-only values leave no key=value pair.
            if (null != map.get(key) && !"".equals((map.get(key) + "").trim())) {
            	keyList.add(key);
            }
        }
        // 对所有参数按照字符的自然顺序(字母升序)进行排序。
        Collections.sort(keyList, new Comparator<String>() {
            @Override
            public int compare(String k1, String k2) {
                // Ordering uses String.compareTo, which compares character codes, so
                // _input_charset (underscore) comes before partner, and serialNumber comes before
                // service.
                return k1.compareTo(k2);
            }
        });
       
        int index = 0;
        int keySize = keyList.size();
        
        for (String key : keyList) {
            url.append(key).append("=").append(map.get(key));
            // Adds & only between pairs, so there is no trailing separator: {partner=p1,
            // _input_charset=GBK, user_id=""} gives "_input_charset=GBK&partner=p1".
            if (index < keySize - 1) {
            	url.append("&");
            }
            index++;
        }
        
        return url.toString();
	}
}
