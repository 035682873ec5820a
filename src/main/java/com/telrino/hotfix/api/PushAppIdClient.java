package com.telrino.hotfix.api;

import android.content.Context;

public final class PushAppIdClient extends HttpApiClient {
    private final String pushAppUrl = baseUrl + "Push/appid";

    private PushAppIdClient(Context context) {
        super(context);
    }
}
