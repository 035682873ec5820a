/*
 * Holds the accounts that have logged in, loaded once from private SharedPreferences and written
 * back as an encrypted JSON array. The singleton constructor decrypts the stored string via
 * readAccountString, parses each array element with Gson into UnifyLoginResult and fills the
 * in-memory list. addAccountToLocal and saveRamData go the other way, through
 * createStrByAccountList and writeAccountString. removeAccount changes only the list, so
 * saveRamData has to follow for a removal to be stored.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class LocalAccounts {
    private final String tag = "LocalAccounts";
    private final String KEY_ACCOUNTS = "unifyaccounts";
    private static byte[] sysn = new byte[0];
    private static LocalAccounts instance;
    List<UnifyLoginResult> unifyLoginResultList = new ArrayList<UnifyLoginResult>();
    private SharedPreferences mUnifyAccountPreferences;


    private LocalAccounts() {
        //从sp里读取账号列表
        mUnifyAccountPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("UnifyAccounts", Context.MODE_PRIVATE);
        readAccounts();
    }

    //线程安全的get
    public static synchronized LocalAccounts getInstance() {
        // Storage is read only when the instance is first created; later calls reuse the loaded
        // list.
        synchronized (sysn) {
            if (instance == null) {
                instance = new LocalAccounts();
            }
        }
        return instance;
    }

    private void readAccounts() {
        //解密sp内容
        String accountstr = readAccountString();

        //反序列化
        Gson gson = new Gson();
        // With nothing stored, the list stays empty.
        if (!TextUtils.isEmpty(accountstr)) {
            try {
                JSONArray jsonArray = new JSONArray(accountstr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is itself a JSON string, matching how
                    // createStrByAccountList writes every account with put(String).
                    UnifyLoginResult unifyLoginResult = gson.fromJson(jsonArray.getString(i), UnifyLoginResult.class);
                    // An element equal (by UnifyLoginResult.equals) to one already read replaces
                    // it and moves to the end.
                    if (unifyLoginResultList.contains(unifyLoginResult)) unifyLoginResultList.remove(unifyLoginResult);
                    unifyLoginResultList.add(unifyLoginResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public String readAccountString() {
        String accountstr = null;
        // Builds the same string that writeAccountString passes to CryptUtils; the two builders
        // are kept identical so stored data is decrypted with what encrypted it.
        StringBuilder sb = new StringBuilder();
        sb.append("le");
        sb.append("dou");
        sb.append("_");
        sb.append("acc");
        sb.append("oun");
        sb.append("ts");
        sb.append("+!");
        sb.append("@#$");
        sb.append("%^");
        // Returns null when nothing is stored under KEY_ACCOUNTS.
        String content = mUnifyAccountPreferences.getString(KEY_ACCOUNTS, null);
        if (!TextUtils.isEmpty(content)) accountstr = new CryptUtils(sb.toString()).decrypt(content);
        return accountstr;
    }

    public void addAccountToLocal(UnifyLoginResult unifyLoginResult) {
        //是否有重复
        if (unifyLoginResultList.contains(unifyLoginResult))
            unifyLoginResultList.remove(unifyLoginResult);
        unifyLoginResultList.add(unifyLoginResult);
        //倒序 新的在前
        Collections.sort(unifyLoginResultList, new Comparator<UnifyLoginResult>() {
            @Override
            public int compare(UnifyLoginResult o1, UnifyLoginResult o2) {
                // Sorts newest first. For last_login_time 5 and 9, comparing 9 to 5 gives -1, so 9
                // comes first. Equal times keep their order because Collections.sort is stable.
                if (o1.account.last_login_time
                        == o2.account.last_login_time) {
                    return 0;
                } else if (o1.account.last_login_time
                        > o2.account.last_login_time) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        Gson gson = new Gson();
        String accountsStr = gson.toJson(unifyLoginResult);
        //先转json 塞到jsonarray然后 再序列化 然后写到sp
        JSONArray jsonArray = createStrByAccountList();
        Log.i(tag,"===>" + jsonArray.toString());
        writeAccountString(jsonArray.toString());
    }

    private JSONArray createStrByAccountList() {
        JSONArray jsonArray = new JSONArray();
        for (UnifyLoginResult unifyLoginResult : unifyLoginResultList) {
            Gson gson = new Gson();
            String accountsStr = gson.toJson(unifyLoginResult);
            jsonArray.put(accountsStr);
        }
        return jsonArray;
    }

    public void writeAccountString(String accountsStr) {
        StringBuilder sb = new StringBuilder();
        sb.append("le");
        sb.append("dou");
        sb.append("_");
        sb.append("acc");
        sb.append("oun");
        sb.append("ts");
        sb.append("+!");
        sb.append("@#$");
        sb.append("%^");

        String afterE = new CryptUtils(sb.toString()).encrypt(accountsStr);
        SharedPreferences.Editor editor = mUnifyAccountPreferences.edit();
        editor.putString(KEY_ACCOUNTS, afterE);

        // commit writes synchronously before returning.
        editor.commit();

    }

    public void saveRamData()
    {
        JSONArray jsonArray = createStrByAccountList();
        writeAccountString(jsonArray.toString());
    }

    public List<UnifyLoginResult> getUnifyLoginResultList() {
        // Returns the live list, so a caller's changes affect what saveRamData writes.
        return unifyLoginResultList;
    }

    public void removeAccount(UnifyLoginResult unifyLoginResult) {
        unifyLoginResultList.remove(unifyLoginResult);
    }
}
