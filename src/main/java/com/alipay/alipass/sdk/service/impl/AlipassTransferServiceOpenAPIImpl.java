/*
 * Wraps the Alipay OpenAPI SDK behind the pass transfer service. Each public method checks the
 * caller's request locally, builds the matching SDK request object, and sends it through a
 * DefaultAlipayClient. That client is created per call from the request's API URL, app id and
 * private key, in "json" format. A failed local check never reaches the network: it returns an
 * error response built by HttpResponseBuilder for the same SDK request type, so callers read one
 * response type either way. The two Template-based overloads convert a Template into the
 * request-model form and delegate to the model-based methods, so all checks run there.
 */
package com.alipay.alipass.sdk.service.impl;

import com.alibaba.common.lang.StringUtil;
import com.alipay.alipass.sdk.enums.RecognitionTypeEnum;
import com.alipay.alipass.sdk.enums.Result;
import com.alipay.alipass.sdk.jsonmodel.Template;
import com.alipay.alipass.sdk.model.BaseResult;
import com.alipay.alipass.sdk.model.request.AddRequest;
import com.alipay.alipass.sdk.model.request.AddTplRequest;
import com.alipay.alipass.sdk.model.request.UpdateByTplRequest;
import com.alipay.alipass.sdk.model.request.UpdateRequest;
import com.alipay.alipass.sdk.model.request.base.BaseAddRequest;
import com.alipay.alipass.sdk.model.request.base.BaseRequest;
import com.alipay.alipass.sdk.model.request.template.TplCreateRequest;
import com.alipay.alipass.sdk.model.request.template.TplModeifyRequest;
import com.alipay.alipass.sdk.service.AlipassTransferService;
import com.alipay.alipass.sdk.utils.HttpResponseBuilder;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.AlipayRequest;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipayPassFileAddRequest;
import com.alipay.api.request.AlipayPassSyncUpdateRequest;
import com.alipay.api.request.AlipayPassTplAddRequest;
import com.alipay.api.request.AlipayPassTplContentAddRequest;
import com.alipay.api.request.AlipayPassTplContentUpdateRequest;
import com.alipay.api.request.AlipayPassTplUpdateRequest;
import com.alipay.api.response.AlipayPassFileAddResponse;
import com.alipay.api.response.AlipayPassSyncUpdateResponse;
import com.alipay.api.response.AlipayPassTplAddResponse;
import com.alipay.api.response.AlipayPassTplContentAddResponse;
import com.alipay.api.response.AlipayPassTplContentUpdateResponse;
import com.alipay.api.response.AlipayPassTplUpdateResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Has no fields, and no method touches instance state; a fresh client and ObjectMapper are built
 * inside each call.
 */
public class AlipassTransferServiceOpenAPIImpl implements AlipassTransferService {
	
