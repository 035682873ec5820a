package com.zalrivio.lib.bigdata;

import android.content.Context;

/** Whether the user is a "mature" user of a way to pay (then it is offered first). */
public interface PayUserMaturity {
    boolean isMaturity(Context context, String methodId);

    void getMaturityFromServer(Context context);

    String getKey();
}
