/*
 * Builds the login state machines for each supported login type and produces the OAuth
 * Authorization headers their requests carry. createInstance stores the application context and
 * channel id in static fields, shuts down the machine from the previous call, and returns a new
 * subclass chosen by the type code. Every subclass inherits BaseOAuthMachine, which posts to
 * oauth/request_token for a request token and to oauth/access_token to exchange the authorized
 * token. The subclasses differ in authorizeRequestToken, which posts device fields plus their own
 * login fields to oauth/authenticate. authorizeRequestToken reads the request token filled in
 * earlier, and retrieveAccessToken reads the authorized token, so the steps depend on running in
 * that order.
 */
package com.ixlavik.zenvidex.lib.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.request.OAuthUtils;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * All state here is static, so every machine reads the context and channel id stored by the most
 * recent createInstance call, not by the call that created it.
 */
public class OAuthMachineFactory {

    /**
     * Type codes passed to createInstance. For most of them the chosen machine posts the same
     * number as its login_type field; for example, TYPE_PHONE (17) selects the machine that posts
     * login_type "17".
     */
    public static final int TYPE_LEDOU_ACCOUNT = 0;
    public static final int TYPE_SNS_SINA = 3;
    public static final int TYPE_BACKGROUND = 4;
    public static final int TYPE_SNS_RENREN = 6;
    public static final int TYPE_SNS_TENCENT = 7;
    public static final int TYPE_LENOVO = 8;
    public static final int TYPE_OTHER = 9;
    public static final int TYPE_OTHER_GAME = 15;
    public static final int TYPE_GUEST = 16;
    /**
     * TYPE_SNS_PHONE (13) and TYPE_PHONE (17) select different machines: 13 posts an optional
     * phone only, and 17 requires both a phone and a code.
     */
    public static final int TYPE_SNS_PHONE = 13;
    public static final int TYPE_PHONE = 17;
    /**
     * Value 14 has no case in createInstance's switch, so passing it ends in the
     * IllegalArgumentException there.
     */
    public static final int TYPE_TENCENT_MOBILE_QQ = 14;

    /**
     * Application context captured by createInstance and used by every authorizeRequestToken for
     * the ContextUtil device lookups. It is taken via getApplicationContext so the static field
     * does not hold the caller's own context.
     */
    private static Context sAppContext;
    /**
     * Most recently created machine. It is replaced on each createInstance call and shut down
     * before the replacement is built.
     */
    private static OAuthMachine sMachine;
    /**
     * Read from IdsZenvidexCache when createInstance runs and posted as channel_id by every
     * machine. A later cache change is not seen until createInstance is called again.
     */
    private static String channelId;

    /**
     * Returns a fresh machine for the given type code and refreshes the shared static context and
     * channel id first. Those two fields are set before the switch, so they change even when the
     * type is unknown.
     */
    public static OAuthMachine createInstance(Context context, int type) {
        sAppContext = context.getApplicationContext();
        channelId = IdsZenvidexCache.get(context).getChannelId();
        // The previous machine is shut down before the switch runs. An unknown type therefore
        // still shuts it down, and sMachine keeps pointing at that stopped instance when the
        // exception below is thrown.
        if (sMachine != null) {
            sMachine.shutDown();
        }
        switch (type) {
            case TYPE_LEDOU_ACCOUNT:
                sMachine = new LedouOAuthMachine();
                break;
            case TYPE_SNS_SINA:
                sMachine = new SinaOAuthMachine();
                break;
            case TYPE_BACKGROUND:
                sMachine = new BackgroundOAuthMachine();
                break;
            case TYPE_SNS_RENREN:
                sMachine = new RenrenOAuthMachine();
                break;
            case TYPE_SNS_TENCENT:
                sMachine = new TencentOAuthMachine();
                break;
            case TYPE_LENOVO:
                sMachine = new LenovoOAuthMachine();
                break;
            case TYPE_OTHER:
                sMachine = new OtherOAuthMachine();
                break;
            case TYPE_SNS_PHONE:
                sMachine = new PhoneOAuthMachine();
                break;
            case TYPE_OTHER_GAME:
                sMachine = new OtherGameOAuthMachine();
                break;
            case TYPE_GUEST:
                sMachine = new GuestMachine();
                break;
            case TYPE_PHONE:
                sMachine = new PhoneCodeOAuthMachine();
                break;
            default:
                // Any code without a case, such as 14 or a negative number, lands here.
                throw new IllegalArgumentException("unknown type " + type);
        }
        return sMachine;
    }


