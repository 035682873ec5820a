/*
 * Callback contract for init, login and logout results, using SUCCESS 0 and FAIL 1 as codes.
 */
package com.jaltalin.thirdsdk;

public interface ThirSdkDelegate {
    public final static int SUCCESS = 0;    //成功
    public final static int FAIL = 1;    //失败

    public void onInitResult(int iErrorCode);

    public void onLoginResult(int iErrorCode, String sID, String sToken);

    public void onLogoutResult(int iErrorCode);
}
