package com.tencent.httpproxy;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers using PKCS#1 v1.5 padding with a private key.
 */
public final class RsaUtil {
	private static String algorithm = "RSA";

	/**
	 * 
	 * @param senddata
	 *            用来加密的内容
	 * @param prik
	 *            生成的密钥
	 * @return 加密完成的内容
	 */
	public static byte[] encrypt(byte[] senddata, PrivateKey prik) {
		// Returns null on any failure. This includes input longer than PKCS#1 padding allows: key
		// bytes minus 11, so 245 bytes for a 2048-bit key.
		byte[] result = null;
		try {
			Cipher enc = Cipher.getInstance("RSA/NONE/PKCS1Padding");
			enc.init(Cipher.ENCRYPT_MODE, prik);

			result = enc.doFinal(senddata);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * @param key
	 *            String:base64 格式化过的密钥
	 * @return PrivateKey :得到指定的密钥 .
	 */
	public static PrivateKey loadPrivateKey(String key) throws Exception {
		// Only these three failures are turned into messaged exceptions; anything else, such as an
		// exception thrown by Base64, propagates unchanged.
		try {
			byte[] buffer = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory statis = KeyFactory.getInstance(algorithm);
			return (RSAPrivateKey) statis.generatePrivate(keySpec);

		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("私钥非法");
		} catch (NullPointerException e) {
			throw new Exception("私钥数据为空");
		}
	}

}
