/*
 * Stand-in for the ad-attribution tracker of the talvetro tool library (AdsTrackManagerInland), which reports
 * app opens and registrations to its ad servers. Not in the tree; here it keeps each report it is asked to
 * send in `reports` (event, consumer key, game id, game uid, version, channel) instead of sending it.
 */
package com.talvetro.tool.adtrack;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsTrackManagerInland {
    public static final List<String[]> reports = new CopyOnWriteArrayList<>();
    private static final AdsTrackManagerInland INSTANCE = new AdsTrackManagerInland();

    public static AdsTrackManagerInland getInstance() {
        return INSTANCE;
    }

    public void requestUrlForOpen(Activity activity, String consumerKey, String gameId, String gameUid,
                                  String version, String channel) {
        reports.add(new String[]{"open", consumerKey, gameId, gameUid, version, channel});
    }

    public void requestUrlForRegist(Activity activity, String consumerKey, String gameId, String gameUid,
                                    String version, String channel) {
        reports.add(new String[]{"regist", consumerKey, gameId, gameUid, version, channel});
    }
}