    /**
     * Returns a header with two signatures over the same fresh timestamp and nonce. The first
     * covers the full baseUrl plus the oauth fields and every query pair; the second covers the
     * URL with its query removed and no parameters. No token secret is used for either. Both token
     * requests use this header, and every authorizeRequestToken uses it too.
     */
    public static String generateGetRequestTokenOAuthHeader(final String method, final String baseUrl) {
    	Log.d("user","generateGetRequestTokenOAuthHeader");
        // Holds the oauth_* fields and, below, any query pairs taken from baseUrl; all of them
        // feed the first signature.
        final HashMap<String, String> params = new HashMap<String, String>();
        String consumerKey = IdsZenvidexCache.get().getConsumerKey();
        // The timestamp and nonce are generated once here and shared by both signatures and the
        // header, so the server sees the same values that were signed.
        String timestamp = OAuthUtils.generateTimestamp();
        String nonce = OAuthUtils.generateNonce();
        String url = baseUrl;
        String header = "";

        params.put("oauth_consumer_key", consumerKey);
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", timestamp);
        params.put("oauth_nonce", nonce);
        params.put("oauth_version", "1.0");
        params.put("oauth_callback", "dgc-request-token-callback");
        
        // params2 stays empty: the v2 signature is computed without any parameters
        HashMap<String,String> params2 = new HashMap<String,String>();
        params.put("oauth_consumer_key", consumerKey);
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", timestamp);
        params.put("oauth_nonce", nonce);
        params.put("oauth_version", "1.0");
        params.put("oauth_callback", "dgc-request-token-callback");

        // Splits off the query string so its pairs can be signed and url can be stripped of it.
        // For example, "h/p?a=1&b&name=" gives url "h/p" and adds a→"1" and name→"" to params,
        // while "b" is dropped. A null baseUrl skips this block, and url stays null.
        if (baseUrl != null && baseUrl.contains("?")) { // 带参数的url
            url = baseUrl.substring(0, baseUrl.indexOf("?"));
            String[] arrayParams = baseUrl.substring(baseUrl.indexOf("?") + 1).split("&");
            String[] everyParam;
            for (String s : arrayParams) {
                // Pieces without '=' are ignored, so a bare flag such as "b" never reaches the
                // signature.
                if (s.contains("=")) {
                    // The limit of 2 keeps any further '=' inside the value. For example, "a=1=2"
                    // yields key a with value "1=2", and "name=" yields ["name", ""].
                    everyParam = s.split("=", 2);
                    // A piece such as "=x" has an empty key and is skipped. A query pair whose key
                    // matches an oauth_* name overwrites that field in params.
                    if (!TextUtils.isEmpty(everyParam[0])) {
                        // 有些url参数后面没有值，例如：http://127.0.0.1/index.php/test?name=
                            if(everyParam.length < 2){
                            	params.put(everyParam[0], "");
                            }else{
                            	params.put(everyParam[0], everyParam[1]);
                            }
                    }
                }
            }
        }

        // Any exception while reading the secret, signing or formatting leaves header as "".
        // Callers then set an empty Authorization value and still send the request.
        try {
        	
        	String consumerSecret = IdsZenvidexCache.get().getConsumerSecret();
        	
            // Signed over baseUrl with its query still attached, together with the query pairs now
            // in params. The null last argument means no token secret.
            String signature = OAuthUtils.sign(method, baseUrl, params, consumerSecret, null);
            // Signed over url, which has no query when baseUrl had one, with the empty params2, so
            // only the method and that URL enter this signature.
            String signature_v2 =  OAuthUtils.sign(method, url, params2, consumerSecret, null);
           
            // The debug log records the method, the stripped URL and the empty parameter map used
            // for the second signature.
            Log.d("user","signature_v2 : " + "method: " + method + "signUrl:" + url + "signParams:" + params2.toString());
            // Only the oauth fields and both signatures go into the header. The query pairs used
            // for signing are not repeated in the header.
            header = OAuthUtils.prepareOAuthHeader(new String[] {
                    "oauth_consumer_key", consumerKey,
                    "oauth_signature_method", "HMAC-SHA1",
                    "oauth_signature", signature,
                    "oauth_timestamp", timestamp,
                    "oauth_nonce", nonce,
                    "oauth_version", "1.0",
                    "oauth_callback", "dgc-request-token-callback",
                    "oauth_signature_v2", signature_v2});

        } catch (Exception e) {
            // ignored
        }
        // Is "" whenever the try block failed.
        return header;
    }


