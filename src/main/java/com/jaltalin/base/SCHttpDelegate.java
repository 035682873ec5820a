/*
 * Callback pair through which SCHttp reports either a response or an exception.
 */
package com.jaltalin.base;

import java.io.InputStream;

public interface SCHttpDelegate {
	void Success(int resultCode, InputStream inputStream);
	
	void Error(Exception e);
}
