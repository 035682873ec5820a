/*
 * Wraps the JDK RSA primitives for text-based callers. Each key arrives as encoded text and is
 * decoded by CodecUtil or Base64Codec. KeyFactory then builds the key, reading private keys as
 * PKCS#8 and public keys as X.509, and the key is handed to a Signature or Cipher. Signing uses
 * SHA1WithRSA; the string helpers also URL-encode the result and return an empty string on any
 * failure. decryptSegments reverses a multi-part payload by decrypting a JSON array of Base64
 * chunks with a public key, joining them and URL-decoding the result. Apart from constants the
 * class holds no state, and each signing or cipher call creates its own objects, so calls need no
 * order.
 */
package com.zalrivio.lib.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrivio.support.codec.base64.Base64Codec;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class provides an easy-to-use API for generating keys, digital
 * signatures, and encrypting/decrypting using RSA.
 */
public final class RsaCrypto {

    /**
     * Used for most encryption and decryption here. With PKCS#1 v1.5 padding, one doFinal can only
     * take a plaintext of up to the key's byte length minus 11, e.g. 117 bytes for a 1024-bit key.
     */
    public static final String TRANSFORMATION_PKCS1 = "RSA/ECB/PKCS1Padding";

    /**
     * Secure Hash Algorithm 1
     */
    public static final String SIGN_ALGORITHM_SHA1 = "SHA1WithRSA";

    /**
     * Message-Digest algorithm
     */
    public static final String SIGN_ALGORITHM_MD5 = "MD5withRSA";

    /**
     * Algorithm
     */
    public static final String ALGORITHM = "RSA";
    /**
     * Tag passed to LogUtil.d by the two signing helpers.
     */
    public static final String LOG_TAG = "RSACrypt";

    /**
     * Map keys under which generateKeyPairMap stores the pair and the two key-string getters read
     * it back; the names must match on both sides or the getters get null from the map.
     */
    private final static String PUBLIC_KEY_ALIAS = "RSAPublicKey";
    private final static String PRIVATE_KEY_ALIAS = "RSAPrivateKey";


