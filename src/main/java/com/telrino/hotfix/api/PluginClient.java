package com.telrino.hotfix.api;

import android.content.Context;

import com.telrino.hotfix.db.DatabaseHelper;
import com.telrino.hotfix.model.PluginInfo;
import com.telrino.hotfix.util.HotfixUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PluginClient extends HttpApiClient {
    private final String pluginUrl = baseUrl + "plugin";

    public PluginClient(Context context) {
        super(context);
    }

    @SneakyThrows
    public final List<PluginInfo> listPlugins(String appids, String channelId, Context context) {
        List<PluginInfo> items = new ArrayList<PluginInfo>();
        formParams.add(new BasicNameValuePair("appids", HotfixUtils.deduplicateCommaList(appids)));
        formParams.add(new BasicNameValuePair("channel_id", channelId));
        get(pluginUrl, formParams);
        readResponse();
        JSONObject map = null;

        map = new JSONObject(responseBody.toString());
        JSONArray jsonArray = map.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PluginInfo item = new PluginInfo();

                item.setId(jsonArray.getJSONObject(i).optInt("id"));
                item.setAppId(jsonArray.getJSONObject(i).optInt("app_id"));
                item.setForceUpdate(jsonArray.getJSONObject(i).optInt("force_update"));
                item.setDownType(jsonArray.getJSONObject(i).optInt("down_type"));
                item.setIsStart(jsonArray.getJSONObject(i).optInt("is_start"));
                item.setStartTime(jsonArray.getJSONObject(i).optLong("start_time"));
                item.setEndTime(jsonArray.getJSONObject(i).optLong("end_time"));
                item.setTitle(jsonArray.getJSONObject(i).optString("title"));
                item.setUrl(jsonArray.getJSONObject(i).optString("url"));
                item.setPkg(jsonArray.getJSONObject(i).optString("pkg"));
                item.setDes(jsonArray.getJSONObject(i).optString("des"));
                item.setIsStart(jsonArray.getJSONObject(i).optInt("is_start"));
                item.setType(jsonArray.getJSONObject(i).optInt("type"));
                item.setDelOnDone(jsonArray.getJSONObject(i).optInt("del_on_done"));
                item.setVersion(jsonArray.getJSONObject(i).optInt("version"));
                item.setHfVersion(jsonArray.getJSONObject(i).optString("hf_version"));
                item.setMd5(jsonArray.getJSONObject(i).optString("md5"));
                item.setEntry(jsonArray.getJSONObject(i).optString("entry"));
                item.setChannel(jsonArray.getJSONObject(i).optString("channel_id"));
                item.setLocation(jsonArray.getJSONObject(i).optString("location"));
                item.setFileBaseName(HotfixUtils.fileNameWithoutExtension(item.getUrl()));
                item.setFileName(HotfixUtils.fileNameFromPath(item.getUrl()));
                item.setHostVersion(jsonArray.getJSONObject(i).optString("host_version"));
                item.setDelay(jsonArray.getJSONObject(i).optInt("delay"));
                DatabaseHelper.getInstance(context).getPluginDao().save(item);
                items.add(item);
            }
        }
        return items;
    }
}
