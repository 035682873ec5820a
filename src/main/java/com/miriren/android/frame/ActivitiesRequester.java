package com.miriren.android.frame;

import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ServerError;

import java.util.HashMap;

/** 充值中心的活动（电子钱包活动）：POST app/activities，结果交给 ActivitiesCreateListener */
public final class ActivitiesRequester {
    private static ActivitiesRequester instance;

    public static ActivitiesRequester getInstance() {
        if (instance == null) {
            instance = new ActivitiesRequester();
        }
        return instance;
    }

    public interface ActivitiesCreateListener {
        void complete(Object result);
    }

    public static class Activities {
        public String isSuccess;
        public String type;
        public String state;
        public String stitle;
        public String contents;
    }

    public static void requestActivities(HashMap<String, Object> params, final ActivitiesCreateListener listener) {
        if (params == null) {
            return;
        }
        RequestExecutor.makeRequestInBackground("POST", "app/activities", params, 1118464, Activities.class,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        listener.complete(result);
                    }

                    @Override
                    public void onFail(ServerError error) {
                        listener.complete(error);
                    }
                });
    }
}
