/*
 * Encrypts strings with one embedded RSA public key and returns Base64 ciphertext; encode uses
 * RSAUtils and swallows errors, while encryptByPublicKey runs a Cipher directly and throws.
 */
package com.talvetro.psdk.rsa;

import android.app.Activity;

import java.security.PublicKey;

import javax.crypto.Cipher;

public class EncodeManager {

	
	private static final String TAG = "EncodeManager";
	private static String strPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBcDfsg5q5mqE3n5CJj9lv57L3xcVdtbmnogy02Ui8hfj9h4Xiive8p3b7mEbkWTsz94/uA+NBPlbXIi724U2tp091/+XPBTMlFX/A27ntCnDT22+ZPub+UItVqnZSxTCtd5nIttJSvJVKrM1M1HDRIoqOg8Lip93+tognzgzEMwIDAQAB";

	/**
	 * The Activity argument is never read; returns null when loading the key, encrypting or
	 * encoding fails.
	 */
	public static String encode(Activity aActivity, String input) {

		try {
			
			PublicKey publicKey = RSAUtils.loadPublicKey(strPublicKey);
			// getBytes uses the platform default charset, so the bytes encrypted depend on it.
			byte[] encryptByte = RSAUtils.encryptData(input.getBytes(), publicKey);
			String encryptStr = Base64Utils.encode(encryptByte);

			return encryptStr;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	// Raw RSA (no padding) with the embedded public key, Base64-encoded
	public static String encryptByPublicKey(String str) throws Exception{
		byte[] byteInput = str.getBytes();
		PublicKey publicKey =RSAUtils.loadPublicKey(strPublicKey);
		// Requires a provider registered as "BC"; otherwise getInstance throws.
		Cipher cp = Cipher.getInstance("RSA/None/NoPadding", "BC");
		cp.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] bytes = cp.doFinal(byteInput);
		
		String encryptStr = Base64Utils.encode(bytes);

		return encryptStr;
	}

}