    /**
     * Guest login: needs no caller credentials and posts login_type "16" with the device fields,
     * an optional verifycode and pack_ver "2.1". Like the other machines here, it sends the
     * request synchronously.
     */
    private static class GuestMachine extends BaseOAuthMachine {

        private GuestMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {

            final HashMap<String, String> params = new HashMap<String, String>();
            String url;

            // A null or empty verifycode is left out of the form; only a non-empty value is sent.
            String verifyCode = getExtraParameter("verifycode");
            if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
                // 验证码
                params.put("verifycode", verifyCode);
            }

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("login_type", "16");
            // Reads the inherited request token, so the request token step must have filled
            // mRequestToken before this runs.
            params.put("oauth_token", mRequestToken.requestToken);
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            // The CPU value is turned into a string by concatenating it with "".
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());
            params.put("pack_ver", "2.1");

            // The same flag value 273 is passed to wrapUrl and to setFlags below; the token
            // requests in BaseOAuthMachine use 272 in both places instead.
            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            // Authenticate calls wait up to 20 seconds, longer than the 15 seconds set for the
            // request-token call.
            builder.setTimeout(20000);
            // The header is computed from the URL alone, so the form fields in params are part of
            // neither signature.
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            // asObject returns either a ServerError or the response body as a String. An error is
            // passed back unchanged; a body is parsed by resolveAuthorizedToken.
            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }
    }

    /**
     * Phone-and-code login posting login_type "17". Both values are required, and an optional
     * verifycode is added when non-empty. Unlike the guest, other-game and background machines, it
     * sends no pack_ver.
     */
    private static class PhoneCodeOAuthMachine extends BaseOAuthMachine {

        private PhoneCodeOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {
        	String phoneNumber = getExtraParameter("phone");
        	String code = getExtraParameter("code");
        	String verifyCode = getExtraParameter("verifycode");
        	LogUtil.d("OAuthMachine", "LedouOAuthMachine verfiycode:" + verifyCode + "---phone:" + phoneNumber);
        	
            // Only null is rejected, so an empty phone or code passes this check and is posted as
            // "". The exception is thrown before any network request is made.
            if (phoneNumber == null || code == null) {
                throw new RuntimeException("Ledou or phone number oauth, values mapped to key"
                        + " 'login_name' and 'login_password' are required."
                        + " See OAuthMachine#addExtraParameter for details.");
            }

            final HashMap<String, String> params = new HashMap<String, String>();
            String url;

            // The caller's phone and code are put before the device fields; none of the device
            // keys below share these names.
            params.put("phone", phoneNumber);
            params.put("code", code);
            if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
                // 验证码
                params.put("verifycode", verifyCode);
            }

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("login_type", "17");
            params.put("oauth_token", mRequestToken.requestToken);
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());

        	
            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            // Returns the ServerError unchanged, or whatever resolveAuthorizedToken builds from
            // the body.
            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }
    }
    
    /**
     * Login that forwards a token obtained elsewhere: it posts app_key, access_token and open_id
     * from the extra parameters with login_type "15" and pack_ver "2.1".
     */
    private static class OtherGameOAuthMachine extends BaseOAuthMachine {

        private OtherGameOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {

            final HashMap<String, String> params = new HashMap<String, String>();
            String url;

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("login_type", "15");
            params.put("oauth_token", mRequestToken.requestToken);
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());
            params.put("pack_ver", "2.1");
            
            // None of these three values is checked; an absent one comes back as null.
            String appKey = getExtraParameter("app_key");
            String accessToken = getExtraParameter("access_token");
            String openId = getExtraParameter("open_id");
            
            // HashMap accepts null values, so missing entries are stored as null keys' values
            // rather than failing here.
            params.put("app_key", appKey);
            params.put("access_token", accessToken);
            params.put("open_id", openId);

            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }
    }

    
    /**
     * Generic login: every caller-supplied extra parameter is forwarded, followed by the
     * oauth_token and device fields. It sets no login_type of its own, so one is posted only if
     * the caller supplied it.
     */
    private static class OtherOAuthMachine extends BaseOAuthMachine {

        private OtherOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {

            final HashMap<String, String> params = new HashMap<String, String>();

            String url;

            final HashMap<String, String> values = getExtraParameters();
            // Only a null map is rejected; an empty map passes and posts just the fixed fields
            // below.
            if (values == null) {
                throw new RuntimeException("Other Auth some params is neccessary"
                        + " See OAuthMachine#addExtraParameter for details.");
            }

            // The caller's values go in first, so the fixed puts below overwrite any same-named
            // key. For example, a caller channel_id of "x" is replaced by the factory's channelId.
            params.putAll(values);
            
            // The inherited request token overrides any oauth_token the caller passed.
            params.put("oauth_token", mRequestToken.requestToken);
            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());
            
            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        	
        }
    }
    
    
    
    
    /**
     * Account login: login_name and login_password are required, verifycode is optional, and it
     * posts login_type "0".
     */
    private static class LedouOAuthMachine extends BaseOAuthMachine {

        private LedouOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {
            String loginName = getExtraParameter("login_name");
            String loginPassword = getExtraParameter("login_password");
            String verifyCode = getExtraParameter("verifycode");
            LogUtil.d("OAuthMachine", "LedouOAuthMachine verfiycode:" + verifyCode);

            // Only null is rejected, and the check happens before any request is built; empty
            // strings are posted as they are.
            if (loginName == null || loginPassword == null) {
                throw new RuntimeException("Ledou or phone number oauth, values mapped to key"
                        + " 'login_name' and 'login_password' are required."
                        + " See OAuthMachine#addExtraParameter for details.");
            }

            final HashMap<String, String> params = new HashMap<String, String>();
            String url;

            params.put("login_name", loginName);
            params.put("login_password", loginPassword);
            // Same non-empty rule as the other verifycode checks: null or "" is not sent.
            if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
                // 验证码
                params.put("verifycode", verifyCode);
            }

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            // Type code 0 is also TYPE_LEDOU_ACCOUNT, the value createInstance uses to pick this
            // machine.
            params.put("login_type", "0");
            params.put("oauth_token", mRequestToken.requestToken);
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());

            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }
    }

    /**
     * Phone login posting login_type "13". The phone is optional here, in contrast to the
     * phone-and-code machine.
     */
    private static class PhoneOAuthMachine extends BaseOAuthMachine {

        private PhoneOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {

            final HashMap<String, String> params = new HashMap<String, String>();
            String url;
            String phone = getExtraParameter("phone");
            // A missing phone is posted as an empty string instead of being omitted or rejected.
            if (phone == null) {
                phone = "";
            }

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("login_type", "13");
            params.put("phone", phone);
            params.put("oauth_token", mRequestToken.requestToken);
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());

            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }
    }

    /**
     * Login keyed by the sina_id extra parameter, which is required, posting login_type "3".
     */
    private static class SinaOAuthMachine extends BaseOAuthMachine {

        private SinaOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {

            final HashMap<String, String> params = new HashMap<String, String>();
            String url;
            String sinaId = getExtraParameter("sina_id");
            // A missing id throws before any request is built; an empty string passes.
            if (sinaId == null) {
                throw new RuntimeException("Sina oauth, a value mapped to key 'sina_id' is required."
                        + " See OAuthMachine#addExtraParameter for details.");
            }

            params.put("sina_id", sinaId);
            params.put("login_type", "3");
            // The id, type and token are put before the shared device fields. None of the device
            // keys overlap them, so the order does not change the result.
            params.put("oauth_token", mRequestToken.requestToken);

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());

            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }

    }

    /**
     * Login keyed by the renren_id extra parameter, which is required, posting login_type "6".
     */
    private static class RenrenOAuthMachine extends BaseOAuthMachine {

        private RenrenOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {
            final HashMap<String, String> params = new HashMap<String, String>();
            String url;
            String renrenId = getExtraParameter("renren_id");
            // Null is the only rejected value; the exception message names the key the caller must
            // add.
            if (renrenId == null) {
                throw new RuntimeException("Renren oauth, a value mapped to key 'renren_id' is required."
                        + " See OAuthMachine#addExtraParameter for details.");
            }
            params.put("renren_id", renrenId);
            params.put("login_type", "6");
            params.put("oauth_token", mRequestToken.requestToken);

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());

            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            // Same synchronous request and response handling as the other machines, written on one
            // line.
            BaseResponse response = builder.build().makeRequest(RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }
    }

    /**
     * Login keyed by the open_id extra parameter, posting login_type "7". Unlike the other-game
     * machine, which also posts open_id, a missing value throws here.
     */
    private static class TencentOAuthMachine extends BaseOAuthMachine {

        private TencentOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {
            final HashMap<String, String> params = new HashMap<String, String>();
            String url;
            String userId = getExtraParameter("open_id");
            // Throws before any request when open_id was never added; an empty value still passes.
            if (userId == null) {
                throw new RuntimeException("Tencent oauth, a value mapped to key 'open_id' is required."
                        + " See OAuthMachine#addExtraParameter for details.");
            }

            params.put("open_id", userId);
            params.put("login_type", "7");
            params.put("oauth_token", mRequestToken.requestToken);

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());

            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }
    }

    /**
     * Background login: takes no extra parameters at all and posts login_type "4" with the device
     * fields and pack_ver "2.1".
     */
    private static class BackgroundOAuthMachine extends BaseOAuthMachine {

        private BackgroundOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {
            final HashMap<String, String> params = new HashMap<String, String>();
            String url;

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("login_type", "4");
            // The only input besides device data is the inherited request token.
            params.put("oauth_token", mRequestToken.requestToken);

            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());
            params.put("pack_ver", "2.1");

            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }

    }


    /**
     * Login keyed by the lenovo_login_name extra parameter, which is required, posting login_type
     * "8".
     */
    private static class LenovoOAuthMachine extends BaseOAuthMachine {

        private LenovoOAuthMachine() {
        }

        @Override
        protected Object authorizeRequestToken() {
            final HashMap<String, String> params = new HashMap<String, String>();
            String url;

            String loginName = getExtraParameter("lenovo_login_name");
            // Only a null name throws; the check runs before the form is built.
            if (loginName == null) {
                throw new RuntimeException("Lenovo oauth, a value mapped to key 'lenovo_login_name'"
                        + " is required. See OAuthMachine#addExtraParameter for details.");
            }
            params.put("lenovo_login_name", loginName);
            params.put("login_type", "8");
            params.put("oauth_token", mRequestToken.requestToken);

            params.put("device_resolution", ContextUtil.getResolutionAsString(sAppContext));
            params.put("device_identifier", ContextUtil.getDeviceId(sAppContext));
            params.put("device_model", android.os.Build.MODEL);
            params.put("device_brand", android.os.Build.BRAND);
            params.put("device_system_version", android.os.Build.VERSION.RELEASE);
            params.put("channel_id", channelId);
            params.put("device_cpu_freq", ContextUtil.getCpuFre() + "");
            params.put("device_google_account", ContextUtil.getAccountInfo(sAppContext));
            params.put("device_number", ContextUtil.getPhoneNum(sAppContext));
            params.put("udid", IdsZenvidexCache.get().getOldUDID());
            params.put("nudid", IdsZenvidexCache.get().getNewUDID());

            url = RequestExecutor.RequestBuilder.wrapUrl("oauth/authenticate", 273);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(273);
            builder.setParams(params);
            builder.setTimeout(20000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", url));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);

            return obj instanceof ServerError ? obj : resolveAuthorizedToken((String) obj);
        }
    }

    /**
     * Shared token steps for every machine above. Its private constructor, reachable only from
     * code nested in this factory, limits subclasses to the ones declared here.
     */
    abstract static class BaseOAuthMachine extends OAuthMachine {

        private BaseOAuthMachine() {
        }

        /**
         * Posts to oauth/request_token with the consumer-only header and returns either a
         * ServerError or the result of resolveUnauthorizedRequestTokenResponse.
         */
        @Override
        protected Object retrieveRequestToken() {
            // Flag 272 is used for both token endpoints, matching the setFlags call below.
            final String baseUrl = RequestExecutor.RequestBuilder.wrapUrl("oauth/request_token",
                    272);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setFlags(272);
            builder.setUrl(baseUrl);
            // The request-token call waits up to 15 seconds. The access-token call below sets no
            // timeout, so it uses the builder's default.
            builder.setTimeout(15000);
            builder.setHeader("Authorization",
                            generateGetRequestTokenOAuthHeader("POST", baseUrl));
            // When a retry switches the server IP, the callback drops the current request token
            // data and re-signs before the request is retried. The access-token call has no such
            // callback.
            builder.setRetryInterface(new ServerIpRetryInterface(OAuthMachine.REQUEST_TOKEN_OPERATION) {
                        @Override
                        public void afterSwitchServerIp() {
                            // The token is cleared first so that nothing from the old server is
                            // still held when signing again.
                            mRequestToken.setRequestToken("");
                            try {
                                // requestTokenSecret holds JSON text, and its oauth_token member
                                // is removed. If the text is not valid JSON, the exception is
                                // swallowed, the secret is left as it was, and signing still runs.
                                JSONObject obj = new JSONObject(mRequestToken.requestTokenSecret);
                                obj.remove("oauth_token");
                                mRequestToken.requestTokenSecret = obj.toString();
                            } catch (JSONException e) {
                                // ignored
                            }

                            // Runs after both cleanups, so it sees an empty token and a secret
                            // without oauth_token.
                            signRequestToken();
                        }
                    });

            // The built request is stored in the inherited mRequestTokenRequest before makeRequest
            // starts, so that field refers to it while the call is in progress.
            BaseResponse response = (mRequestTokenRequest = builder.build()).makeRequest(
                    RequestExecutor.getHttpClient());

            Object obj = new ResponseWrapper(response).asObject(null);
            // A body string is handed to resolveUnauthorizedRequestTokenResponse; a ServerError is
            // returned unchanged.
            return obj instanceof ServerError ? obj : resolveUnauthorizedRequestTokenResponse((String) obj);
        }

        /**
         * Exchanges the authorized token from authorizeRequestToken for an access token. It reads
         * mAuthorizedToken, so it must run after that step has succeeded.
         */
        @Override
        protected Object retrieveAccessToken() {
            final String baseUrl = RequestExecutor.RequestBuilder.wrapUrl("oauth/access_token",
                    272);

            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();

            builder.setMethod("POST");
            builder.setFlags(272);
            builder.setUrl(baseUrl);
            // The authorized token becomes oauth_token in the header. The verifier is passed in
            // the tokenSecrect slot.
            builder.setHeader(
                            "Authorization",
                            generateGetAccessTokenOAuthHeader("POST", baseUrl,
                                    mAuthorizedToken.authorizedToken,
                                    mAuthorizedToken.authorizedVerifier));

            BaseResponse response = builder.build().makeRequest(
                    RequestExecutor.getHttpClient());

            final Object obj = new ResponseWrapper(response).asObject(null);

            // Same ServerError-or-parse split as the other steps, with resolveAccessToken handling
            // the body.
            return obj instanceof ServerError ? obj : resolveAccessToken((String) obj);
        }

        /**
         * Builds a header like generateGetRequestTokenOAuthHeader's but with oauth_token added and
         * a single signature. It signs with both the consumer secret and the request token secret,
         * and query strings in baseUrl are not split out. Any failure leaves the returned header
         * as "".
         */
        private String generateGetAccessTokenOAuthHeader(final String httpMethod,
                final String baseUrl, final String tokenKey, final String tokenSecrect) {
            final HashMap<String, String> params = new HashMap<String, String>();
            String consumerKey = IdsZenvidexCache.get().getConsumerKey();
            String timestamp = OAuthUtils.generateTimestamp();
            String nonce = OAuthUtils.generateNonce();
            String header = "";

            params.put("oauth_consumer_key", consumerKey);
            // oauth_token is put in params as well as in the header, so it is part of the signed
            // parameter set.
            params.put("oauth_token", tokenKey);
            params.put("oauth_signature_method", "HMAC-SHA1");
            params.put("oauth_timestamp", timestamp);
            params.put("oauth_nonce", nonce);
            params.put("oauth_version", "1.0");

            try {
                // signed with the request token secret; the verifier argument is not used
                String signature = OAuthUtils.sign(httpMethod, baseUrl, params, IdsZenvidexCache.get().getConsumerSecret(), mRequestToken.requestTokenSecret);

                // The header repeats exactly the six fields that were signed, plus the signature.
                header = OAuthUtils.prepareOAuthHeader(new String[] {
                        "oauth_consumer_key", consumerKey,
                        "oauth_token", tokenKey,
                        "oauth_signature_method", "HMAC-SHA1",
                        "oauth_signature", signature,
                        "oauth_timestamp", timestamp,
                        "oauth_nonce", nonce,
                        "oauth_version", "1.0"});

            } catch (Exception e) {
                // ignored
            }
            // "" when signing or formatting threw.
            return header;
        }

    }

}
