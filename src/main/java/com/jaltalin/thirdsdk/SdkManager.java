/*
 * Static bridge between the hosting activity and the third-party, payment and statistics
 * libraries. init stores the activity and its application context, which most later calls need,
 * and registers a delegate whose login callback hands the account ID and token to SCPay. Most
 * other methods forward straight to ThirdSdkManager, and the lifecycle methods also pause or
 * resume SCStatistics and toggle screen unlock. Several forwards catch NoSuchMethodError and then
 * return an empty string or false. Exit-dialog texts and the cached device ID are shared static
 * state, read later by OnBackProcess and getOpenUDID.
 */
package com.jaltalin.thirdsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.SCStsSdk.SCStsDelegate;
import com.jaltalin.base.OpenUDID_manager;
import com.jaltalin.base.SCBase;
import com.jaltalin.base.scUpdateApk;
import com.jaltalin.base.scWebwiew;
import com.jaltalin.eShowApp.SCPay;

public class SdkManager {
    /**
     * Application context, not the activity; used for toasts and the background check.
     */
    private static Context unityContext;
    /**
     * Set only by init; until then every method that touches it throws NullPointerException.
     */
    private static Activity unityActivity;
    private static String exitTitle = "提示";
    /**
     * Stays empty until SetExitShowText sets it, and while empty OnBackProcess shows no dialog.
     */
    private static String exitTxt = "";
    private static String exitSureButtonTxt = "确定";
    private static String exitCancelButtonTxt = "取消";
    /**
     * Null until the first getOpenUDID call fills it, after which it is returned as is.
     */
    private static String openUDID = null;

    /**
     * The argument must be an Activity, or the cast throws ClassCastException.
     */
    public static void init(Context paramContext) {
        unityContext = paramContext.getApplicationContext();
        unityActivity = (Activity) paramContext;
        ThirdSdkManager.init(unityActivity, new ThirSdkDelegate() {
            @Override
            public void onLoginResult(int iErrorCode, String sID, String sToken) {
                // The error code is not checked here: ID and token are passed on with the fixed
                // argument 4 whatever iErrorCode holds.
                SCPay.enterGameJava(sID, sToken, 4);
            }

            @Override
            public void onLogoutResult(int iErrorCode) {

            }

            @Override
            public void onInitResult(int iErrorCode) {

            }
        });
    }

    /**
     * Needs init first, because it passes unityActivity. The result callback only logs: 0 counts
     * as success and every other code as an error.
     */
    public static void initStatistics(String productId, String packageId, String serverHost, String keyStr, String gameReportUrl){
        SCStatistics.sharedInstance().init(unityActivity, productId, packageId, serverHost, keyStr, gameReportUrl, new SCStsDelegate() {
            @Override
            public void SCStsInitResult(int iRet) {
                switch (iRet) {
                    case 0:
                        System.out.println("scsts init success ");
                        break;
                    case 1:
                        System.out.println("gb________ scsts init error");
                        break;
                    default:
                        System.out.println("gb________ scsts init error");
                        break;
                }
            }

            @Override
            public void SCStsSendResult(int err) {

            }
        });
    }

    /**
     * An empty ExitShowText turns the exit dialog off.
     */
    public static void SetExitShowText(String ExititleStr, String ExitShowText, String ensureStr, String CanceStr) {
        exitTitle = ExititleStr;
        exitTxt = ExitShowText;
        exitSureButtonTxt = ensureStr;
        exitCancelButtonTxt = CanceStr;
    }

