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
