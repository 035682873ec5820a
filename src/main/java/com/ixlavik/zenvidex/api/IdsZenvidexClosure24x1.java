package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class IdsZenvidexClosure24x1 implements PluginResultHandler{

    final IdsZenvidexClosure24 task;

    IdsZenvidexClosure24x1(IdsZenvidexClosure24 task){
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        if (result.getStatus() == PluginResult.Status.OK) {
            if (task.callBack != null)
                task.callBack.onSucceeded(result.getMessage());
        } else {
            if (task.callBack != null)
                task.callBack.onFailed(result.getMessage());
        }
    }
}
