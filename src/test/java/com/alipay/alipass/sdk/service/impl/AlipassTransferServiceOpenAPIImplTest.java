/*
 * Runs AlipassTransferServiceOpenAPIImpl against a local OpenApiServer started once for the class.
 * The tests cover creating and changing templates, adding passes by template or by generated file,
 * updating passes, and rejecting incomplete requests. Each test builds requests with
 * PassFixtures.base pointing at the server's URL and calls the service. It then checks both the
 * gateway response and what the server stored, read back through getTemplate and getPass. Stored
 * passes are looked up by serial number, so the tests that store passes use distinct serial
 * numbers.
 */
package com.alipay.alipass.sdk.service.impl;

import static com.alipay.alipass.sdk.PassFixtures.base;
import static com.alipay.alipass.sdk.PassFixtures.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.alipass.sdk.PassFixtures;
import com.alipay.alipass.sdk.enums.PassStatusEnum;
import com.alipay.alipass.sdk.enums.RecognitionTypeEnum;
import com.alipay.alipass.sdk.jsonmodel.Template;
import com.alipay.alipass.sdk.model.request.AddRequest;
import com.alipay.alipass.sdk.model.request.AddTplRequest;
import com.alipay.alipass.sdk.model.request.UpdateByTplRequest;
import com.alipay.alipass.sdk.model.request.UpdateRequest;
import com.alipay.alipass.sdk.model.request.base.BaseRequest;
import com.alipay.alipass.stub.OpenApiServer;
import com.alipay.api.AlipayResponse;
import com.alipay.api.response.AlipayPassFileAddResponse;
import com.alipay.api.response.AlipayPassSyncUpdateResponse;
import com.alipay.api.response.AlipayPassTplAddResponse;
import com.alipay.api.response.AlipayPassTplContentAddResponse;
import com.alipay.api.response.AlipayPassTplContentUpdateResponse;
import com.alipay.api.response.AlipayPassTplUpdateResponse;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class AlipassTransferServiceOpenAPIImplTest {

	/**
	 * Shared by all tests and stopped after the last one, so templates and passes stored by one
	 * test remain on the server for the next.
	 */
	private static OpenApiServer server;

	private final AlipassTransferServiceOpenAPIImpl service = new AlipassTransferServiceOpenAPIImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new OpenApiServer().start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void createsAndModifiesTemplate() throws Exception {
		// The template title is the placeholder $title$ and the serial number is $serialNumber$
		// (see template), so the server reports exactly those two names as tpl_params.
		AlipayPassTplAddResponse created = service.createTemplate(base(new BaseRequest(), server.getUrl()), template("$title$", "http://img/logo.png"));
		assertOk(created);
		JsonNode result = json(created.getResult());
		String tplId = result.get("tpl_id").asText();
		assertEquals("[\"title\",\"serialNumber\"]", result.get("tpl_params").toString());

		// Adding ($shop$) to the title places shop between title and serialNumber in tpl_params,
		// following where each placeholder appears in the content.
		AlipayPassTplUpdateResponse modified = service.modifyTemplate(base(new BaseRequest(), server.getUrl()), tplId, template("$title$ ($shop$)", "http://img/logo2.png"));
		assertOk(modified);
		assertEquals("[\"title\",\"shop\",\"serialNumber\"]", json(modified.getResult()).get("tpl_params").toString());
		// The stored template keeps tpl_content as a JSON string, with the logo at the top and the
		// model under content.
		JsonNode stored = json((String) server.getTemplate(tplId).get("tpl_content"));
		assertEquals("http://img/logo2.png", stored.get("logo").asText());
		assertEquals("$title$ ($shop$)", stored.at("/content/evoucherInfo/title").asText());
	}

	@Test
	public void addsPassByTemplate() throws Exception {
		AlipayPassTplContentAddResponse res = addByTemplate("TPL-1");
		assertOk(res);
		assertEquals("TPL-1", json(res.getBizResult()).get("serialNumber").asText());
		Map<String, Object> pass = server.getPass("TPL-1");
		assertEquals("Tea", json(pass.get("pass")).at("/content/evoucherInfo/title").asText());
		// The server records the USERID recognition as type "2" and the user params as a JSON
		// string.
		assertEquals("2", pass.get("recognition_type"));
		assertEquals("{\"user_id\":\"2088000000000001\"}", pass.get("recognition_info"));
	}

	@Test
	public void updatesPassByTemplate() throws Exception {
		addByTemplate("TPL-2");
		UpdateByTplRequest req = base(new UpdateByTplRequest(), server.getUrl());
		req.setSerialNumber("TPL-2");
		// Only title is given a new value; the test then checks that the stored title and the
		// returned status both changed.
		req.setTemplateParamValuePair(map("title", "Green tea"));
		req.setStatus(PassStatusEnum.USED);
		AlipayPassTplContentUpdateResponse res = service.updateByTemplate(req);
		assertOk(res);
		// The status comes back as its enum name.
		assertEquals("USED", json(res.getResult()).get("status").asText());
		assertEquals("Green tea", json(server.getPass("TPL-2").get("pass")).at("/content/evoucherInfo/title").asText());
	}

	@Test
	public void addsPassByFile() throws Exception {
		AlipayPassFileAddResponse res = addByFile("FILE-1");
		assertOk(res);
		assertEquals("FILE-1", json(res.getBizResult()).get("serialNumber").asText());
		Map<String, Object> pass = server.getPass("FILE-1");
		assertEquals("Coffee", json(pass.get("pass")).at("/evoucherInfo/title").asText());
		// A TRADE recognition is recorded as type "1", and the uploaded file still contains its
		// signature entry.
		assertEquals("1", pass.get("recognition_type"));
		assertTrue(pass.get("files").toString().contains("signature"));
	}

	@Test
	public void updatesPass() throws Exception {
		addByFile("FILE-2");
		UpdateRequest req = base(new UpdateRequest(), server.getUrl());
		req.setSerialNumber("FILE-2");
		req.setStatus(PassStatusEnum.CLOSED);
		req.setVerifyCode("8888");
		req.setExtInfo(map("note", "closed at desk"));
		AlipayPassSyncUpdateResponse res = service.updateAlipass(req);
		assertOk(res);
		assertEquals("CLOSED", json(res.getBizResult()).get("status").asText());
		Map<String, Object> pass = server.getPass("FILE-2");
		assertEquals("8888", pass.get("verify_code"));
		// Extra info reaches the server serialised as a JSON string, not as a map.
		assertEquals("{\"note\":\"closed at desk\"}", pass.get("ext_info"));
	}

	@Test
	public void rejectsRequestsMissingAppIdUrlOrKey() throws Exception {
		// One message names all three required fields, so each of the three cases below expects
		// the same text.
		String desc = "\u8bf7\u6c42\u5bf9\u8c61\u5fc5\u4f20\u5c5e\u6027\uff1aAPP_ID|API_URL|PRI_KEY\u4e3a\u7a7a";
		AddRequest noAppId = fileRequest("X");
		noAppId.setAppId(null);
		assertError("ESSENTIAL_FIELDS_NOT_EXIST", desc, service.addByFile(noAppId));
		AddRequest noUrl = fileRequest("X");
		// A blank URL is rejected the same way as a null one.
		noUrl.setAlipayApiUrl(" ");
		assertError("ESSENTIAL_FIELDS_NOT_EXIST", desc, service.addByFile(noUrl));
		AddRequest noKey = fileRequest("X");
		noKey.setPrivateKeyData(null);
		assertError("ESSENTIAL_FIELDS_NOT_EXIST", desc, service.addByFile(noKey));
	}

	@Test
	public void rejectsEmptyUserTypeParams() throws Exception {
		AddTplRequest req = base(new AddTplRequest(), server.getUrl());
		req.setTemplateId("any");
		req.setUserType(RecognitionTypeEnum.USERID);
		// An empty map is rejected as missing before its keys are examined; a map without user_id
		// is then rejected as ILLEGAL_PARAM for USERID.
		req.setUserTypeParams(Collections.<String, Object>emptyMap());
		assertError("ESSENTIAL_FIELDS_NOT_EXIST", "UserType|UserTypeParams\u6570\u636e\u4e3a\u7a7a", service.addByTemplate(req));
		req.setUserTypeParams(map("open_id", "x"));
		assertError("ILLEGAL_PARAM", "USER_ID\u6570\u636e\u4e3a\u7a7a", service.addByTemplate(req));
	}

	/**
	 * Creates a fresh template on every call, so each pass gets its own tpl_id. Tea and the given
	 * serial number fill the template's two placeholders.
	 */
	private AlipayPassTplContentAddResponse addByTemplate(String serialNumber) throws Exception {
		AlipayPassTplAddResponse created = service.createTemplate(base(new BaseRequest(), server.getUrl()), template("$title$", "http://img/logo.png"));
		AddTplRequest req = base(new AddTplRequest(), server.getUrl());
		req.setTemplateId(json(created.getResult()).get("tpl_id").asText());
		req.setUserType(RecognitionTypeEnum.USERID);
		req.setUserTypeParams(map("user_id", "2088000000000001"));
		req.setTemplateParamValuePair(map("title", "Tea", "serialNumber", serialNumber));
		return service.addByTemplate(req);
	}

	private AlipayPassFileAddResponse addByFile(String serialNumber) throws Exception {
		return service.addByFile(fileRequest(serialNumber));
	}

	/**
	 * The file content is a real signed pass from AlipassGenerateServiceImpl, the same zip the
	 * generate test checks. The out_trade_no is T followed by the serial number, for example
	 * TFILE-1.
	 */
	private AddRequest fileRequest(String serialNumber) {
		AddRequest req = base(new AddRequest(), server.getUrl());
		req.setFileContent(new AlipassGenerateServiceImpl().alipassGenerate(PassFixtures.model(serialNumber, "Coffee"), PassFixtures.PRIVATE_KEY, PassFixtures.pics()).getFileContent());
		req.setUserType(RecognitionTypeEnum.TRADE);
		req.setUserTypeParams(map("partner_id", "2088000000000002", "out_trade_no", "T" + serialNumber));
		return req;
	}

	/**
	 * Uses the fixture model with $serialNumber$ as its serial number, so every template exposes
	 * serialNumber as a parameter.
	 */
	private static Template template(String title, String logo) {
		Template template = new Template();
		template.setContent(PassFixtures.model("$serialNumber$", title));
		template.setLogo(logo);
		return template;
	}

	/** The SDK 3.0.0 parser fills neither success nor error_code, so success is read from the gateway code. */
	private static void assertOk(AlipayResponse res) {
		assertTrue(res.isSuccess());
		assertEquals("10000", res.getCode());
	}

	/**
	 * Errors are compared by error code and sub message, so any change in the service's wording
	 * breaks these asserts.
	 */
	private static void assertError(String code, String desc, AlipayResponse res) {
		assertFalse(res.isSuccess());
		assertEquals(code, res.getErrorCode());
		assertEquals(desc, res.getSubMsg());
	}

	/**
	 * Accepts a JSON string, as getResult returns, or an object such as a stored map value, which
	 * Jackson converts straight to a tree.
	 */
	private static JsonNode json(Object value) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		return value instanceof String ? mapper.readTree((String) value) : mapper.valueToTree(value);
	}
}
