package com.talvetro.psdk.rsa;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

	// X.509 public key given as Base64 text
	public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
		byte[] buffer = Base64Utils.decode(publicKeyStr);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buffer));
	}

	public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
