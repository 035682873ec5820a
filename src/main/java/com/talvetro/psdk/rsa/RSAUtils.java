package com.talvetro.psdk.rsa;

import com.zalrivio.lib.utils.RsaCrypto;

import java.security.PublicKey;

public class RSAUtils {

	// X.509 public key given as Base64 text
	public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
		return RsaCrypto.buildPublicKey(RsaCrypto.ALGORITHM, publicKeyStr);
	}

	public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
		return RsaCrypto.encryptByPublicKey(data, Base64Utils.encode(publicKey.getEncoded()));
	}
}
