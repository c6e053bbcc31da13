package com.alipay.alipass.sdk.bizutils;

import com.alipay.alipass.sdk.enums.Constants;
import com.alipay.alipass.sdk.enums.FileName;
import com.alipay.alipass.sdk.jsonmodel.AlipassModel;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the pass file: a zip of pass.json, the pictures and a signature entry.
 *
 * The signature entry holds, as Base64 text, the RSA signature of all other entries' bytes joined
 * in entry name order (the order they are written in). Sign type RSA signs with SHA1withRSA, RSA2
 * with SHA256withRSA. The private key is Base64 of a PKCS#8 key, as for the OpenAPI client.
 */
public class FileGenerateUtils {

	/**
	 * pass.json of the model, UTF-8.
	 */
	public static byte[] toPassJson(AlipassModel alipassModel) throws Exception {
		return new ObjectMapper().writeValueAsString(alipassModel).getBytes(Constants.UTF8.getValue());
	}

	/**
	 * @param files entry name to content, without the signature
	 * @return the zip
	 */
	public static byte[] generate(Map<String, byte[]> files, String privateKey, String signType) throws Exception {
		Map<String, byte[]> sorted = new TreeMap<String, byte[]>(files);
		ByteArrayOutputStream signed = new ByteArrayOutputStream();
		for (byte[] content : sorted.values()) {
			signed.write(content);
		}
		String signature = sign(signed.toByteArray(), privateKey, signType);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		for (Map.Entry<String, byte[]> file : sorted.entrySet()) {
			zip.putNextEntry(new ZipEntry(file.getKey()));
			zip.write(file.getValue());
			zip.closeEntry();
		}
		zip.putNextEntry(new ZipEntry(FileName.SIGNATURE.getValue()));
		zip.write(signature.getBytes(Constants.UTF8.getValue()));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	/**
	 * SHA256withRSA for RSA2, SHA1withRSA otherwise.
	 */
	public static String getSignAlgorithm(String signType) {
		return Constants.SIGN_TYPE_RSA2.getValue().equals(signType) ? "SHA256withRSA" : "SHA1withRSA";
	}

	private static String sign(byte[] data, String privateKey, String signType) throws Exception {
		byte[] keyBytes = Base64.getMimeDecoder().decode(privateKey);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		Signature signature = Signature.getInstance(getSignAlgorithm(signType));
		signature.initSign(key);
		signature.update(data);
		return Base64.getEncoder().encodeToString(signature.sign());
	}
}
