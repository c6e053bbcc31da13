package com.alipay.alipass.sdk.service;

import com.alipay.alipass.sdk.jsonmodel.Template;
import com.alipay.alipass.sdk.model.request.AddRequest;
import com.alipay.alipass.sdk.model.request.AddTplRequest;
import com.alipay.alipass.sdk.model.request.UpdateByTplRequest;
import com.alipay.alipass.sdk.model.request.UpdateRequest;
import com.alipay.alipass.sdk.model.request.base.BaseRequest;
import com.alipay.alipass.sdk.model.request.template.TplCreateRequest;
import com.alipay.alipass.sdk.model.request.template.TplModeifyRequest;
import com.alipay.api.AlipayApiException;
import com.alipay.api.response.AlipayPassFileAddResponse;
import com.alipay.api.response.AlipayPassSyncUpdateResponse;
import com.alipay.api.response.AlipayPassTplAddResponse;
import com.alipay.api.response.AlipayPassTplContentAddResponse;
import com.alipay.api.response.AlipayPassTplContentUpdateResponse;
import com.alipay.api.response.AlipayPassTplUpdateResponse;

/**
 * AliPassTransfer Service interface: adding and updating passes and templates.
 */
public interface AlipassTransferService {

    /**
     * Create AlipassModel through alipays pass platform.
     * 
     * @param request
     * @return
     */
    AlipayPassFileAddResponse addByFile(AddRequest request) throws AlipayApiException, Exception;
    
    /**
     * alipass 卡券更新接口
     * 
     * @param request
     * @return
     */
    AlipayPassSyncUpdateResponse updateAlipass(UpdateRequest request)
            throws AlipayApiException, Exception; 
    
    /**
     * alipass 模板文件更新接口
     * 
     * @param request
     * @return
     */
    AlipayPassTplContentUpdateResponse updateByTemplate(UpdateByTplRequest request)
	        throws AlipayApiException, Exception;  
    
    /**
     * alipass 模板文件创建接口
     * 
     * @param request
     * @return
     */
    public AlipayPassTplAddResponse createTemplate(TplCreateRequest request)
            throws AlipayApiException, Exception;  
    
    /**
     * alipass 模板文件创建接口
     * 
     * @param baseRequest
     * @param template
     * @return
     */
    public AlipayPassTplAddResponse createTemplate(BaseRequest baseRequest, Template template)
            throws AlipayApiException, Exception;  
    
    /**
     *  modifyTemplate
     *  
     * @param request
     * @return
     * @throws AlipayApiException
     * @throws Exception
     */
    public AlipayPassTplUpdateResponse modifyTemplate(TplModeifyRequest request)
            throws AlipayApiException, Exception;
    
    /**
     *  modifyTemplate
     *  
     * @param baseRequest
     * @param templateId
     * @param template
     * @return
     * @throws AlipayApiException
     * @throws Exception
     */
    public AlipayPassTplUpdateResponse modifyTemplate(BaseRequest baseRequest, String templateId, Template template)
            throws AlipayApiException, Exception;
    
    /**
     * 
     * AlipayPassTplContentAddResponse
     * @param request
     * @return
     * @throws AlipayApiException
     */
    public AlipayPassTplContentAddResponse addByTemplate(AddTplRequest request) throws AlipayApiException, Exception;
}
