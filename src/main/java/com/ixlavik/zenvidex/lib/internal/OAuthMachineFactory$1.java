/*
 * Defines a base OAuth machine whose request-token and access-token steps each send a signed
 * request built from the extra parameters and common headers, retry on non-200 responses, and pass
 * the response body to a resolver. Subclasses supply the endpoint URIs and headers by overriding
 * hooks that default to null, while the access-token method defaults to GET. A ServerError from
 * the response wrapper is returned as it is, without being resolved.
 */
package com.ixlavik.zenvidex.lib.internal;

import android.net.Uri;

import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.request.RetryInterface;

import java.util.HashMap;

/**
 * This <code>OAuthMachineFactory</code> is used to provide a
 * decoupled way to create and organize OAuth machine.
 */
 class OAuthMachineFactory {
	
	/**
	 * The hooks below return null or GET by default, so a subclass must override the URI getters
	 * before either token request can reach an endpoint.
	 */
	abstract static class BaseOAuthMachine extends OAuthMachine {
		protected Uri getRequestTokenUri() {
			return null;
		}
		
		protected Uri getAuthorizeUri() {
			return null;
		}

		protected String getAuthorizeMethod() {
			return "GET";
		}
		
		protected Uri getAccessTokenUri() {
			return null;
		}
		
		protected HashMap<String, String> getCommonRequestHeaders() {
			return null;
		}
		/**
		 * Ask for the request token
		 * 
		 * @return An OAuth Token
		 */
		public Object retrieveRequestToken() {
			// Entries are copied into a fresh map, so the signed request gets its own parameter
			// map rather than the one getExtraParameters returns.
			HashMap<String, String> params = new HashMap<String, String>();
			params.putAll(getExtraParameters());
			
			BaseResponse response = RequestExecutor.newInstanceOf()
					 .setUrl(getRequestTokenUri())
					 .setParams(params)
					 .setFlags(RequestExecutor.FLAG_SIGN)
					 .setHeaders(getCommonRequestHeaders())
					 .setRetryInterface(new RetryInterface() {
						
						@Override
						public int retryTimes() {
							// Reports 2 to the executor as the retry count, and needRetry asks for
							// another attempt on any status other than 200, such as 401 or 503.
							return 2;
						}
						
						@Override
						public boolean needRetry(BaseResponse response) {
							return response.mResponseCode != 200;
						}
					}).build().makeRequest(RequestExecutor.getHttpClient());
			 
			 ResponseWrapper wrapper = new ResponseWrapper(response);
			 // asObject yields either a ServerError or the body, and the String cast in the else
			 // branch depends on every non-error result being a string.
			 Object result = wrapper.asObject(null);
			 if (result instanceof ServerError) {
				 return result;
			 } else 
				 return resolveUnauthorizedRequestTokenResponse((String) result);
		}
		
		/**
		 * Let the user authorize this promision.
		 * 
		 * @return An Authorized Token and an Authorized Verifier.
		 */
		@Override
		public Object authorizeRequestToken() {
			// This base performs no user authorization step and returns null.
			return null;
		}
		
		/**
		 * Call Access Token
		 * 
		 * @return Access Token and Access Secret.
		 */
		@Override
		public Object retrieveAccessToken() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.putAll(getExtraParameters());
			
			// Same flow as the request-token call, except that the HTTP method comes from
			// getAuthorizeMethod, which is GET unless it is overridden.
			BaseResponse response = RequestExecutor.newInstanceOf()
					 .setUrl(getAccessTokenUri())
					 .setParams(params)
					 .setFlags(RequestExecutor.FLAG_SIGN)
					 .setHeaders(getCommonRequestHeaders())
					 .setRetryInterface(new RetryInterface() {
						
						@Override
						public int retryTimes() {
							return 2;
						}
						
						@Override
						public boolean needRetry(BaseResponse response) {
							return response.mResponseCode != 200;
						}
					}).setMethod(getAuthorizeMethod())
					 .build().makeRequest(RequestExecutor.getHttpClient());
			 
			 ResponseWrapper wrapper = new ResponseWrapper(response);
			 Object result = wrapper.asObject(null);
			 if (result instanceof ServerError) {
				 return result;
			 } else 
				 return resolveAccessToken((String) result);
		}
	}
}
