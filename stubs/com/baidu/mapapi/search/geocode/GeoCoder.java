/*
 * Stand-in for the Baidu map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder). Only the members
 * the shell calls. It needs SDKInitializer.initialize first, as the SDK does. A reverse geocode is answered
 * from the request alone (no map data here): the address parts name the coordinates' grid cell
 * (province "N<lat>", city "E<lng>", district the coordinates to 0.01 degree); coordinates outside the
 * earth's range are RESULT_NOT_FOUND. The answer comes later, on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("BDMapSDKException: you have not supplyed the global app context info from SDKInitializer.initialize(Context) function.");
        }
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null || listener == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng at = option.location;
        if (Math.abs(at.latitude) > 90 || Math.abs(at.longitude) > 180) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
            parts.province = (at.latitude >= 0 ? "N" : "S") + (int) Math.abs(at.latitude);
            parts.city = (at.longitude >= 0 ? "E" : "W") + (int) Math.abs(at.longitude);
            parts.district = String.format(Locale.US, "%.2f,%.2f", at.latitude, at.longitude);
            result.addressDetail = parts;
            result.address = parts.province + parts.city + parts.district;
        }
        final OnGetGeoCoderResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
