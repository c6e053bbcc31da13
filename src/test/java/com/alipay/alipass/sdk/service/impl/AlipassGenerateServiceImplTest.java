/*
 * Checks AlipassGenerateServiceImpl end to end. It generates a pass from the shared fixtures,
 * decodes the Base64 file content as a zip, then checks the entry names, the pass JSON, the
 * picture bytes and the RSA signature against the fixture key's public half. A second test covers
 * the error results for a missing logo and for an unusable key.
 */
package com.alipay.alipass.sdk.service.impl;

import static com.alipay.alipass.sdk.PassFixtures.KEYS;
import static com.alipay.alipass.sdk.PassFixtures.PRIVATE_KEY;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.alipass.sdk.PassFixtures;
import com.alipay.alipass.sdk.enums.PicName;
import com.alipay.alipass.sdk.enums.Result;
import com.alipay.alipass.sdk.jsonmodel.ResponseModel;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AlipassGenerateServiceImplTest {

	private final AlipassGenerateServiceImpl service = new AlipassGenerateServiceImpl();

	@Test
	public void generatesSignedPassFile() throws Exception {
		ResponseModel res = service.alipassGenerate(PassFixtures.model("SN-1", "Coffee"), PRIVATE_KEY, PassFixtures.pics());
		assertEquals(Result.SUCCESS, res.getResult());

		Map<String, byte[]> entries = unzip(Base64.getDecoder().decode(res.getFileContent()));
		// unzip keeps entries in the zip's own order, so this compares both the exact set of entry
		// names and their order.
		assertEquals("[icon.png, logo.png, pass.json, signature]", entries.keySet().toString());
		JsonNode pass = new ObjectMapper().readTree(entries.get("pass.json"));
		assertEquals("Coffee", pass.at("/evoucherInfo/title").asText());
		assertEquals("SN-1", pass.at("/fileInfo/serialNumber").asText());
		assertArrayEquals(new byte[] { 1, 2, 3 }, entries.get("logo.png"));

		// The signature covers the other entries in name order, SHA1withRSA by default.
		assertTrue(verify("SHA1withRSA", entries));
		// Passing "RSA2" as the fourth argument switches the signature from SHA1withRSA to
		// SHA256withRSA.
		ResponseModel rsa2 = service.alipassGenerate(PassFixtures.model("SN-1", "Coffee"), PRIVATE_KEY, PassFixtures.pics(), "RSA2");
		assertTrue(verify("SHA256withRSA", unzip(Base64.getDecoder().decode(rsa2.getFileContent()))));
	}

	@Test
	public void rejectsMissingLogoAndBadKey() {
		HashMap<PicName, byte[]> pics = PassFixtures.pics();
		pics.remove(PicName.LOGO);
		ResponseModel res = service.alipassGenerate(PassFixtures.model("SN-1", "Coffee"), PRIVATE_KEY, pics);
		assertEquals(Result.ESSENTIAL_FIELDS_NOT_EXIST, res.getResult());
		assertEquals("logo.png\u4e3a\u7a7a", res.getResultDesc());
		// On a failed check no file is produced at all.
		assertNull(res.getFileContent());

		// A key string the service cannot use comes back as ILLEGAL_PARAM rather than as a thrown
		// exception.
		assertEquals(Result.ILLEGAL_PARAM, service.alipassGenerate(PassFixtures.model("SN-1", "Coffee"), "bm90IGEga2V5", PassFixtures.pics()).getResult());
	}

	/**
	 * Feeds icon.png, logo.png and pass.json to the verifier in that fixed order, so the check
	 * passes only if the service signed the same bytes in the same order. The signature entry
	 * itself holds Base64 text.
	 */
	private static boolean verify(String algorithm, Map<String, byte[]> entries) throws Exception {
		Signature signature = Signature.getInstance(algorithm);
		signature.initVerify(KEYS.getPublic());
		for (String name : new String[] { "icon.png", "logo.png", "pass.json" }) {
			signature.update(entries.get(name));
		}
		return signature.verify(Base64.getDecoder().decode(entries.get("signature")));
	}

	/**
	 * Reads each entry fully in 4 KB chunks. read returns -1 at the end of the current entry, and
	 * getNextEntry then moves to the next one.
	 */
	private static Map<String, byte[]> unzip(byte[] zip) throws Exception {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			entries.put(entry.getName(), out.toByteArray());
		}
		return entries;
	}
}