    public static void ShowToastMsg(String msg) {
        // Posting to the UI thread lets callers on any thread show the toast.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast toast = Toast.makeText(unityContext, msg, Toast.LENGTH_LONG);
                toast.show();
            }
        });

    }

    public static void scStatistics(String url, String str, boolean post) {
        ThirdSdkManager.Statistics(url, str, post);
    }

    public static String getDeviceModel(){
        return SCBase.getDeviceModel(unityActivity);
    }

    /**
     * Joins ten values with "|split|" in a fixed order: RAM [0] and [1], ROM [0] and [1], SD card
     * [0] and [1], CPU name, current frequency, then cpuRate [0] and [1]. For example,
     * "a|split|b|...|split|j". Each array must hold at least two entries, or the index throws.
     */
    public static String getPerformsInfo(){
        long[] ramMemSize = SCBase.getRamMemorySize(unityActivity);
        long[] romMemSize = SCBase.getRomMemorySize();
        long[] sdCradMemSize = SCBase.getSDCardMemorySize();
        float[] cpuRate = SCBase.getCpuRate();
        String cpuName = SCBase.getCpuName();
        String cpuFreq = SCBase.getCurCpuFreq();
        return ramMemSize[0] + "|split|" + ramMemSize[1] + "|split|" + romMemSize[0] + "|split|" + romMemSize[1] + "|split|" + sdCradMemSize[0] + "|split|" + sdCradMemSize[1] + "|split|" + cpuName + "|split|" + cpuFreq + "|split|" + cpuRate[0] + "|split|" + cpuRate[1];
    }

    /**
     * Looked up once and cached. If OpenUDID_manager is initialized, its value is used. Otherwise
     * SCBase.getUniqueID supplies it and it is saved under key "openudid" in the private
     * "openudid_prefs" file. If the source returns null, the lookup runs again on the next call.
     */
    public static String getOpenUDID(){
        if(openUDID == null) {
            if (OpenUDID_manager.isInitialized()) {
                openUDID = OpenUDID_manager.getOpenUDID();
                Log.i("Jaltalin", "OpenUDID_manager:" + openUDID);
            }
            else{
                openUDID = SCBase.getUniqueID(unityActivity);
                SharedPreferences mPreferences = unityActivity.getSharedPreferences("openudid_prefs", 0);
                SharedPreferences.Editor e = mPreferences.edit();
                e.putString("openudid", openUDID);
                // commit writes synchronously, so the value is on disk before the method returns.
                e.commit();
                Log.i("Jaltalin", "getUniqueID:" + openUDID);
            }
        }
        return openUDID;
    }

    public static void InstallApk(String path) {
        scUpdateApk.upDateApk(unityActivity, path);
    }

    public static void OpenUrl(String str) {
        scWebwiew.scOpenWebwiew(unityActivity, str);
    }

    /**
     * Request code for the picture picker; onActivityResult compares against it.
     */
    private static int RESULT_LOAD_IMAGE = 5910;

    public static void SelectPicture() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back only if the host activity forwards its onActivityResult here.
        unityActivity.startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    public static boolean IsRunBackground() {
        return SCBase.isBackground(unityContext);
    }

    /**
     * Returns "" if the call fails with NoSuchMethodError or leaves strRet unchanged.
     */
    public static String CallPlatformMethod(String cmd, String param) {
        String strRet = "";
        try {
            strRet = ThirdSdkManager.CallPlatformMethod(cmd, param);
        } catch (NoSuchMethodError e) {

        }

        return strRet;
    }

    public static void onCreate() {
        ThirdSdkManager.onCreate();
    }

    public static void onStart() {
        ThirdSdkManager.onStart();
        // Passes 1 on start, and onStop passes 0 for the same setting.
        SCBase.setScreenUnlock(unityActivity, 1);
    }

    public static void onPause() {
        // Statistics are paused before the third-party SDK, and resumed in the same order in
        // onResume.
        SCStatistics.sharedInstance().onPause();
        ThirdSdkManager.onPause();
    }

    public static void onResume() {
        SCStatistics.sharedInstance().onResume();
        ThirdSdkManager.onResume();
    }

    public static void onStop() {
        ThirdSdkManager.onStop();
        SCBase.setScreenUnlock(unityActivity, 0);
    }

    public static void onRestart() {
        ThirdSdkManager.onRestart();
    }

    public static void onDestroy() {
        ThirdSdkManager.onDestroy();
    }

    public static void onSaveInstanceState(Bundle outState) {
        try {
            ThirdSdkManager.onSaveInstanceState(outState);
        } catch (NoSuchMethodError e) {

        }
    }

    public static boolean onBackPressed() {
        // Stays false, meaning not handled, when ThirdSdkManager lacks the method.
        boolean bRet = false;
        try {
            bRet = ThirdSdkManager.onBackPressed();
        } catch (NoSuchMethodError e) {

        }
        return bRet;
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        try {
            ThirdSdkManager.onWindowFocusChanged(hasFocus);
        } catch (NoSuchMethodError e) {

        }
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bRet = false;
        try {
            bRet = ThirdSdkManager.onKeyUp(keyCode, event);
        } catch (NoSuchMethodError e) {

        }
        return bRet;
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        try {
            bRet = ThirdSdkManager.onKeyDown(keyCode, event);
        } catch (NoSuchMethodError e) {

        }
        return bRet;
    }

    public static void onNewIntent(Intent intent) {
        ThirdSdkManager.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's request code is handled here first; the call below still forwards every
        // result, this one included.
        if (requestCode == RESULT_LOAD_IMAGE) {
            Activity activity = unityActivity;
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                // The MediaStore DATA column holds the file path of the picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = unityActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // getColumnIndex returns -1 when the column is absent, so the read is
                            // skipped.
                            if (columnIndex >= 0) {
                                // The selected picture's path is read but not passed on.
                                String picturePath = cursor.getString(columnIndex);
                            }
                        }
                    } finally {
                        // Runs in finally so the cursor is closed even if reading throws.
                        cursor.close();
                    }
                }
            }
        }

        ThirdSdkManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        ThirdSdkManager.onConfigurationChanged(newConfig);
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {
        try {
            ThirdSdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (NoSuchMethodError e) {

        }
    }

    public static void OnBackProcess() {

        // A true result means the third-party SDK handled back itself. Otherwise a confirm dialog
        // is shown, unless exitTxt is empty.
        if (!ThirdSdkManager.OnBackProcess()) {
            if (exitTxt.isEmpty())
                return;

            // The dialog must be built on the UI thread.
            unityActivity.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(unityActivity);
                    builder.setMessage(exitTxt);
                    builder.setTitle(exitTitle);

                    builder.setPositiveButton(exitSureButtonTxt,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Finishing the activity and then killing the own process
                                    // makes the app exit fully rather than stay in the background.
                                    unityActivity.finish();
                                    System.gc();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });

                    builder.setNegativeButton(exitCancelButtonTxt,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog and leaves the app running.
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }
            });
        }
    }

    public static void LoginSuccess() {
        ThirdSdkManager.LoginSuccess();
    }

    public static void initSdk() {
        ThirdSdkManager.initSdk();
    }

    public static void login() {
        ThirdSdkManager.login();
    }

    public static void loginQQ() {
        ThirdSdkManager.loginQQ();
    }

    public static void loginWeiXin() {
        ThirdSdkManager.loginWeiXin();
    }

    public static void switchAccount() {
        ThirdSdkManager.switchAccount();
    }

    public static void logout() {
        ThirdSdkManager.logout();
    }

    public static void charge(float price, String featchString) {
        // Price and featchString pass through unchanged; any checking is left to ThirdSdkManager.
        ThirdSdkManager.charge(price, featchString);
    }

    public static void LDStatData(String key, String json) {
        ThirdSdkManager.LDStatData(key, json);
    }

    public static void LDSurvayAvailable() {
        ThirdSdkManager.LDSurvayAvailable();
    }

    public static void LDQuestionInvestigation(String html) {
        ThirdSdkManager.LDQuestionInvestigation(html);
    }
}
