/*
 * Builds the inputs the pass tests share: one RSA key pair, a minimal AlipassModel, a two-picture
 * map and the common request fields. The static key is generated once per test JVM, so every test
 * signs with the same private key and verifies with its public half.
 */
package com.alipay.alipass.sdk;

import com.alipay.alipass.sdk.enums.PicName;
import com.alipay.alipass.sdk.jsonmodel.AlipassModel;
import com.alipay.alipass.sdk.model.request.base.BaseRequest;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** Shared test data: one RSA key pair, a small pass and its pictures. */
public class PassFixtures {

	public static final KeyPair KEYS = newKeys();

	/**
	 * The encoded private key as standard Base64, the form the services accept as private key
	 * data.
	 */
	public static final String PRIVATE_KEY = Base64.getEncoder().encodeToString(KEYS.getPrivate().getEncoded());

	private static KeyPair newKeys() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			// A 2048-bit key, generated fresh each run instead of being read from a file.
			generator.initialize(2048);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static AlipassModel model(String serialNumber, String title) {
		AlipassModel model = new AlipassModel();
		model.setEvoucherInfo(map("title", title, "type", "coupon"));
		model.setMerchant(map("mname", "Telteza", "mtel", "0571-1234567"));
		model.setFileInfo(map("formatVersion", "2", "serialNumber", serialNumber));
		return model;
	}

	public static HashMap<PicName, byte[]> pics() {
		HashMap<PicName, byte[]> pics = new HashMap<PicName, byte[]>();
		pics.put(PicName.LOGO, new byte[] { 1, 2, 3 });
		pics.put(PicName.ICON, new byte[] { 4, 5 });
		return pics;
	}

	/**
	 * Fills the three fields the services check on every request and returns the same object, so
	 * base(new AddRequest(), url) keeps its subtype.
	 */
	public static <T extends BaseRequest> T base(T request, String url) {
		request.setAlipayApiUrl(url);
		request.setAppId("2016000000000001");
		request.setPrivateKeyData(PRIVATE_KEY);
		return request;
	}

	/**
	 * Reads the arguments as key, value pairs: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count
	 * throws on the last key, and a non-String key throws ClassCastException.
	 */
	public static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}
}
