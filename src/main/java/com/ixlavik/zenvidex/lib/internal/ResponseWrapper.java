/*
 * Turns a finished network response (BaseResponse) into a caller-facing result: a raw string, a
 * Gson-parsed object, a Bitmap, a saved file path, or a ServerError describing the failure. Every
 * reading method checks and sets mIsConsumed first, so a wrapper can be read only once and a
 * second call throws IllegalStateException. The text decoders drain and close the body stream,
 * then sort the response by empty body, timeout flag, exception flag, HTTP 200, 4xx, and any other
 * code, in that order. Error details are looked up by key through ResourceManager, and some paths
 * return shared static ServerError instances instead of new ones. HTML pages sent with a 400 are
 * reported on the main thread to a plugin named "dlog" when one is registered.
 */
package com.ixlavik.zenvidex.lib.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.request.BaseRequest;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseWrapper {
    private static final String TAG = "ResponseWrapper";
    private BaseResponse mResponse;
    /**
     * Set by the first call to asObject, asObject2, asBitmap, asFile or consume, and never reset.
     */
    private boolean mIsConsumed;
    /**
     * The request that produced this response, taken from the response at construction.
     */
    BaseRequest mRequest;
    /**
     * err_code used for failures that carry no HTTP or server code, such as timeouts, empty bodies
     * and parse failures.
     */
    public static final int ERROR_CODE_UNSET = -75124;
    /**
     * These shared instances are returned as-is by asObject2, asObject(Type) and asBitmap, and in
     * some paths of asObject(Class). Every caller gets the same object, so a caller that changes
     * its fields changes them for every later return.
     */
    public static final ServerError TIMEOUT_ERROR = new ServerError();
    public static final ServerError IO_ERROR = new ServerError();
    public static final ServerError PARSE_JSON_OBJECT_ERROR = new ServerError();
    public static final ServerError DATA_ERROR = new ServerError();
    public static final ServerError SHIT_LIKE_CMCC_ERROR = new ServerError();
    /**
     * Bound to the main looper, so work passed to post runs on the UI thread whichever thread
     * called in.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    static {
        // Runs once at class load. IO_ERROR and DATA_ERROR take their text from ResourceManager
        // here, so IdsZenvidexCache and ResourceManager must be usable before ResponseWrapper is
        // first touched. Their text is then fixed, unlike getGlobalString, which looks up on every
        // call.
        TIMEOUT_ERROR.err_code = ERROR_CODE_UNSET;
        TIMEOUT_ERROR.err_detail = "Timeout error";
        IO_ERROR.err_code = ERROR_CODE_UNSET;
        ResourceManager resourceManager = ResourceManager.getGlobal(IdsZenvidexCache.get().getApplicationContext());
        IO_ERROR.err_detail = resourceManager.getString("NETWORK_ERROR");
        PARSE_JSON_OBJECT_ERROR.err_code = ERROR_CODE_UNSET;
        PARSE_JSON_OBJECT_ERROR.err_detail = "Parse JSON object error";
        DATA_ERROR.err_code = ERROR_CODE_UNSET;
        DATA_ERROR.err_detail = resourceManager.getString("DATA_ERROR");
        SHIT_LIKE_CMCC_ERROR.err_code = ERROR_CODE_UNSET;
        SHIT_LIKE_CMCC_ERROR.err_detail = "Please reset your network, don't use Hot Spot like CMCC";
    }

    /**
     * response must be non-null, because its request is read at once.
     */
    public ResponseWrapper(BaseResponse response) {
        mResponse = response;
        mRequest = mResponse.mBaseRequest;
    }

    /**
     * Decodes the body for a Class target. It returns the raw text when clazz is null or String, a
     * Gson instance of clazz on success, or a ServerError whose detail usually ends in "(code)".
     * Most errors here are freshly built. Only failures inside createResponseSuccessObject return
     * the shared PARSE_JSON_OBJECT_ERROR.
     */
    @SuppressWarnings("all")
    public Object asObject(Class<?> clazz) {
        if (mIsConsumed) {
            throw new IllegalStateException("The response has been consumed.");
        }
        mIsConsumed = true;

        BaseResponse response = mResponse;
        int code = response.mResponseCode;
        Object resObj = null;
        InputStream is = response.mResponseStream;
        // Reading drains and closes the stream before any flag is checked. A read IOException
        // yields null, which the empty-body branch below handles.
        String str = getInputStreamAsString(is);

        // The empty-body check comes before the timeout and exception flags. An empty 200 returns
        // "" as a successful string. A read failure (null), or an empty body with any other code,
        // gives DATA_ERROR with the code; for example an empty 204 gives a detail of the
        // DATA_ERROR text plus "(204)".
        if (str == null || TextUtils.isEmpty(str)) {
            // str != null separates "body was empty" from "body could not be read".
            if (200 == code && str != null) {
                return str;
            }

            resObj = new ServerError();
            ((ServerError) resObj).err_code = ERROR_CODE_UNSET;
            ((ServerError) resObj).err_detail = getGlobalString("DATA_ERROR") + "(" + code + ")";
            return resObj;
        }

        // Reached only with a non-empty body, so a timeout that still delivered text is reported
        // as a timeout.
        if (response.isTimeout) { // IO Timeout
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, response.getUrl() + "---" + "[TIMEOUT], " + code);
            }
            resObj = new ServerError();
            ((ServerError) resObj).err_code = ERROR_CODE_UNSET;
            ((ServerError) resObj).err_detail = getGlobalString("TIMEOUT_ERROR") + "(" + code + ")";
            return resObj;
        }

        if (response.isException) { // IO Error
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, response.getUrl() + "---" + "[EXCEPTION], " + code);
                response.exception.printStackTrace();
            }
            resObj = new ServerError();
            ((ServerError) resObj).err_code = ERROR_CODE_UNSET;
            ((ServerError) resObj).err_detail = getGlobalString("SERVER_ERROR") + "(" + code + ")";
            return resObj;
        }

        if (IdsZenvidexConfig.DEBUG_VERSION) {
            Log.i(TAG, response.getUrl() + "---" + str + ", " + code);
        }

        // On a 200, the body must be JSON unless the caller wants a String.
        if (code == 200) {
            try {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(str);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Text that is not JSON is still a valid result for String or null targets;
                    // any other target gets PARSE_DATA_ERROR.
                    if (clazz == null || clazz.equals(String.class)) {
                        resObj = str;
                    } else {
                        resObj = new ServerError();
                        ((ServerError) resObj).err_code = ERROR_CODE_UNSET;
                        ((ServerError) resObj).err_detail = getGlobalString("PARSE_DATA_ERROR") + "(" + code + ")";
                    }
                    return resObj;
                }

                // Counts as success when the body has no "api_version" key, or when its "code"
                // equals "E00000000". For example,
                // {"api_version":"2","code":"E00000000","result":{}} is decoded, while
                // {"api_version":"2","code":"E12"} falls through to the error branch below.
                if (!resultObj.has("api_version")
                        || (resultObj.has("code") && resultObj.getString("code").equals("E00000000"))) {
                    resObj = this.createResponseSuccessObject(clazz, str, code, resultObj);
                    return resObj;
                }
                try {
                    // Parses the same text again, so resultObj is unchanged.
                    resultObj = new JSONObject(str);
                    if (resultObj.has("code")) {
                        // getString("desc") throws when "desc" is missing. The catch below then
                        // skips to the generic PARSE_DATA_ERROR.
                        LogUtil.e(TAG, "code=" + resultObj.getString("code") + ",desc=" + resultObj.getString("desc"));
                        ServerError error = new ServerError();
                        try {
                            // A purely numeric code such as "401" becomes err_code 401. A code
                            // like "E10000001" throws NumberFormatException and leaves
                            // ERROR_CODE_UNSET.
                            error.err_code = Integer.valueOf(resultObj.getString("code"));
                        } catch (NumberFormatException e) {
                            error.err_code = ERROR_CODE_UNSET;
                        }
                        error.err_detail = resultObj.getString("desc");
                        return error;
                    }
                } catch (Exception e) {
                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                        Log.i(TAG, e.getMessage());
                    }
                }

                // Reached when a versioned, non-success body has no "code" key, or reading its
                // fields failed.
                resObj = new ServerError();
                ((ServerError) resObj).err_code = ERROR_CODE_UNSET;
                ((ServerError) resObj).err_detail = getGlobalString("PARSE_DATA_ERROR") + "(" + code + ")";
                return resObj;
            } catch (JSONException e) {
                e.printStackTrace();
                resObj = new ServerError();
                ((ServerError) resObj).err_code = ERROR_CODE_UNSET;
                ((ServerError) resObj).err_detail = getGlobalString("PARSE_DATA_ERROR") + "(" + code + ")";
                return resObj;
            }
        }

        // Create Error Object
        if (code >= 400 && code <= 499) {
            // 408 is answered before the body is looked at, as SERVER_ERROR with the code in both
            // detail and err_code.
            if (408 == code) {
                resObj = new ServerError();
                ((ServerError) resObj).err_detail = getGlobalString("SERVER_ERROR") + "(" + code + ")";
                ((ServerError) resObj).err_code = code;
                return resObj;
            }
            try {
                // Gson is tried only when both field names appear in the text. Otherwise a
                // JsonSyntaxException is thrown on purpose to reach the fallback in the catch.
                if (str.contains("err_code") && str.contains("err_detail")) {
                    Gson gson = new Gson();
                    resObj = gson.fromJson(str, ServerError.class);
                } else {
                    throw new JsonSyntaxException("json is not a valid representation for an object of type");
                }
            } catch (Exception e) {
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    e.printStackTrace();
                }
                resObj = new ServerError();

                // 403 always maps to DATA_ERROR, whatever the body says.
                if (403 == code) {
                    ((ServerError) resObj).err_detail = getGlobalString("DATA_ERROR") + "(" + code + ")";
                    ((ServerError) resObj).err_code = code;
                } else {
                    // A 400 whose body contains "<html>" gets SERVER_ERROR and is reported to
                    // tracking. Any other 4xx keeps the raw body as detail; for example a 404 with
                    // body "Not Found" gives err_code 404 and err_detail "Not Found".
                    if (400 == code && str.contains("<html>")) {
                        ((ServerError) resObj).err_detail = getGlobalString("SERVER_ERROR") + "(" + code + ")";
                        dlogServerErrorTrack("asObject(glass)", code, str);
                    } else {
                        ((ServerError) resObj).err_detail = str;
                    }
                    ((ServerError) resObj).err_code = code;
                }
            }
        } else {
            // Covers every non-200 code outside 400–499, such as 3xx, 5xx, 600 and 601. Only 600
            // and 601 get their own verification-code messages.
            if (600 == code) {
                resObj = getGlobalString("VERIFYCODE_INVALID") + "(" + code + ")";
            }
            if (601 == code) {
                resObj = getGlobalString("VERIFYCODE_ERROR") + "(" + code + ")";
            }
            // resObj is still null here unless 600 or 601 set a message. So a 500 gets the
            // DATA_ERROR text plus "(500)", with err_code 500.
            String detail = resObj instanceof String ? (String) resObj : getGlobalString("DATA_ERROR") + "(" + code + ")";
            resObj = new ServerError();
            ((ServerError) resObj).err_detail = detail;
            ((ServerError) resObj).err_code = code;
        }
        return resObj;
    }

    /**
     * Variant of asObject(Class) that returns shared static errors for empty, unreadable, non-JSON
     * and timed-out responses, and adds no "(code)" suffix to 4xx and other details.
     */
    @SuppressWarnings("all")
    public Object asObject2(Class<?> clazz) {
        if (mIsConsumed) {
            throw new IllegalStateException("The response has been consumed.");
        }
        mIsConsumed = true;

        BaseResponse response = mResponse;
        int code = response.mResponseCode;
        // getInputStreamAsString2 returns "" rather than null on a read failure, so failures and
        // empty bodies share the next branch.
        String str = getInputStreamAsString2(response.mResponseStream);

        // Unlike asObject, an empty 200 is an error here, not an empty string.
        if (str == null || TextUtils.isEmpty(str)) {
            return IO_ERROR;
        }

        if (response.isTimeout) { // Timeout
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, response.getUrl() + "---" + "[TIMEOUT], " + code);
            }
            return TIMEOUT_ERROR;
        }

        if (response.isException) { // EXCEPTION
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, response.getUrl() + "---" + "[EXCEPTION], " + code);
                response.exception.printStackTrace();
            }
            return IO_ERROR;
        }

        if (IdsZenvidexConfig.DEBUG_VERSION) {
            Log.i(TAG, response.getUrl() + "---" + str + ", " + code);
        }

        if (code == 200) {
            JSONObject resultObj = null;
            try {
                try {
                    resultObj = new JSONObject(str);
                } catch (Exception e) {
                    // Non-JSON 200 bodies give IO_ERROR for every clazz, including String.
                    return IO_ERROR;
                }

                if (!resultObj.has("api_version")
                        || (resultObj.has("code") && resultObj.getString("code").equals("E00000000"))) {
                    // For String or null targets, a "ret" of 1000 becomes a ServerError with
                    // err_code 1000 and the VERIFYCODE_NOTICE text. Any other value returns the
                    // raw text. optInt yields 0 when "ret" is missing, so a body without it
                    // returns the text.
                    if (clazz == null || clazz.equals(String.class)) {
                        Log.d("ResponseWrapper", "verfiycode response json:" + resultObj.toString());
                        try {
                            int status = resultObj.optInt("ret");
                            resultObj.optString("msg");
                            if (1000 == status) {
                                ServerError error = new ServerError();
                                error.err_code = status;
                                error.err_detail = this.getGlobalString("VERIFYCODE_NOTICE");
                                return error;
                            }
                        } catch (Exception e3) {
                        }
                        return str;
                    }

                    Gson gson = new Gson();
                    try {
                        // When "result" exists, only its value is mapped to clazz. A primitive or
                        // JSON null "result" is neither JSONObject nor JSONArray, so it gives
                        // PARSE_JSON_OBJECT_ERROR.
                        if (resultObj.has("result")) {
                            Object temp = resultObj.get("result");
                            if (temp instanceof JSONObject) {
                                return gson.fromJson(((JSONObject) temp).toString(), clazz);
                            } else if (temp instanceof JSONArray) {
                                return gson.fromJson(((JSONArray) temp).toString(), clazz);
                            }
                            return PARSE_JSON_OBJECT_ERROR;
                        }
                        // Without "result", the same ret == 1000 check applies, then the whole
                        // body is mapped to clazz.
                        Log.d("ResponseWrapper", "verfiycode response json:" + resultObj.toString());
                        try {
                            int status = resultObj.optInt("ret");
                            resultObj.optString("msg");
                            if (1000 == status) {
                                ServerError error = new ServerError();
                                error.err_code = status;
                                error.err_detail = this.getGlobalString("VERIFYCODE_NOTICE");
                                return error;
                            }
                        } catch (Exception e5) {
                        }
                        return gson.fromJson(str, clazz);
                    } catch (Exception e) {
                        try {
                            return gson.fromJson(str, clazz);
                        } catch (Exception e2) {
                            try {
                                // Last resort: a body with an "error" key becomes a ServerError
                                // carrying the HTTP code (200) and "msg". A missing "msg" throws
                                // and ends in PARSE_JSON_OBJECT_ERROR.
                                resultObj = new JSONObject(str);
                                if (resultObj.has("error")) {
                                    ServerError error = new ServerError();
                                    error.err_code = code;
                                    error.err_detail = resultObj.getString("msg");
                                    return error;
                                }
                            } catch (Exception e3) {
                                if (IdsZenvidexConfig.DEBUG_VERSION) {
                                    Log.i(TAG, e3.getMessage());
                                }
                            }
                            return PARSE_JSON_OBJECT_ERROR;
                        }
                    }
                }
                // Versioned, non-success body. Unlike asObject, err_code is not assigned here,
                // only the "desc" text.
                try {
                    resultObj = new JSONObject(str);
                    if (resultObj.has("code")) {
                        LogUtil.e(TAG, "code=" + resultObj.getString("code") + ",desc=" + resultObj.getString("desc"));
                        ServerError error = new ServerError();
                        error.err_detail = resultObj.getString("desc");
                        return error;
                    }
                } catch (Exception e) {
                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                        Log.i(TAG, e.getMessage());
                    }
                }
                return PARSE_JSON_OBJECT_ERROR;
            } catch (JSONException e) {
                e.printStackTrace();
                return PARSE_JSON_OBJECT_ERROR;
            }
        }

        // No 408 special case here, so a 408 goes through the same body parsing as other 4xx
        // codes.
        if (code >= 400 && code <= 499) {
            Object resObj = null;
            try {
                if (str.contains("err_code") && str.contains("err_detail")) {
                    Gson gson = new Gson();
                    resObj = gson.fromJson(str, ServerError.class);
                } else {
                    throw new JsonSyntaxException("json is not a valid representation for an object of type");
                }
            } catch (Exception e) {
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    e.printStackTrace();
                }
                resObj = new ServerError();
                if (403 == code) {
                    ((ServerError) resObj).err_detail = getGlobalString("DATA_ERROR");
                    ((ServerError) resObj).err_code = code;
                } else {
                    if (400 == code && str.contains("<html>")) {
                        ((ServerError) resObj).err_detail = getGlobalString("SERVER_ERROR") + "(" + code + ")";
                        this.dlogServerErrorTrack("asObject2(glass)", code, str);
                    } else {
                        ((ServerError) resObj).err_detail = str;
                    }
                    ((ServerError) resObj).err_code = code;
                }
            }
            return resObj;
        } else {
            // Any other code keeps the raw body as detail unless it is 600 or 601; for example a
            // 502 with body "Bad Gateway" gives err_code 502 and detail "Bad Gateway".
            Object resObj = str;
            if (600 == code) {
                resObj = getGlobalString("VERIFYCODE_INVALID");
            }
            if (601 == code) {
                resObj = getGlobalString("VERIFYCODE_ERROR");
            }
            ServerError error = new ServerError();
            // resObj holds a String in each branch above, so the cast holds.
            error.err_detail = (String) resObj;
            error.err_code = code;
            return error;
        }
    }

    /**
     * Success path for asObject(Class). String and null targets go through the ret == 1000 check.
     * Other targets are mapped from "result" if present, else from the whole body. Gson failures
     * fall back to a whole-body parse, then an "error"/"msg" check, then the shared
     * PARSE_JSON_OBJECT_ERROR.
     */
    @SuppressWarnings("all")
    private Object createResponseSuccessObject(Class<?> clazz, String str, int code, JSONObject resultObj) {
        Gson gson;
        if (clazz == null || clazz.equals(String.class)) {
            return this.createVerifyCodeServerError(str, resultObj);
        }
        gson = new Gson();
        try {
            if (resultObj.has("result")) {
                Object temp = resultObj.get("result");
                if (temp instanceof JSONObject) {
                    return gson.fromJson(((JSONObject) temp).toString(), clazz);
                } else if (temp instanceof JSONArray) {
                    return gson.fromJson(((JSONArray) temp).toString(), clazz);
                }
                return PARSE_JSON_OBJECT_ERROR;
            } else {
                // An exception from this call, including a Gson failure, lands in the catch below
                // and starts the whole-body retry.
                return createVerifyCodeServerError(clazz, str, resultObj, gson);
            }
        } catch (Exception e) {
            try {
                return gson.fromJson(str, clazz);
            } catch (Exception e2) {
                try {
                    resultObj = new JSONObject(str);
                    if (resultObj.has("error")) {
                        ServerError error = new ServerError();
                        error.err_code = code;
                        error.err_detail = resultObj.getString("msg");
                        return error;
                    }
                } catch (Exception e3) {
                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                        Log.i(TAG, e3.getMessage());
                    }
                }
                return PARSE_JSON_OBJECT_ERROR;
            }
        }
    }

    /**
     * ret == 1000 gives a ServerError with the VERIFYCODE_NOTICE text; any other value, including
     * a missing "ret" read as 0, returns the raw text.
     */
    private Object createVerifyCodeServerError(String str, JSONObject resultObj) {
        Object resObj;
        Log.d("ResponseWrapper", "verfiycode response json:" + resultObj.toString());
        try {
            int status = resultObj.optInt("ret");
            resultObj.optString("msg");
            if (1000 == status) {
                ServerError error = new ServerError();
                error.err_code = status;
                error.err_detail = this.getGlobalString("VERIFYCODE_NOTICE");
                resObj = error;
            } else {
                resObj = str;
            }
        } catch (Exception e4) {
            resObj = str;
        }
        return resObj;
    }

    /**
     * Same ret check, but any other value maps the whole body to clazz with Gson. Parse exceptions
     * are not caught here and reach the caller's catch.
     */
    private Object createVerifyCodeServerError(Class<?> clazz, String str, JSONObject resultObj, Gson gson) {
        Object resObj;
        Log.d("ResponseWrapper", "verfiycode response json:" + resultObj.toString());
        try {
            int status = resultObj.optInt("ret");
            resultObj.optString("msg");
            if (1000 == status) {
                ServerError error = new ServerError();
                error.err_code = status;
                error.err_detail = this.getGlobalString("VERIFYCODE_NOTICE");
                resObj = error;
            } else {
                resObj = gson.fromJson(str, clazz);
            }
        } catch (Exception e5) {
            // Repeats the parse; a second exception leaves this method.
            resObj = gson.fromJson(str, clazz);
        }
        return resObj;
    }

    /**
     * Variant taking a reflect Type, so Gson can build generic targets such as a list of a bean
     * type. A null type returns the raw text. 4xx bodies are handed to Gson without checking for
     * field names. Any other code keeps the raw body as detail, with no 600/601 mapping.
     */
    public Object asObject(Type type) {
        if (mIsConsumed) {
            throw new IllegalStateException("The response has been consumed.");
        }
        mIsConsumed = true;

        BaseResponse response = mResponse;
        int code = response.mResponseCode;
        Object resObj = null;

        InputStream is = response.mResponseStream;
        String str = getInputStreamAsString(is);
        // An empty 200 returns ""; any other empty or unreadable body returns the shared IO_ERROR.
        if (str == null || TextUtils.isEmpty(str)) {
            if (200 == code && str != null) {
                return (String) str;
            } else {
                resObj = IO_ERROR;
            }
            return resObj;
        }

        Header[] headers = response.mAllHeaders;
        if (headers != null && headers.length <= 0) {
            for (Header h : headers) {
                String n = h.getName();
                if (n != null && n.equalsIgnoreCase("ServerInfo")) {
                    break;
                }
            }
        }
        if (response.isTimeout) {
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, response.getUrl() + "---" + "[TIMEOUT], " + code);
            }
            return TIMEOUT_ERROR;
        }

        if (response.isException) {
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, response.getUrl() + "---" + "[EXCEPTION], " + code);
                response.exception.printStackTrace();
            }
            return IO_ERROR;
        }

        if (IdsZenvidexConfig.DEBUG_VERSION) {
            Log.i(TAG, response.getUrl() + "---" + str + ", " + code);
        }

        if (code == 200) {
            try {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(str);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-JSON text is accepted only for a null type.
                    if (type == null) {
                        resObj = str;
                    } else {
                        resObj = PARSE_JSON_OBJECT_ERROR;
                    }
                    return resObj;
                }

                if (!resultObj.has("api_version")
                        || (resultObj.has("code") && resultObj.getString("code").equals("E00000000"))) {
                    // With a null type, a success body is returned as text, with no ret == 1000
                    // check.
                    if (type == null) {
                        resObj = str;
                    } else {
                        Gson gson = new Gson();
                        try {
                            if (resultObj.has("result")) {
                                Object temp = resultObj.get("result");
                                if (temp instanceof JSONObject) {
                                    return gson.fromJson(((JSONObject) temp).toString(), type);
                                } else if (temp instanceof JSONArray) {
                                    return gson.fromJson(((JSONArray) temp).toString(), type);
                                }
                                return PARSE_JSON_OBJECT_ERROR;
                            }
                            return gson.fromJson(str, type);
                        } catch (Exception e) {
                            try {
                                return gson.fromJson(str, type);
                            } catch (Exception e2) {
                                try {
                                    resultObj = new JSONObject(str);
                                    if (resultObj.has("error")) {
                                        ServerError error = new ServerError();
                                        error.err_code = code;
                                        error.err_detail = resultObj.getString("msg");
                                        return error;
                                    }
                                } catch (Exception e3) {
                                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                                        Log.i(TAG, e3.getMessage());
                                    }
                                }
                                return PARSE_JSON_OBJECT_ERROR;
                            }
                        }
                    }
                } else {
                    // Versioned, non-success body: "desc" becomes the detail and err_code is not
                    // assigned.
                    try {
                        resultObj = new JSONObject(str);
                        if (resultObj.has("code")) {
                            LogUtil.e(TAG, "code=" + resultObj.getString("code") + ",desc=" + resultObj.getString("desc"));
                            ServerError error = new ServerError();
                            error.err_detail = resultObj.getString("desc");
                            return error;
                        }
                    } catch (Exception e) {
                        if (IdsZenvidexConfig.DEBUG_VERSION) {
                            Log.i(TAG, e.getMessage());
                        }
                    }
                    resObj = PARSE_JSON_OBJECT_ERROR;
                }
                // Reached only when the type is null on success (the raw text) or when the error
                // branch fell through.
                return resObj;
            } catch (JSONException e) {
                e.printStackTrace();
                resObj = PARSE_JSON_OBJECT_ERROR;
            }
            return resObj;
        }

        if (code >= 400 && code <= 499) {
            if (408 == code) {
                resObj = new ServerError();
                ((ServerError) resObj).err_detail = getGlobalString("SERVER_ERROR") + "(" + code + ")";
                ((ServerError) resObj).err_code = code;
                return resObj;
            }
            // Any 4xx body that Gson can map to ServerError is returned as-is, even without
            // err_code or err_detail keys. Only a Gson failure uses the fallback below.
            try {
                Gson gson = new Gson();
                resObj = gson.fromJson(str, ServerError.class);
            } catch (Exception e) {
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    e.printStackTrace();
                }
                resObj = new ServerError();
                // 403 uses a fixed literal detail here instead of a resource lookup.
                if (403 == code) {
                    ((ServerError) resObj).err_detail = "网络错误";
                    ((ServerError) resObj).err_code = code;
                } else {
                    if (400 == code && str.contains("<html>")) {
                        ((ServerError) resObj).err_detail = getGlobalString("SERVER_ERROR") + "(" + code + ")";
                        this.dlogServerErrorTrack("asObject(type)", code, str);
                    } else {
                        ((ServerError) resObj).err_detail = str;
                    }
                    ((ServerError) resObj).err_code = code;
                }
            }
        } else {
            // Every other non-200 code keeps the raw body as detail.
            resObj = new ServerError();
            ((ServerError) resObj).err_detail = str;
            ((ServerError) resObj).err_code = code;
        }
        return resObj;
    }

    /**
     * Decodes the body as an image without reading it as text. After the null check, the stream is
     * closed on every exit.
     */
    public Object asBitmap() {
        if (mIsConsumed) {
            throw new IllegalStateException("The response has been consumed.");
        }
        mIsConsumed = true;

        BaseResponse response = mResponse;
        if (response == null) {
            return IO_ERROR;
        }

        int code = response.mResponseCode;

        if (response.isTimeout) { // IO Timeout
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, response.getUrl() + "---" + "[TIMEOUT], " + code);
            }
            closeQuietly(response.mResponseStream);
            return TIMEOUT_ERROR;
        }

        if (response.isException) { // IO Error
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, response.getUrl() + "---" + "[EXCEPTION], " + code);
            }
            closeQuietly(response.mResponseStream);
            return IO_ERROR;
        }

        Object resObj;
        if (code == 200) {
            // decodeStream returns null for data it cannot decode, such as an HTML page sent with
            // 200. That case falls through and becomes ServerError(200, "Decode bitmap error").
            Bitmap bitmap = BitmapFactory.decodeStream(response.mResponseStream);
            if (bitmap != null) {
                closeQuietly(response.mResponseStream);
                return bitmap;
            }
        }
        closeQuietly(response.mResponseStream);

        // After a failed decode or a non-200 code, only 408 gets SERVER_ERROR. Every other code,
        // 200 included, gets "Decode bitmap error" with that code.
        if (408 == code) {
            resObj = new ServerError();
            ((ServerError) resObj).err_detail = getGlobalString("SERVER_ERROR") + "(" + code + ")";
            ((ServerError) resObj).err_code = code;
            return resObj;
        } else {
            resObj = new ServerError();
            ((ServerError) resObj).err_code = code;
            ((ServerError) resObj).err_detail = "Decode bitmap error";
            return resObj;
        }
    }

    /**
     * Saves a 200 body to fileName and returns fileName. Timeout, exception, non-200 and save
     * failure all return null with no error detail. This method does not close the response stream
     * on any path.
     */
    public String asFile(String fileName) {
        if (mIsConsumed) {
            throw new IllegalStateException("The response has been consumed.");
        }

        mIsConsumed = true;

        BaseResponse resp = mResponse;
        int code = resp.mResponseCode;
        boolean isTimeout = resp.isTimeout;
        boolean isException = resp.isException;

        if (isTimeout) {
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, resp.getUrl() + "---" + "[TIMEOUT], " + code);
            }
            return null;
        }

        if (isException) { // IO Error
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i(TAG, resp.getUrl() + "---" + "[EXCEPTION], " + code);
            }
            return null;
        }

        if (code == 200) { // OK
            try {
                // Any exception while saving is reported only as a null result.
                Utils.saveStreamAndLeaveInputOpen(mResponse.mResponseStream, fileName);
                return fileName;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * For callers that don't want the body: marks the wrapper read and closes the stream, ignoring
     * any close error.
     */
    public void consume() {
        if (mIsConsumed) {
            throw new IllegalStateException("The response has been consumed.");
        }
        mIsConsumed = true;

        final InputStream is = mResponse.mResponseStream;
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Buffers the whole body in memory, 1 KB at a time. It returns "" for a null stream and null
     * on an IOException, including an unsupported charset name. Both streams are closed in
     * finally. The n > 0 test ends at -1, since read with a non-empty buffer blocks until it
     * returns at least one byte or -1.
     */
    private static String getInputStreamAsString(InputStream is, String charsetName) {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream os = null;
        int n = 0;
        byte[] buffer = new byte[1024];

        try {
            os = new ByteArrayOutputStream(1024);
            n = is.read(buffer);
            while (n > 0) {
                os.write(buffer, 0, n);
                n = is.read(buffer);
            }
            return os.toString(charsetName);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }

            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Same reading as getInputStreamAsString, but it returns "" on an IOException, so callers
     * cannot tell a read failure from an empty body.
     */
    private static String getInputStreamAsString2(InputStream inputStream, String charsetName) {
        if (inputStream == null) {
            return "";
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len;
        byte[] buffer = new byte[1024];
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toString(charsetName);
        } catch (IOException e) {
        } finally {
            try {
                byteArrayOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The body is always decoded as UTF-8.
     */
    private static String getInputStreamAsString(InputStream is) {
        return getInputStreamAsString(is, "UTF-8");
    }

    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    private static String getInputStreamAsString2(InputStream is) {
        return getInputStreamAsString2(is, "UTF-8");
    }

    /**
     * Looks the key up on every call. When no ResourceManager is available it yields "", so a
     * detail becomes just "(500)".
     */
    private String getGlobalString(String key) {
        ResourceManager rm = ResourceManager.getGlobal(IdsZenvidexCache.get().getApplicationContext());
        return rm != null ? rm.getString(key) : "";
    }

    /**
     * Queues the runnable on the main thread. It runs later, never before this method returns.
     */
    public void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /**
     * Reports a server error to the "dlog" plugin as a "LDSDK_ServerError" event with the method
     * tag and "code:body". For example, code 400 with an HTML page sends "400:<html>…". Nothing is
     * sent when no plugin is found.
     */
    private void dlogServerErrorTrack(final String method, final int code, final String msg) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // The plugin lookup happens inside the runnable, on the main thread, each time an
                // error is reported.
                PluginInterface dlog = PluginManager.getDefault(null).findPlugin("dlog");
                if (dlog != null) {
                    dlog.invoke("CustomEvent", new Class[]{String.class, String.class, String.class},
                            new Object[]{"LDSDK_ServerError", method, code + ":" + msg});
                }
            }
        });
    }
}
