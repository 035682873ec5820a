/*
 * Stand-in for the HTTP client that the iDreamSky utilities library repackages (OkHttp 3, the okhttputils
 * "zhy" request layer and the library's StringCallBack/HttpManager wrapper): requests go out for real with
 * HttpURLConnection on a worker thread, and the answer is handed to the callback on the main thread.
 */
package com.ixlavik.zenvidex.utilities.basic.thirdparty.okhttp.okhttp3;

/** One request under way. */
public interface Call {
}
