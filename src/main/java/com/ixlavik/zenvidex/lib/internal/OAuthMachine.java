package com.ixlavik.zenvidex.lib.internal;

import com.ixlavik.zenvidex.lib.request.BaseRequest;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides most common abstractions of the OAuth protocol.
 *
 * -- Subclasses implement retrieveRequestToken, authorizeRequestToken and retrieveAccessToken.
 * -- The resolve methods parse the token responses of the server.
 */
public abstract class OAuthMachine {


	/** The operation a ServerIpRetryInterface retries: asking for the request token. */
	public static final int REQUEST_TOKEN_OPERATION = 1;

	public static interface OAuthMachineListener {
		void onSuccess(String accessToken, String tokenSecret);
		void onFail(ServerError error);
	}

	private static final String TAG = "OAuthMachine";
	private HashMap<String, String> mExtraParameter = new HashMap<String, String>();
	
	protected RequestToken mRequestToken = new RequestToken("", "");
	protected BaseRequest mRequestTokenRequest;
	protected AuthorizedToken mAuthorizedToken;
	protected AccessToken mAccessToken;
	
	private Thread mOAuthThread;
	private OAuthMachineListener mListener;
	private boolean mIsShutDown;


	protected OAuthMachine() {
	}

	/**
	 * Begin to work: ask for the REQUEST TOKEN, authorize it, then ask for the ACCESS TOKEN.
	 *
	 * This method is synchronized so that only ONE worker thread is started.
	 */
	public synchronized void begin() {
		LogUtil.i(TAG, "machine begins to work...");
		if (mIsShutDown) 
			throw new IllegalStateException("Machine is already shut down.");
		
		if (mOAuthThread == null) {
			mOAuthThread = new Thread("oauth_thread") {
				public void run() {
					super.run();
					boolean b_go = callRequestToken();
					b_go = b_go ? callAuthorize() : b_go;
					if (b_go)
						callAccessToken();
				}
			};
			
			mOAuthThread.start();
		}
	}

	/**
	 *
	 * @param listener Register action listener for the machine.
	 */
	public void setMachineListener(OAuthMachineListener listener) {
		mListener = listener;
	}
	
	/**
	 * Add the parameter to the request connection.
	 */
	public void addExtraParameter(String key, String value) {
		mExtraParameter.put(key, value);
	}
	
	public void addExtraParameters(HashMap<String, String> map) {
		mExtraParameter.putAll(map);
	}
	
	public HashMap<String, String> getExtraParameters() {
		return mExtraParameter;
	}
	
	public String getExtraParameter(String key) {
		return mExtraParameter.get(key);
	}

	/**
	 * Shut down the machine
	 */
	public synchronized void shutDown() {
		if (mIsShutDown)
			return;
		
		mIsShutDown = true;
		
		if (mOAuthThread != null) {
			mOAuthThread = null;
		}
		
		mRequestToken = null;
		mAuthorizedToken = null;
		mAccessToken = null;
		mListener = null;
	}


	private static final Pattern Pattern_Token = Pattern.compile("oauth_token=([\\s\\S]+?)&");
	private static final Pattern Pattern_Secret = Pattern.compile("oauth_token_secret=([^&]+)");


	/**
	 * Resolve Unauthorized Request Token Response
	 *
	 */
	protected static Object resolveUnauthorizedRequestTokenResponse(String result) {
		Matcher token = Pattern_Token.matcher(result), secret = Pattern_Secret.matcher(result);
		if (secret.find() && token.find()) {
			String tok = token.group(1);
			String sec = secret.group(1);

			return new RequestToken(tok, sec);
		} else {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = result;
			return error;
		}
	}
	
	/**
	 * Resolve Access Token Response
	 *
	 */
	protected static Object resolveAccessToken(String result) {
		Matcher token = Pattern_Token.matcher(result), secret = Pattern_Secret.matcher(result);
		if (secret.find() && token.find()) {
			String tok = token.group(1);
			String sec = secret.group(1);

			return new AccessToken(tok, sec);
		} else {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = result;
			return error;
		}
	}


