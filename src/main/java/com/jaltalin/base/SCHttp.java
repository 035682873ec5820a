/*
 * Runs blocking HTTP GET and POST requests over HttpURLConnection and reports the outcome through
 * an SCHttpDelegate callback, using one lazily created shared object. Both methods open a fresh
 * connection on each call, with 30-second connect and read timeouts. They hand the response code
 * and body stream to Success while the stream is still open, and send any exception to Error
 * instead. The connection is disconnected in the finally block on every path.
 */
package com.jaltalin.base;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SCHttp {
    private static SCHttp s_instance = null;
    
    public static SCHttp sharedInstance()
    {
        if(s_instance == null)
        {
            s_instance = new SCHttp();
        }
        return s_instance;
    }
    
    public void HttpGet(String strUrl,SCHttpDelegate delegate) {
		URL url = null;
		HttpURLConnection httpURLConnection = null;
		try {
			url = new URL(strUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setReadTimeout(30 * 1000);
			httpURLConnection.setConnectTimeout(30 * 1000);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setRequestProperty("Accept-Charset",
					"utf-8");
			// getResponseCode sends the request and waits for the reply; for error statuses such
			// as 404, getInputStream throws, so those responses reach delegate.Error rather than
			// Success.
			int nRlt = httpURLConnection.getResponseCode();
			InputStream inputStream = httpURLConnection.getInputStream();
			if(null != delegate){
				// The delegate must read the stream inside Success, because the stream is closed
				// as soon as this call returns.
				delegate.Success(nRlt, inputStream);
			}
			inputStream.close();
		} catch (Exception e) {

			if(null != delegate){
				delegate.Error(e);
			}
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
	}
    
    
    public void HttpPost(String strUrl,String msg, SCHttpDelegate delegate) {
		URL url = null;
		HttpURLConnection httpURLConnection = null;
		try {
			// The body is encoded first so that Content-Length can carry its byte count, e.g.
			// "a=é" is 3 characters but 4 UTF-8 bytes.
			byte[] data = msg.getBytes("utf-8");
			url = new URL(strUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setReadTimeout(30 * 1000);
			httpURLConnection.setConnectTimeout(30 * 1000);
			httpURLConnection.setDoInput(true);
			// 发送POST请求必须设置允许输出
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=utf-8");
			httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
			httpURLConnection.setRequestProperty("Accept-Charset",
					"utf-8");
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(data,0,data.length);
			outputStream.flush();
			outputStream.close();
			int nRlt = httpURLConnection.getResponseCode();
			InputStream inputStream = httpURLConnection.getInputStream();
			if(null != delegate){
				delegate.Success(nRlt, inputStream);
			}
			inputStream.close();
		} catch (Exception e) {

			if(null != delegate){
				delegate.Error(e);
			}
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
	}
}
