/*
 * Forwards task-progress notifications to the static UnifyLoginPlugin.taskHandlerUnity as JSON
 * text. Each taskComplete call builds a JSON object holding the task type name, progress and
 * proportion, and sends it as an OK result; taskTransfer only logs.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unify.bean.TasktypeInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserTaskProgressCallback implements UserTaskCallback {
    final UnifyLoginPlugin plugin;

    UserTaskProgressCallback(UnifyLoginPlugin plugin) {
        this.plugin = plugin;
    }

    public void taskComplete(UserInfo userInfo, Tasktype tasktype, double progress, double proportion) {
        // tasktype must be non-null, because name() is called on it for this log line before any
        // other check.
        LogUtil.e(this.plugin.TAG, "showUserCenter setmUserTaskCallback tasktype = " + tasktype.name() + "   progress = " + progress + "   proportion = " + proportion);
        TasktypeInfo tasktypeInfo = new TasktypeInfo();
        tasktypeInfo.tasktypeName = tasktype.name();
        tasktypeInfo.progress = progress;
        tasktypeInfo.proportion = proportion;
        if (UnifyLoginPlugin.taskHandlerUnity != null) {
            JSONObject jo = new JSONObject();
            // Produces one flat object whose keys are tasktypeName, progress and proportion. On a
            // JSONException nothing is sent and only an error is logged.
            try {
                jo.put("tasktypeName", tasktype.name());
                jo.put("progress", progress);
                jo.put("proportion", proportion);
                LogUtil.d(this.plugin.TAG, "showUserCenter setmUserTaskCallback taskHandlerUnity  " + jo.toString());
                UnifyLoginPlugin.taskHandlerUnity.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, jo.toString()));
            } catch (JSONException e) {
                LogUtil.e(this.plugin.TAG, "showUserCenter setmUserTaskCallback JSONException ");
            }
        } else {
            // With no handler registered, progress updates are logged and then discarded rather
            // than queued.
            LogUtil.d(this.plugin.TAG, "showUserCenter setmUserTaskCallback taskHandlerUnity is null ");
        }
    }

    public void taskTransfer(Tasktype.TaskTransferType type, Object params, UnifyListener listener) {
        Log.e(this.plugin.TAG, "taskTransfer:");
    }
}