	private static final Pattern Pattern_AuthorizedToken = Pattern.compile("oauth_token=([\\s\\S]+?)&");
	private static final Pattern Pattern_AuthorizedVerifier = Pattern.compile("oauth_verifier=([\\s\\S]+)");

	protected static Object resolveAuthorizedToken(String result) {
		Matcher token = Pattern_AuthorizedToken.matcher(result), verifier = Pattern_AuthorizedVerifier.matcher(result);
		if (verifier.find() && token.find()) {
			String tok = token.group(1);
			String ver = verifier.group(1);

			return new AuthorizedToken(tok, ver);
		} else {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = result;
			return error;
		}
	}


	/**
	 * Exactly call request token from the server.
	 * @return Whether the request token is called successfully
	 */
    final boolean callRequestToken() {
		if (mIsShutDown) return false;
		
    	LogUtil.i(TAG, "callRequestToken");
    	Object result = retrieveRequestToken();
    	if (result instanceof RequestToken) {
    		mRequestToken = (RequestToken) result;
    		return true;
    	} else {
			if (mListener != null) {
				mListener.onFail((ServerError) result);
			}
    		
    		return false;
    	}
    }

	/**
	 * Call Authorize
	 *
	 * @return Whether the authorize is called successfully
	 */
    final boolean callAuthorize() {
		if (mIsShutDown) return false;
		
    	LogUtil.i(TAG, "callAuthorize");

    	Object result = authorizeRequestToken();
    	if (result instanceof AuthorizedToken) {
    		mAuthorizedToken = (AuthorizedToken) result;
    		return true;
    	} else {
			if (mListener != null) {
				mListener.onFail((ServerError) result);
			}
			return false;
		}
    }

	/**
	 * Exactly call Access Token from the server.
	 */
    final void callAccessToken() {
		if (mIsShutDown) return;
		
    	LogUtil.i(TAG, "callAccessToken");
    	Object result = retrieveAccessToken();
    	if (result instanceof AccessToken) {
    		AccessToken accessToken = (AccessToken) result;
    		mAccessToken = accessToken;
    		OAuthMachineListener listener = mListener;
    		
    		if (null != listener) 
    			listener.onSuccess(accessToken.accessToken, accessToken.accessTokenSecret);
    	} else {
			if (mListener != null) {
				mListener.onFail((ServerError)result);
			}
		}
    }

	/**
	 * Ask for the request token
	 * 
	 * @return An OAuth Token
	 */
	protected abstract Object retrieveRequestToken();

	/** After a server switch: signs the request-token request again for the new server. */
	protected void signRequestToken() {
		String url = RequestExecutor.RequestBuilder.wrapUrl("oauth/request_token", 272);
		LogUtil.i(TAG, "request token request signed again for " + url);
		mRequestTokenRequest.setHeader("Authorization", OAuthMachineFactory.generateGetRequestTokenOAuthHeader("POST", url));
	}




	/**
	 * Let the user authorize this promision.
	 *
	 * @return An Authorized Token and an Authorized Verifier.
	 */
	protected abstract Object authorizeRequestToken();
	

	/**
	 * After the user authorized your promision.
	 *
	 *
	 * @return An Access Token and An Access Secret.
	 */
	protected abstract Object retrieveAccessToken();



	public static class RequestToken {
		public RequestToken(String rt, String rts) {
			requestToken = rt;
			requestTokenSecret = rts;
		}

		public String requestToken;
		public String requestTokenSecret;

		public void setRequestToken(String rt) {
			requestToken = rt;
		}
	}

	public static class AuthorizedToken {
		public AuthorizedToken(String at, String av) {
			authorizedToken = at;
			authorizedVerifier = av;
		}

		public String authorizedToken;
		public String authorizedVerifier;
	}

	public static class AccessToken {
		public AccessToken(String at, String as) {
			accessToken = at;
			accessTokenSecret = as;
		}

		public String accessToken;
		public String accessTokenSecret;
	}
}