    /**
     * Sign the data with the specified RSA private key using <code>SHA1WithRSA</code>.
     *
     * @param data    data to be signed.
     * @param pkcsKey The pkcs-format&quot;(PKCS#8)&quot; private key used to sign the message.
     * @return The encoded signature of a signing operation.
     * @throws InvalidKeyException      if an invalid pkcsKey has been detected.
     * @throws NoSuchAlgorithmException if an algorithm required to generate the signature is not available
     * @throws SignatureException       if calling sign on a signature object which has not been initialized properly.
     * @throws InvalidKeySpecException   invalid key data
     */
    public static String sign(byte[] data, String pkcsKey) throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {
        // Turns the key text into the raw bytes that the PKCS#8 key spec expects.
        CodecUtil decoder = new CodecUtil();
        byte[] decoderData = decoder.decode(pkcsKey);

        // generatePrivate throws InvalidKeySpecException if the bytes are not a PKCS#8 RSA private
        // key; the cast to PrivateKey below relies on this call's result.
        Key key = KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decoderData));

        Signature s = Signature.getInstance(SIGN_ALGORITHM_SHA1);

        s.initSign((PrivateKey) key);

        // The whole array goes in with one update; sign() then hashes it with SHA-1 and applies
        // the private key.
        s.update(data);

        byte[] signedData = s.sign();

        // The raw signature bytes are returned as CodecUtil-encoded text so callers can carry them
        // in strings.
        return CodecUtil.encode(signedData);
    }

    /**
     * Counterpart of sign: the same kind of key text is read here as an X.509 public key, and the
     * sign argument is decoded back to bytes before checking. The result is false when the
     * signature does not match the data.
     */
    private static boolean verify(byte[] data, String pkcsKey, String sign) throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {
        CodecUtil decoder = new CodecUtil();
        byte[] decoderData = decoder.decode(pkcsKey);

        Key key = KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(decoderData));

        Signature s = Signature.getInstance(SIGN_ALGORITHM_SHA1);

        s.initVerify((PublicKey) key);

        s.update(data);

        return s.verify(CodecUtil.decode(sign));
    }

    /**
     * Decrypt message by a given RSA private key.
     *
     * @param data          data to be decrypted.
     * @param pkcsKeyBase64 The pkcse-PKCS#8&quot; private key used to decrypt message.
     * @return byte[] decrypted data.
     */
    private static byte[] decryptByPrivateKey(byte[] data, String pkcsKeyBase64)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Single-block decryption: the ciphertext may be no longer than the key's modulus in
        // bytes, otherwise doFinal throws.
        byte[] decoderData = CodecUtil.decode(pkcsKeyBase64);
        Key key = KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decoderData));
        Cipher c = Cipher.getInstance(TRANSFORMATION_PKCS1);
        c.init(Cipher.DECRYPT_MODE, key);
        return c.doFinal(data);
    }

    /**
     * Decrypt message by a given RSA private key.
     *
     * @param data          data to be decrypted.
     * @param pkcsKeyBase64 The pkcse-PKCS#8&quot; private key used to decrypt message.
     * @return byte[] decrypted data.
     */
    private static byte[] decryptLongByPrivateKey(byte[] data, String pkcsKeyBase64)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decoderData = CodecUtil.decode(pkcsKeyBase64);
        Key key = KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decoderData));
        // Unlike the other decrypt methods, only the algorithm name is given, so mode and padding
        // are the provider's default for RSA.
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.DECRYPT_MODE, key);
        // 128 bytes is the ciphertext size of a 1024-bit key, as generateKeyPairMap creates. The
        // loop treats data as a run of such blocks.
        int MAX_DECRYPT_BLOCK = 128;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // Example: for 300 bytes, doFinal runs on [0,128), [128,256) and the 44-byte tail
            // [256,300). The counter i records finished blocks, and offSet is recomputed as i*128.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = c.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = c.doFinal(data, offSet, inputLen - offSet);
            }
            // Each doFinal resets the cipher, so one Cipher decrypts every block on its own and
            // the plaintext pieces are appended in order.
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
        // toByteArray.
        out.close();

        return decryptedData;
    }

    /**
     * Decrypt message by a given RSA public key.
     *
     * @param data          message to be decrypted
     * @param publicKeyStr The der&quot;(X.509v3)&quot; format public key
     * @return byte[] decrypted data.
     * @throws java.security.spec.InvalidKeySpecException
     *
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static byte[] decryptByPublicKey(byte[] data, String publicKeyStr)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The key text must be Base64 of a DER X.509 public key.
        byte[] keyBytes = new Base64Codec().decode(publicKeyStr);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        Key publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        // Decrypting under a public key recovers data made with the matching private key, as
        // encryptByPrivateKey produces. The provider must know this transformation string, or
        // getInstance throws NoSuchAlgorithmException.
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * data must be a JSON array of Base64 ciphertexts, each one RSA block, so a long plaintext
     * arrives split. Malformed JSON, bad Base64 or a failed decryption all end in null.
     */
    private static String decryptSegments(String key, String data) {
        try {
            JSONArray segments = new JSONArray(data);
            StringBuffer output = new StringBuffer();
            int iLen = segments.length();
            for (int i = 0; i < iLen; i++) {
                String base64 = segments.getString(i);
                byte[] bytes = new Base64Codec().decode(base64);
                byte[] decrypted = decryptByPublicKey(bytes, key);
                // The segments are joined before URL decoding, so a percent escape split across
                // two segments is still decoded as one.
                String segment = new String(decrypted);
                output.append(segment);
            }
            // Turns percent escapes and '+' back into characters over the joined text.
            String decode = URLDecoder.decode(output.toString());
            return decode;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after one of the catches above.
        return null;
    }

    /**
     * 用公钥加密
     *
     * @param data  data to be encrypted
     * @param pKey The der&quot;(X.509v3)&quot;  format public key
     * @return byte[] encrypted data.
     */
    public static byte[] encryptByPublicKey(byte[] data, String pKey)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The plaintext must fit one PKCS#1 block, e.g. at most 117 bytes for a 1024-bit key, or
        // doFinal throws.
        byte[] keyBytes = new Base64Codec().decode(pKey);
        //加载公钥
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        Key publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        //加密数据
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_PKCS1);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * 用私钥加密
     *
     * @param data  data to be encrypted
     * @param pKey The pkcs-format&quot;(PKCS#8)&quot; private key
     * @return byte[] encrypted data.
     */
    private static byte[] encryptByPrivateKey(byte[] data, String pKey)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The result can be read back by decryptByPublicKey with the matching public key.
        byte[] decoderData = new Base64Codec().decode(pKey);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        Key key = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decoderData));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_PKCS1);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * 获得私钥字串
     */
    private static String getPrivateKeyString(Map<String, Object> keyMap) {
        // Expects a map built by generateKeyPairMap; without this entry key is null and getEncoded
        // throws NullPointerException.
        Key key = (Key) keyMap.get(PRIVATE_KEY_ALIAS);

        // A private key encodes as PKCS#8 DER, so this string is in the form encryptByPrivateKey
        // reads.
        return new Base64Codec().encode(key.getEncoded());
    }

    /**
     * 获得公钥字串
     */
    private static String getPublicKeyString(Map<String, Object> keyMap) {
        Key key = (Key) keyMap.get(PUBLIC_KEY_ALIAS);

        // A public key encodes as X.509 DER, the form encryptByPublicKey and decryptByPublicKey
        // read.
        return new Base64Codec().encode(key.getEncoded());
    }

    /**
     * 初始化密钥
     *
     * @return 密钥对MAP
     * @throws NoSuchAlgorithmException
     */
    private static Map<String, Object> generateKeyPairMap() throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
        // The 1024-bit modulus fixes the 128-byte block that decryptLongByPrivateKey steps by and
        // the 117-byte plaintext limit of a single PKCS#1 encryption.
        keyPairGen.initialize(1024);

        KeyPair keyPair = keyPairGen.generateKeyPair();

        // 公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();

        // 私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        // Capacity 2 for the two entries put next.
        Map<String, Object> keyMap = new HashMap<String, Object>(2);

        keyMap.put(PUBLIC_KEY_ALIAS, publicKey);
        keyMap.put(PRIVATE_KEY_ALIAS, privateKey);
        return keyMap;
    }

    /**
     * A null activity, data or key, or an empty key, skips signing and gives an empty string;
     * activity takes part only in this check. The JSON's toString form is signed as UTF-8, then
     * URL-encoded so the signature can sit in a URL parameter. An exception also yields an empty
     * string, so callers cannot tell the cases apart.
     */
    private static String signJsonData(Activity activity, JsonObject data, String priKey) {
        LogUtil.d(LOG_TAG, "signDataByRsa data:" + data);
        String sign = "";

        // TextUtils.isEmpty is also true for null, so it covers the null key check as well.
        if (activity != null && data != null && priKey != null && !TextUtils.isEmpty(priKey)) {
            try {
                sign = RsaCrypto.sign(data.toString().getBytes("UTF-8"), priKey);
                // 签名串URLEncoding
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(LOG_TAG, "signDataByRsa exception:" + e.getMessage());
                sign = "";
            }
        }

        LogUtil.d(LOG_TAG, "signDataByRsa sign:" + sign);
        return sign;
    }

    /**
     * Same steps as signJsonData, but the string's own UTF-8 bytes are signed.
     */
    private static String signStringData(Activity activity, String data, String priKey) {
        LogUtil.d(LOG_TAG, "signDataByRsa data:" + data);
        String sign = "";

        if (activity != null && data != null && priKey != null && !TextUtils.isEmpty(priKey)) {
            try {
                sign = RsaCrypto.sign(data.toString().getBytes("UTF-8"), priKey);
                // 签名串URLEncoding
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(LOG_TAG, "signDataByRsa exception:" + e.getMessage());
                sign = "";
            }
        }

        LogUtil.d(LOG_TAG, "signDataByRsa sign:" + sign);
        return sign;
    }

    /**
     * The caller picks the algorithm; the decoded bytes must be an X.509 key for that algorithm,
     * or generatePublic throws.
     */
    public static PublicKey buildPublicKey(String algorithm, String data) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = CodecUtil.decode(data);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Any failure, including a null argument or a plaintext whose UTF-8 bytes exceed one PKCS#1
     * block, gives null instead of an exception.
     */
    private static String encryptByPublicKeyToString(String plainText, String pubKey) {

        String cipherText = null;

        try {

            byte[] keyBytes = CodecUtil.decode(pubKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

            PublicKey pub = keyFactory.generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION_PKCS1);
            cipher.init(Cipher.ENCRYPT_MODE, pub);

            // The plaintext is encrypted as UTF-8 bytes, so its limit counts bytes, not
            // characters.
            byte[] cipherBytes = cipher.doFinal(plainText.getBytes("UTF-8"));

            cipherText = new String(CodecUtil.encode(cipherBytes));
        } catch (Exception e) {
            cipherText = null;
        }
        return cipherText;
    }

}
