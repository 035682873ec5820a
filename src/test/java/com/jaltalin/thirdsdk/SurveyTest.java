package com.jaltalin.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.ixlavik.zenvidex.lib.common.QuestionInfo;
import com.jaltalin.LocalSdk;
import com.jaltalin.eShowApp.main;
import com.u776.eshow.android.JD.R;

import localserver.CoreRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** The engine's survey calls: LDSurvayAvailable and LDQuestionInvestigation, answered to ThirdSdkManager. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    @Before
    public void engineInit() throws Exception {
        LocalSdk.engineInit(Robolectric.buildActivity(main.class).setup().get());
        CoreRoutes.questionnaires.put("u776eshowjd", new JSONArray().put(questionnaire("q7", "1000")).put(questionnaire("q8", "2000")));
    }

    public static JSONObject questionnaire(String id, String channel) throws Exception {
        JSONObject q = new JSONObject();
        for (Field field : QuestionInfo.class.getFields()) {
            q.put(field.getName(), "");
        }
        return q.put("id", id).put("channel", channel).put("event_name", "survey " + id);
    }

    /** What ThirdSdkManager's survey callback heard (null if nothing within 5 s). */
    public static String heard() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("ThirdSdkManager")) {
                if (log.msg.startsWith("survey")) {
                    return log.msg;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The questionnaire's dialog once it shows (null if not within 5 s). */
    public static Dialog surveyDialog() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.findViewById(R.id.dgc_question_webView) != null) {
                return dialog;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void surveyAvailableHearsTheOpenQuestionnaire() throws Exception {
        SdkManager.LDSurvayAvailable();
        assertEquals("survey available: q7", heard());
    }

    @Test
    public void surveyAvailableWithNoneOpenIsCancelled() throws Exception {
        CoreRoutes.questionnaires.remove("u776eshowjd");
        SdkManager.LDSurvayAvailable();
        assertEquals("survey available cancelled: cancel", heard());
    }

    @Test
    public void questionInvestigationShowsThePageAndAnswersOnClose() throws Exception {
        SdkManager.LDQuestionInvestigation("q7");
        Dialog dialog = surveyDialog();
        String page = shadowOf((WebView) dialog.findViewById(R.id.dgc_question_webView)).getLastLoadedUrl();
        assertTrue(page, page.contains("/questionnaire/page?") && page.contains("id=q7"));
        assertTrue(ShadowLog.getLogsForTag("ThirdSdkManager").stream().noneMatch(log -> log.msg.startsWith("survey")));
        dialog.findViewById(R.id.dgc_bt_question_close).performClick();
        assertEquals("survey show: q7", heard());
    }
}
