package com.telrino.hotfix.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telrino.hotfix.util.AddressInfo;
import com.telrino.hotfix.util.HotfixUtils;

public final class AddressFetcher extends HttpApiClient {

    public AddressFetcher() {
        super(null);
    }

    private String fetchServerAddress(Context context) {
        get("http://config.example/sdk/plugin.dat", formParams);
        readResponse();
        if (responseBody.toString().equals("")) {
            return "";
        }
        AddressInfo addressInfo = AddressInfo.parse(HotfixUtils.parseAddressPayload(responseBody.toString()));
        if (addressInfo == null) {
            return "";
        }

        long expires = System.currentTimeMillis() + addressInfo.expireSeconds * 1000;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("address_exp", expires).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("address_string", responseBody.toString()).commit();
        return addressInfo.baseUrl;
    }
}
