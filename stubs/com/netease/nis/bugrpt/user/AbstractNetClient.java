// Stand-in for the NetEase crash SDK (bugrpt) user.AbstractNetClient: the app-supplied uploader.
package com.netease.nis.bugrpt.user;

import android.util.Pair;

public abstract class AbstractNetClient {

    public abstract Pair<Integer, String> send(String url, String data, int timeoutMs);
}
