/*
 * Encrypts strings with DES into uppercase hex text and reverses it. Encryption turns the text
 * into bytes with the platform default charset, runs them through the cipher from getCipher, and
 * hex-encodes the result with Byte2Hex. Decryption parses the hex with String2Byte, runs the
 * cipher, and decodes the bytes with the same default charset. The two-argument overloads use the
 * instance key when the given key is null or empty. Any exception makes these four methods return
 * null.
 */
package com.calbedex.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptUtils {
	public static final String KEY_ALGORITHM = "DES";
	private static final String DEFAULT_CIPHER_ALGORITHM = "DES";
	/**
	 * The constructor always overwrites this, so each instance uses the password it was given.
	 */
	private String secureSecretKey = "alwaysbe";
	public CryptUtils(String pwd){
		secureSecretKey = pwd;
	}
	
	public String encrypt(String src,String key){
		if(key == null || key.length() == 0){
			key = secureSecretKey;
		}
		String result = null;
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE,key);
			byte[] bb = cipher.doFinal(src.getBytes());
			result = Byte2Hex(bb);
		} catch (Exception e) {}
		return result;
	}
	
	public String encrypt(String src){
		String result = null;
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE,secureSecretKey);
			
			byte[] bb = cipher.doFinal(src.getBytes());
			
			result = Byte2Hex(bb);
		} catch (Exception e) {}
		return result;
	}
	
	public String decrypt(String src,String key){
        if(key == null || key.length() == 0){
            key = secureSecretKey;
        }
        try{        	
            byte[] result = String2Byte(src);
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE,key);
            return new String(cipher.doFinal(result));
        }catch(Exception e){
            return null;
        }
    }
	
	public String decrypt(String src){
		try{        	
			byte[] result = String2Byte(src);
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE,secureSecretKey);
	        return new String(cipher.doFinal(result));
		}catch(Exception e){
			return null;
		}
	}
	
	
	/**
	 * DESKeySpec reads only the first 8 bytes of the key and throws for fewer. The cipher is
	 * requested by the bare name "DES", so the provider's default mode and padding apply.
	 */
	public static Cipher getCipher(int mode,String key) throws Exception{
		byte[] iv = new byte[8];
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DEFAULT_CIPHER_ALGORITHM);
		SecretKey securekey = keyFactory.generateSecret(dks);
		
		Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
		cipher.init(mode, securekey);
		return cipher;
	}
	
	public static String Byte2Hex(byte[] bb) {
        StringBuilder buff = new StringBuilder(bb.length);
        String sTemp;
        for (int i = 0; i < bb.length; i++) {
            // Masking with 0xFF stops sign extension: byte -6 becomes "fa", then "FA". Byte 5
            // becomes "5" and is padded to "05".
            sTemp = Integer.toHexString(0xFF & bb[i]);
            if (sTemp.length() < 2)
                buff.append(0);
            buff.append(sTemp.toUpperCase());
        }
        return buff.toString();
    }
	
	public static byte[] String2Byte(String src){
		// The input is read as pairs of hex digits, and an odd trailing character is dropped. For
		// example, "0A" gives 0<<4 | 10 = 10.
		int len = src.length()/2;
        byte[] result = new byte[len];
        char[] achar = (src.toString()).toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (Char2Byte(achar[pos]) << 4 | Char2Byte(achar[pos + 1]));
        }
        return result;
	}
	
	private static byte Char2Byte(char c){
        // Only uppercase hex digits map to 0–15. Lowercase or any other character gives -1.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }
}
