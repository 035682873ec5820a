/*
 * Builds HMAC-SHA1 signed OAuth 1.0 header values and parses the text of token responses: a
 * request-token header, an access-token header that exchanges an authorized request token, and a
 * header for ordinary calls made with the access token. Consumer key and secret, and for ordinary
 * calls the access token and its secret, come from the UnifyLoginCache singleton, so it must be
 * filled before a header is built. Each builder collects the oauth_ parameters into a map, has
 * OAuthUtils sign them with the consumer secret and any token secret, and joins the name/value
 * pairs into one header with prepareOAuthHeader. The request-token and ordinary-call headers also
 * carry an oauth_signature_v2 signed over a second parameter map.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.text.TextUtils;

import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;

import com.ixlavik.zenvidex.lib.request.OAuthUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HeaderUtils {


    /**
     * The token is taken lazily up to the first '&', so it is found only when another parameter
     * follows it; the secret runs to the next '&' or the end. For
     * "oauth_token=abc&oauth_token_secret=def&oauth_callback_confirmed=true" these give "abc" and
     * "def".
     */
    private final static Pattern Pattern_Token = Pattern.compile("oauth_token=([\\s\\S]+?)&");
    private final static Pattern Pattern_Secret = Pattern.compile("oauth_token_secret=([^&]+)");

    private final static Pattern Pattern_AuthorizedToken = Pattern.compile("oauth_token=([\\s\\S]+?)&");
    /**
     * The verifier is greedy and takes everything after "oauth_verifier=" to the end of the
     * content, including any later parameters.
     */
    private final static Pattern Pattern_AuthorizedVerifier = Pattern.compile("oauth_verifier=([\\s\\S]+)");


	public static String generateGetRequestTokenOAuthHeader(String httpMethod, String url) {
        HashMap<String, String> myParam = new HashMap<String, String>();

		String consumer_key = UnifyLoginCache.get().getConsumerKey();
		String signature_method = "HMAC-SHA1";
		String timestamp = OAuthUtils.generateTimestamp();
		String nonce = OAuthUtils.generateNonce();
		String version = "1.0";
		// This fixed callback value is both signed and sent in the header, so the two must stay
		// identical.
		String call_back = "dgc-request-token-callback";

		myParam.put("oauth_consumer_key", consumer_key);
		myParam.put("oauth_signature_method", signature_method);
		myParam.put("oauth_timestamp", timestamp);
		myParam.put("oauth_nonce", nonce);
		myParam.put("oauth_version", version);
		myParam.put("oauth_callback", call_back); 

		String authorisationHeader = "";
		
		
		HashMap<String, String> myParam_v2 = new HashMap<String, String>();
		myParam.put("oauth_consumer_key", consumer_key);
		myParam.put("oauth_signature_method", signature_method);
		myParam.put("oauth_timestamp", timestamp);
		myParam.put("oauth_nonce", nonce);
		myParam.put("oauth_version", version);
		myParam.put("oauth_callback", call_back); 
		String url_v2 = url;
		
		// 获取url后面的参数，V2签名使用去掉参数的url
		if (url != null && url.contains("?")) {
			int index = url.indexOf("?");
			url_v2 = url.substring(0, index);
			
			String par = url.substring(index + 1);
			String[] temp = par.split("&");

			for (String p : temp) {
				if (p.contains("=")) {
					String[] kv = p.split("=", 2);
					if (TextUtils.isEmpty(kv[0]))
						continue;
					String key = kv[0];
					String value;
					if (kv.length < 2) {
						value = "";
					} else {
						value = kv[1];
					}
					myParam.put(key, value);
				}
			}
			
		
		}
		
		try {
			String consumer_secret = UnifyLoginCache.get().getConsumerSecret();
			// The first signature covers the full URL, query included, together with the query
			// pairs added to myParam.
			String signature = OAuthUtils.sign(httpMethod, url, myParam, consumer_secret, null);
			String signature_v2 = OAuthUtils.sign(httpMethod, url_v2, myParam_v2, consumer_secret, null);
			
			String[] kvs = {
					"oauth_consumer_key", consumer_key,
					"oauth_signature_method", signature_method,
					"oauth_signature", signature,
					"oauth_timestamp", timestamp,
					"oauth_nonce", nonce,
					"oauth_version", version,
					"oauth_callback", call_back,
					"oauth_signature_v2", signature_v2
			};
			// If signing or header assembly throws, the exception is swallowed and the empty
			// string is returned.
			authorisationHeader = OAuthUtils.prepareOAuthHeader(kvs);
		} catch (Exception e) {
		}

		return authorisationHeader;		
	}

	public static String generateGetAccessTokenOAuthHeader(String httpMethod, String url,
			String authorized_request_token, String request_token_secret) {
        HashMap<String, String> myParam = new HashMap<String, String>();

		String consumer_key = UnifyLoginCache.get().getConsumerKey();
		String signature_method = "HMAC-SHA1";
		String timestamp = OAuthUtils.generateTimestamp();
		String nonce = OAuthUtils.generateNonce();
		String version = "1.0";

		myParam.put("oauth_consumer_key", consumer_key);
		myParam.put("oauth_token", authorized_request_token);
		myParam.put("oauth_signature_method", signature_method);
		myParam.put("oauth_timestamp", timestamp);
		myParam.put("oauth_nonce", nonce);
		myParam.put("oauth_version", version);

		String authorisationHeader = "";
		try {
			String consumer_secret = UnifyLoginCache.get().getConsumerSecret();
			// The request token secret is passed as the token secret, so the signing key combines
			// it with the consumer secret.
			String signature = OAuthUtils.sign(httpMethod, url, myParam, consumer_secret, request_token_secret);
			
			String[] kvs = {
					"oauth_consumer_key", consumer_key,
					"oauth_token", authorized_request_token,
					"oauth_signature_method", signature_method,
					"oauth_signature", signature,
					"oauth_timestamp", timestamp,
					"oauth_nonce", nonce,
					"oauth_version", version
			};
			authorisationHeader = OAuthUtils.prepareOAuthHeader(kvs);
		} catch (Exception e) {
		}

		return authorisationHeader;
		
	}

	
	/**
	 * Returns null unless both the token and the secret are found; for
	 * "oauth_token=abc&oauth_token_secret=def" it yields abc and def.
	 */
	protected static RequestToken resolveUnauthorizedRequestTokenResponse(String content) {
		
		// oauth_token=<token>&
		// oauth_token_secret=<secret>&
		// oauth_callback_confirmed=true
		
        Matcher tokenMatcher = Pattern_Token.matcher(content);
        Matcher secretMatcher = Pattern_Secret.matcher(content);

        boolean matchesToken = tokenMatcher.find();
        boolean matchesSecret = secretMatcher.find();
        
        if (matchesToken && matchesSecret) {

        	String requestToken = tokenMatcher.group(1);
        	String tokenSecret = secretMatcher.group(1);
        	
        	return new RequestToken(requestToken, tokenSecret);
        }
		
		return null;
	}	

	/**
	 * Both values must be present or null is returned; for "oauth_token=t1&oauth_verifier=v9" it
	 * yields t1 and v9.
	 */
	protected static AuthorizedToken resolveAuthorizedToken(String content) {

        Matcher tokenMatcher = Pattern_AuthorizedToken.matcher(content);
        Matcher verifierMatcher = Pattern_AuthorizedVerifier.matcher(content);

        boolean matchesToken = tokenMatcher.find();
        boolean matchesVeifier = verifierMatcher.find();
        
        if (matchesToken && matchesVeifier) {

        	String authorizedToken = tokenMatcher.group(1);
        	String authorizedVerifier = verifierMatcher.group(1);
        	
        	return new AuthorizedToken(authorizedToken, authorizedVerifier);
        }
		
		return null;		
	}

	/**
	 * Uses the same two patterns as the request-token parser, so a token that is not followed by
	 * '&' is not found and null is returned.
	 */
	protected static AccessToken resolveAccessToken(String content) {

        Matcher tokenMatcher = Pattern_Token.matcher(content);
        Matcher secretMatcher = Pattern_Secret.matcher(content);

        boolean matchesToken = tokenMatcher.find();
        boolean matchesSecret = secretMatcher.find();
        
        if (matchesToken && matchesSecret) {

        	String accessToken = tokenMatcher.group(1);
        	String accessSecret = secretMatcher.group(1);
        	
        	return new AccessToken(accessToken, accessSecret);
        }
		
		return null;		
	}

	//httpMethod是请求方法，例如"POST"，"GET"
	public static String addHeader(String urlString, String httpMethod) {
		String consumer_key = UnifyLoginCache.get().getConsumerKey();
		String consumer_secret = UnifyLoginCache.get().getConsumerSecret();
		// These come from the cache, so the access token and secret must already be stored there,
		// or the header is signed with whatever the cache returns.
		String accessToken = UnifyLoginCache.get().getAccessToken();
		String token_secret = UnifyLoginCache.get().getTokenSecret();
		
		String signature_method = "HMAC-SHA1";
		String timestamp = OAuthUtils.generateTimestamp();
		String nonce = OAuthUtils.generateNonce();
		String version = "1.0";
		
		HashMap<String, String> myParam = new HashMap<String, String>();
		myParam.put("oauth_consumer_key", consumer_key);
		myParam.put("oauth_token", accessToken);
		myParam.put("oauth_signature_method", signature_method);
		myParam.put("oauth_timestamp", timestamp);
		myParam.put("oauth_nonce", nonce);
		myParam.put("oauth_version", version);
		// The v2 map reuses this call's nonce, so both signatures are built on the same nonce.
		HashMap<String, String> myParam_v2 = getV2SignParams(myParam, nonce);

		String headerString = null;
		try {
			String signature = OAuthUtils.sign(httpMethod, urlString, myParam, consumer_secret, token_secret) ;
			String signature_v2 = OAuthUtils.sign(httpMethod, urlString, myParam_v2, consumer_secret, token_secret) ;
			
			String[] kvs = {
					"oauth_consumer_key", consumer_key,
					"oauth_token", accessToken,
					"oauth_signature_method", signature_method,
					"oauth_signature", signature,
					"oauth_timestamp", timestamp,
					"oauth_nonce", nonce,
					"oauth_version", version,
					"oauth_signature_v2", signature_v2
			};
			headerString = OAuthUtils.prepareOAuthHeader(kvs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return headerString;
	}

	//httpMethod是请求方法，例如"POST"，"GET"
	public static String addHeaderTokenOnly(String urlString, String httpMethod) {
		String accessToken = UnifyLoginCache.get().getAccessToken();
		
		// Only the quoted token is sent, with no signature; a null token yields the text
		// oauth_token="null".
		String headerString = "oauth_token=\""+accessToken+"\"";
	    return headerString;
	}

	/**
	 * Builds the six base oauth_ entries with a fresh timestamp and then copies every entry of map
	 * over them, so values from map win, including its timestamp.
	 */
	private static HashMap<String, String> getV2SignParams(HashMap<String, String> map, String nonce) {
		String consumer_key = UnifyLoginCache.get().getConsumerKey();
		String accessToken = UnifyLoginCache.get().getAccessToken();
		
		String signature_method = "HMAC-SHA1";
		String timestamp = OAuthUtils.generateTimestamp();
		String version = "1.0";
		
		HashMap<String, String> myParam = new HashMap<String, String>();
		myParam.put("oauth_consumer_key", consumer_key);
		myParam.put("oauth_token", accessToken);
		myParam.put("oauth_signature_method", signature_method);
		myParam.put("oauth_timestamp", timestamp);
		myParam.put("oauth_nonce", nonce);
		myParam.put("oauth_version", version);
		
		// A null map is treated as empty, leaving only the base entries.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		
	    if( map != null) {
	    	Set<String> set = map.keySet();
			for (String key : set) {
				if (key == null) {
					continue;
				}
				String value = "";
				// Null keys are skipped and null values become "", so the result never holds a
				// null key or value.
				if (map.get(key) == null) {
					value = "";
				} else {
					value = map.get(key).toString();
				}
				myParam.put(key, value);
			}
		}
	    return myParam;
	}
	
    /**
     * Plain holder returned by resolveUnauthorizedRequestTokenResponse; its fields are public and
     * can be reassigned.
     */
    public static class RequestToken {
        public String requestToken;
        public String requestTokenSecret;
        public RequestToken(String requestToken, String requestTokenSecret) {
            this.requestToken = requestToken;
            this.requestTokenSecret = requestTokenSecret;
        }
    }
    
    /**
     * Plain holder returned by resolveAuthorizedToken, pairing the token with the verifier.
     */
    public static class AuthorizedToken {
        public String authorizedToken;
        public String authorizedVerifier;
        public AuthorizedToken(String authorizedToken, String authorizedVerifier) {
            this.authorizedToken = authorizedToken;
            this.authorizedVerifier = authorizedVerifier;
        }
    }    
    
    /**
     * Plain holder returned by resolveAccessToken, pairing the access token with its secret.
     */
    public static class AccessToken {
        public String accessToken;
        public String accessTokenSecret;
        public AccessToken(String accessToken, String accessTokenSecret) {
            this.accessToken = accessToken;
            this.accessTokenSecret = accessTokenSecret;
        }
    }    
    
}
