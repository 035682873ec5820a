package com.ixlavik.zenvidex.plugin.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.zenvidex.base.R;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The questionnaire (survey) view that IdsZenvidex makes by reflection. Asks the sdk's server for the
 * questionnaires open to this app and channel, and shows one as a web page under its title picture with a close
 * button. Answers OK with the JSONArray of questionnaires (QuestionInfo fields), CANCEL when none is open,
 * ERROR when the server fails.
 */
public class QuestionnaireView {
    static final String URL_QUESTIONNAIRE = "questionnaire/list";
    static final String URL_QUESTIONNAIRE_PAGE = "questionnaire/page";

    public void isShowQuestionnaireView(Activity activity, PluginResultHandler handler) {
        request(null, null, handler);
    }

    /** Shows the questionnaire questionnaireId; answers when the player closes it. */
    public void showQuestionnaireView(Activity activity, String questionnaireId, PluginResultHandler handler) {
        request(activity, questionnaireId, handler);
    }

    private void request(final Activity activity, String id, final PluginResultHandler handler) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("consumer_key", IdsZenvidexCache.get().getConsumerKey());
        params.put("channel_id", IdsZenvidexCache.get().getChannelId());
        if (id != null) {
            params.put("id", id);
        }
        RequestExecutor.makeRequestInBackground("GET", URL_QUESTIONNAIRE, params,
                RequestExecutor.FLAG_TOKEN | RequestExecutor.FLAG_USER_AGENT, new RequestCallback() {
            @Override
            public void onSuccess(Object resp) {
                JSONArray list;
                try {
                    list = new JSONObject(resp.toString()).getJSONArray("result");
                } catch (Exception e) {
                    onFail(new ServerError());
                    return;
                }
                if (list.length() == 0) {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
                } else if (activity == null) {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, list));
                } else {
                    show(activity, params, list, handler);
                }
            }

            @Override
            public void onFail(ServerError error) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, String.valueOf(error)));
            }
        });
    }

    private void show(Activity activity, Map<String, String> params, final JSONArray list,
                      final PluginResultHandler handler) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dgc_question_web);
        WebView webView = (WebView) dialog.findViewById(R.id.dgc_question_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Uri.Builder page = Uri.parse(RequestExecutor.RequestBuilder.wrapUrl(URL_QUESTIONNAIRE_PAGE, 0)).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            page.appendQueryParameter(e.getKey(), e.getValue());
        }
        webView.loadUrl(page.build().toString());
        dialog.findViewById(R.id.dgc_bt_question_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, list));
            }
        });
        dialog.show();
    }
}
