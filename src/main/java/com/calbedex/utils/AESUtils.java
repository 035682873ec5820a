package com.calbedex.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.security.MessageDigest;

/**
 * AES解密(action-sat地址 "02" 格式)：密钥为 key 的 MD5，数据为十六进制串
 */
public class AESUtils {

	public static String decrypt(String key, String data) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
		return new String(cipher.doFinal(CryptUtils.String2Byte(data)), "UTF-8");
	}
}