	/**
	 * Sends a pass file to a recipient chosen by user type. Credentials and recipient params are
	 * checked first, then file content; a client is built only after both pass.
	 */
	@Override
	public AlipayPassFileAddResponse addByFile(AddRequest req) throws AlipayApiException,Exception {
		AlipayPassFileAddRequest request=new AlipayPassFileAddRequest();
		// The null guard keeps argument evaluation from throwing, so baseValidate is the one that
		// reports a null request.
		BaseResult validateRes=validAddParams(req, req==null?null:req.getUserType());
		if(validateRes.getResult()!=Result.SUCCESS){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) request, validateRes);
		}
		// Checked after validAddParams, so a request missing both credentials and file content
		// reports only the credential error.
		if(StringUtil.isBlank(req.getFileContent())){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) request, Result.ESSENTIAL_FIELDS_NOT_EXIST.name(), "FILE_CONTENT\u4e3a\u7a7a");
		}
		AlipayClient client = new DefaultAlipayClient( req.getAlipayApiUrl() , 
				req.getAppId() , 
				req.getPrivateKeyData() ,
				"json" );   
		request.setFileContent(req.getFileContent());
		// getUserType() is non-null here because validAddParams rejects a null type.
		request.setRecognitionType(req.getUserType().getCode());
		String recognitionInfo = null;
		try {
			// The recognition info is the JSON form of the params map; for example, a map with key
			// user_id and value "u1" becomes {"user_id":"u1"}. A serialization failure returns
			// ILLEGAL_PARAM instead of throwing.
			recognitionInfo = new ObjectMapper().writeValueAsString(req.getUserTypeParams());
			}catch (Exception e) {
				return HttpResponseBuilder.buildErrResponse((AlipayRequest) request, Result.ILLEGAL_PARAM.name(), "AddRequest.params\u5fc5\u987b\u4e3ajson\u683c\u5f0f");
			}
		request.setRecognitionInfo(recognitionInfo);
		// Signing and transport errors from execute propagate to the caller as AlipayApiException
		// rather than being turned into an error response.
		return client.execute(request);
	}
	
	/**
	 * A null request, or a blank app id, API URL or private key, yields
	 * ESSENTIAL_FIELDS_NOT_EXIST. On the passing path the new BaseResult is returned unchanged,
	 * and callers treat it as a pass only when its result equals Result.SUCCESS.
	 */
	private BaseResult baseValidate(BaseRequest validateBase){
		BaseResult res=new BaseResult();
		if(validateBase==null){
			res.setResult(Result.ESSENTIAL_FIELDS_NOT_EXIST);
			res.setExtDesc("\u8bf7\u6c42\u5bf9\u8c61\u4e3a\u7a7a");
			return res;
		}
		if(StringUtil.isBlank(validateBase.getAppId())||StringUtil.isBlank(validateBase.getAlipayApiUrl())||StringUtil.isBlank(validateBase.getPrivateKeyData())){
			res.setResult(Result.ESSENTIAL_FIELDS_NOT_EXIST);
			res.setExtDesc("\u8bf7\u6c42\u5bf9\u8c61\u5fc5\u4f20\u5c5e\u6027\uff1aAPP_ID|API_URL|PRI_KEY\u4e3a\u7a7a");
			return res;
		}
		return res;
	}
	
	/**
	 * Runs baseValidate first; its result replaces the object built on the line above. It then
	 * needs a user type and a non-empty params map, then the key that type demands. USERID needs
	 * user_id, OPENID needs open_id, MOBILE needs mobile, and TRADE needs both partner_id and
	 * out_trade_no. The null check reads addReq.getUserType() while the switch uses the userType
	 * argument; both callers pass the same value.
	 */
	private  BaseResult validAddParams(BaseAddRequest addReq,RecognitionTypeEnum userType){
		BaseResult validate=new BaseResult();
		validate=baseValidate(addReq);
		if(validate.getResult()==Result.SUCCESS){
			if(addReq.getUserType()==null||addReq.getUserTypeParams()==null||addReq.getUserTypeParams().isEmpty()){
				validate.setResult(Result.ESSENTIAL_FIELDS_NOT_EXIST);
				validate.setExtDesc("UserType|UserTypeParams\u6570\u636e\u4e3a\u7a7a");
				return validate;
			}
			switch(userType){
				case USERID:
					// Map values must be Strings for these casts; a value of another type raises
					// ClassCastException out of the method.
					String userid=(String)addReq.getUserTypeParams().get("user_id");
					if(StringUtil.isBlank(userid)){
						validate.setResult(Result.ILLEGAL_PARAM);
						validate.setExtDesc("USER_ID\u6570\u636e\u4e3a\u7a7a");
						return validate;
					}
					
					break;
				case OPENID:
					String openid=(String)addReq.getUserTypeParams().get("open_id");
					if(StringUtil.isBlank(openid)){
						validate.setResult(Result.ILLEGAL_PARAM);
						validate.setExtDesc("OPEN_ID\u6570\u636e\u4e3a\u7a7a");
						return validate;
					}
					break;
				case MOBILE:
					String mobile=(String)addReq.getUserTypeParams().get("mobile");
					if(StringUtil.isBlank(mobile)){
						validate.setResult(Result.ILLEGAL_PARAM);
						validate.setExtDesc("MOBILE\u6570\u636e\u4e3a\u7a7a");
						return validate;
					}
					break;
				case TRADE:
					// Example: a TRADE map holding partner_id but no out_trade_no fails with
					// ILLEGAL_PARAM.
					String pid=(String)addReq.getUserTypeParams().get("partner_id");
					String outTradeNo=(String)addReq.getUserTypeParams().get("out_trade_no");
					if(StringUtil.isBlank(pid)||StringUtil.isBlank(outTradeNo)){
						validate.setResult(Result.ILLEGAL_PARAM);
						validate.setExtDesc("PARTNER_ID|OUT_TRADE_NO\u6570\u636e\u4e3a\u7a7a");
						return validate;
					}
	
					break;
				// Any other enum constant sets ILLEGAL_PARAM and falls out of the switch; the
				// shared return below hands it back.
				default:
					validate.setResult(Result.ILLEGAL_PARAM);
					validate.setExtDesc("userType\u7c7b\u578b\u4e0d\u652f\u6301");
					break;
			}
			
		}
		
		return validate;
	}
	

	/**
	 * Does its own checks instead of baseValidate. Serial number, app id, URL and key must be
	 * non-blank, plus either pass content or a status.
	 */
	@Override
	public AlipayPassSyncUpdateResponse updateAlipass(UpdateRequest updateReq) throws AlipayApiException,Exception {
		AlipayPassSyncUpdateRequest request=new AlipayPassSyncUpdateRequest();
		if(updateReq==null){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) request, Result.ESSENTIAL_FIELDS_NOT_EXIST.name(), "\u8bf7\u6c42\u5bf9\u8c61\u4e3a\u7a7a");
		}
		// Example: a blank pass with a status set passes this check; a blank pass with a null
		// status fails it.
		if(StringUtil.isBlank(updateReq.getSerialNumber())||StringUtil.isBlank(updateReq.getAppId())||(StringUtil.isBlank(updateReq.getPass())&&updateReq.getStatus()==null)||StringUtil.isBlank(updateReq.getAlipayApiUrl())||StringUtil.isBlank(updateReq.getPrivateKeyData())){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) request, Result.ESSENTIAL_FIELDS_NOT_EXIST.name(), "\u8bf7\u6c42\u5bf9\u8c61\u4e1a\u52a1\u5c5e\u6027SERIALNUMBER|PASS/STATUS\u4e3a\u7a7a");
		}
		
		AlipayClient client = new DefaultAlipayClient( updateReq.getAlipayApiUrl() , 
				updateReq.getAppId() , 
				updateReq.getPrivateKeyData() ,
				"json" );
		
		request.setSerialNumber(updateReq.getSerialNumber());
		// The pass is set even when blank, because a status alone is enough for an update.
		request.setPass(updateReq.getPass());
		
		// Status and channel id are copied only when present, while verify code and type below are
		// set as given, possibly null.
		if(updateReq.getStatus()!=null)request.setStatus(updateReq.getStatus().getCode());
		if(StringUtil.isNotBlank(updateReq.getChannelId())) request.setChannelId(updateReq.getChannelId());
		request.setVerifyCode(updateReq.getVerifyCode());
		request.setVerifyType(updateReq.getVerifyType());
		String extInfo=null;
		try{
			// A null or empty ext info map sends nothing. A serialization failure also leaves ext
			// info unset rather than aborting the update.
			if(updateReq.getExtInfo()!=null&&!updateReq.getExtInfo().isEmpty()){
				extInfo = new ObjectMapper().writeValueAsString(updateReq.getExtInfo());
				request.setExtInfo(extInfo);
			}
		}catch (Exception e) {
			request.setExtInfo(null);
		}
		
		// operator_id goes out as an extra text parameter, valued with the caller's app id.
		request.putOtherTextParam("operator_id", updateReq.getAppId());
		return client.execute(request);
	}

	/**
	 * Applies the same recipient checks as addByFile, then requires a template id. Both maps are
	 * serialized with one ObjectMapper, and a failure in either gives one combined ILLEGAL_PARAM
	 * error.
	 */
	@Override
	public AlipayPassTplContentAddResponse addByTemplate(AddTplRequest req) throws AlipayApiException,Exception {
		AlipayPassTplContentAddRequest addTplReq=new AlipayPassTplContentAddRequest();
		BaseResult validate=validAddParams(req, req==null?null:req.getUserType());
		if(validate.getResult()!=Result.SUCCESS){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) addTplReq, validate);
		}
		if(StringUtil.isBlank(req.getTemplateId())){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) addTplReq, Result.ESSENTIAL_FIELDS_NOT_EXIST.name(), "\u6a21\u7248ID\u4e3a\u7a7a");
		}
		
		AlipayClient client = new DefaultAlipayClient( req.getAlipayApiUrl() , 
				req.getAppId() , 
				req.getPrivateKeyData() ,
				"json" );
		
		addTplReq.setRecognitionType(req.getUserType().getCode());
		String recognitionInfo = null;
		String tplParams=null;
		try {
		ObjectMapper objectMapper=new ObjectMapper();
			recognitionInfo = objectMapper.writeValueAsString(req.getUserTypeParams());
			// Jackson writes a null template param map as the JSON literal null rather than
			// failing, so that case is not caught here.
			tplParams=objectMapper.writeValueAsString(req.getTemplateParamValuePair());
		}catch (Exception e) {
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) addTplReq, Result.ILLEGAL_PARAM.name(), "PARAMS|TEMPLATE_PARAM_VALUE_PAIR\u4e3a\u7a7a\u6216\u8005\u683c\u5f0f\u5fc5\u987b\u4e3ajson\u683c\u5f0f");
		}
		addTplReq.setRecognitionInfo(recognitionInfo);
		addTplReq.setTplId(req.getTemplateId());
		addTplReq.setTplParams(tplParams);
		return client.execute(addTplReq);
	}

	/**
	 * Checks credentials via baseValidate, then needs a serial number and at least one of a
	 * non-empty template param map or a status.
	 */
	@Override
	public AlipayPassTplContentUpdateResponse updateByTemplate(UpdateByTplRequest updateByTpl) throws AlipayApiException,Exception {
		AlipayPassTplContentUpdateRequest updByTpl=new AlipayPassTplContentUpdateRequest();
		BaseResult validate=baseValidate(updateByTpl);
		if(validate.getResult()!=Result.SUCCESS){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) updByTpl, validate);
		}
		// Example: an empty map with a status set passes; an empty map with a null status fails
		// with ESSENTIAL_FIELDS_NOT_EXIST.
		if(StringUtil.isBlank(updateByTpl.getSerialNumber())||((updateByTpl.getTemplateParamValuePair()==null||updateByTpl.getTemplateParamValuePair().isEmpty())&&updateByTpl.getStatus()==null)){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) updByTpl, Result.ESSENTIAL_FIELDS_NOT_EXIST.name(), "\u4e1a\u52a1\u53c2\u6570\u4e3a\u7a7aserialNumber|TemplateParamValuePair&status"
				+ "\u540c\u65f6\u4e3a\u7a7a");
		}
		AlipayClient client = new DefaultAlipayClient( updateByTpl.getAlipayApiUrl() , 
				updateByTpl.getAppId() , 
				updateByTpl.getPrivateKeyData() ,
				"json" );
		
		updByTpl.setSerialNumber(updateByTpl.getSerialNumber());
		ObjectMapper objectMapper=new ObjectMapper();
		String tplParams=null;
		try {
			// When only status was supplied, the map can be null, and template params then stay
			// unset.
			if(updateByTpl.getTemplateParamValuePair()!=null) tplParams=objectMapper.writeValueAsString(updateByTpl.getTemplateParamValuePair());
			}catch (Exception e) {
				return HttpResponseBuilder.buildErrResponse((AlipayRequest) updByTpl, Result.ILLEGAL_PARAM.name(), "templateParamValuePair\u5fc5\u987b\u4e3ajson\u683c\u5f0f");
			}
		// An empty map serializes to "{}", which is not blank, so it is still sent when a status
		// accompanies it.
		if(StringUtil.isNotBlank(tplParams)) updByTpl.setTplParams(tplParams);
		if(StringUtil.isNotBlank(updateByTpl.getChannelId())) updByTpl.setChannelId(updateByTpl.getChannelId());
		if(updateByTpl.getStatus()!=null) updByTpl.setStatus(updateByTpl.getStatus().getCode());
		// Unlike updateAlipass, verify type and code are only set when non-null.
		if(updateByTpl.getVerifyType()!=null)updByTpl.setVerifyType(updateByTpl.getVerifyType());
		if(updateByTpl.getVerifyCode()!=null) updByTpl.setVerifyCode(updateByTpl.getVerifyCode());
		
		return client.execute(updByTpl);
	}


	/**
	 * Beyond credentials, requires content, logo and unique id. These failures use
	 * EVI_ESSENTIAL_FIELDS_NOT_EXIST rather than ESSENTIAL_FIELDS_NOT_EXIST.
	 */
	@Override
	public AlipayPassTplAddResponse createTemplate(TplCreateRequest request) throws AlipayApiException,Exception {
		AlipayPassTplAddRequest tplCreate=new AlipayPassTplAddRequest();
		BaseResult baseRes=baseValidate(request);
		if(baseRes.getResult()!=Result.SUCCESS){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) tplCreate, baseRes);
		}
		if(StringUtil.isBlank(request.getContent())){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) tplCreate, Result.EVI_ESSENTIAL_FIELDS_NOT_EXIST.name(), "\u6a21\u7248\u5185\u5bb9\u4e3a\u7a7a");
		}
		if(StringUtil.isBlank(request.getLogo())){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) tplCreate, Result.EVI_ESSENTIAL_FIELDS_NOT_EXIST.name(), "\u6a21\u7248\u7684logo.png\u56fe\u7247\u5730\u5740\u4e3a\u7a7a");
		}
		if(StringUtil.isBlank(request.getUniqueId())){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) tplCreate, Result.EVI_ESSENTIAL_FIELDS_NOT_EXIST.name(), "\u6a21\u7248\u7684\u5916\u90e8\u552f\u4e00ID\u3010unique_id\u3011\u4e3a\u7a7a");
		}
		AlipayClient client = new DefaultAlipayClient( request.getAlipayApiUrl() , 
				request.getAppId() , 
				request.getPrivateKeyData() ,
				"json" );
		
		// The template content sent is whatever request.toJsonString() returns, not getContent()
		// directly; the unique id is also sent as its own field.
		tplCreate.setTplContent(request.toJsonString());
		tplCreate.setUniqueId(request.getUniqueId());
		
		return client.execute(tplCreate);
	}

	/**
	 * Requires a template id and content on top of credentials; unlike createTemplate, no logo or
	 * unique id is checked. Content is again taken from toJsonString().
	 */
	@Override
	public AlipayPassTplUpdateResponse modifyTemplate(TplModeifyRequest request) throws AlipayApiException,Exception{
		AlipayPassTplUpdateRequest bizReq=new AlipayPassTplUpdateRequest();
		BaseResult baseRes=baseValidate(request);
		if(baseRes.getResult()!=Result.SUCCESS){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) bizReq, baseRes);
		}
		if(StringUtil.isBlank(request.getTemplateId())){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) bizReq, Result.ESSENTIAL_FIELDS_NOT_EXIST.name(),"templateId\u4e3a\u7a7a");
		}
		if(StringUtil.isBlank(request.getContent())){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) bizReq, Result.ESSENTIAL_FIELDS_NOT_EXIST.name(), "\u6a21\u7248\u5185\u5bb9\u4e3a\u7a7a");
		}
		AlipayClient client = new DefaultAlipayClient( request.getAlipayApiUrl() , 
				request.getAppId() , 
				request.getPrivateKeyData() ,
				"json" );
		
		bizReq.setTplId(request.getTemplateId());
		bizReq.setTplContent(request.toJsonString());
		return client.execute(bizReq);
	}

	/**
	 * Rejects a null request or template with ILLEGAL_PARAM. It copies the credentials into a new
	 * TplCreateRequest, sets the template content serialized to JSON, and copies logo, icon and
	 * strip. It then delegates, so every credential, content, logo and unique id check runs on the
	 * built request.
	 */
	@Override
	public AlipayPassTplAddResponse createTemplate(BaseRequest req, Template template) throws AlipayApiException,Exception{
		AlipayPassTplAddRequest tplCreate=new AlipayPassTplAddRequest();
		if(req==null||template==null){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) tplCreate, Result.ILLEGAL_PARAM.name(), "\u63a5\u53e3\u5165\u53c2\u4e3a\u7a7a");
		}
		TplCreateRequest create=new TplCreateRequest();
		create.setAppId(req.getAppId());
		create.setAlipayApiUrl(req.getAlipayApiUrl());
		create.setPrivateKeyData(req.getPrivateKeyData());
		String content=null;
		try {
			ObjectMapper objectMapper = new ObjectMapper();  
			 // A null content object serializes to "null", which is not blank, so it passes the
			 // later content check.
			 content=objectMapper.writeValueAsString(template.getContent());
		} catch (Exception e) {
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) tplCreate, Result.ILLEGAL_PARAM.name(), "\u6a21\u7248\u683c\u5f0f\u9519\u8bef");
		}
		create.setContent(content);
		create.setLogo(template.getLogo());
		create.setIcon(template.getIcon());
		create.setStrip(template.getStrip());
		return createTemplate(create);
	}

	/**
	 * Also rejects a blank tplId up front, then performs the same conversion with tplId as the
	 * template id and delegates to modifyTemplate.
	 */
	@Override
	public AlipayPassTplUpdateResponse modifyTemplate(BaseRequest req, String tplId, Template template)throws AlipayApiException, Exception {
		AlipayPassTplUpdateRequest bizReq=new AlipayPassTplUpdateRequest();
		if(req==null||template==null||StringUtil.isBlank(tplId)){
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) bizReq, Result.ILLEGAL_PARAM.name(), "\u63a5\u53e3\u5165\u53c2\u4e3a\u7a7a");
		}
		
		TplModeifyRequest create=new TplModeifyRequest();
		create.setAppId(req.getAppId());
		create.setAlipayApiUrl(req.getAlipayApiUrl());
		create.setPrivateKeyData(req.getPrivateKeyData());
		String content=null;
		try {
			ObjectMapper objectMapper = new ObjectMapper();  
			 content=objectMapper.writeValueAsString(template.getContent());
		} catch (Exception e) {
			return HttpResponseBuilder.buildErrResponse((AlipayRequest) bizReq, Result.ILLEGAL_PARAM.name(), "\u6a21\u7248\u683c\u5f0f\u9519\u8bef");
		}
		create.setTemplateId(tplId);
		create.setContent(content);
		create.setLogo(template.getLogo());
		create.setIcon(template.getIcon());
		create.setStrip(template.getStrip());
		return modifyTemplate(create);
	}
}
