/* Stand-in for the Baidu map SDK (BaiduLBS_Android.jar). Only the members the shell calls. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
