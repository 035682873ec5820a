/*
 * Stores and loads the server-switch configuration as encrypted JSON in a file on external
 * storage, and maps a server entry's status code to one of its four URLs. getConfigData reads the
 * whole file at ZenvidexSwitchCfg.CONFIGFILEPATH, decrypts it with CryptUtils and parses it with
 * Gson into a ZenvidexMainModel. saveDataToMem runs the reverse path and overwrites the file
 * through Utils.writeFile. Both need mounted external storage, and loading also needs
 * isIntanceDebugTool to find the debug package installed with a matching signature digest.
 * createConfigFile makes a directory and an empty data file under the storage root and returns
 * that file's path.
 */
package com.ixlavik.zenvidex.utilities.basic.net.switchs;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixlavik.zenvidex.utilities.basic.net.switchs.data.ZenvidexMainModel;
import com.ixlavik.zenvidex.utilities.basic.net.switchs.data.ZenvidexServerModel;
import com.google.gson.Gson;
import com.ixlavik.zenvidex.utilities.basic.utils.ContextUtil;
import com.ixlavik.zenvidex.utilities.basic.utils.CryptUtils;
import com.ixlavik.zenvidex.utilities.basic.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * @Description: 操作基础util类
 */

public class CacheUtils {
    /**
     * Log tag for each LogUtil call in this class; the four status constants below are the values
     * getServer switches on.
     */
    private static final String  TAG = "CacheUtils";
    /**
     * 官服标识
     */
    public static final int SERVER_STATUS_OFFICIAL = 0;
    /**
     * 测试服标识
     */
    public static final int SERVER_STATUS_TEST = 2;
    /**
     * 沙箱标识
     */
    public static final int SERVER_STATUS_SANDBOX = 1;
    /**
     * 开发环境标识
     */
    public static final int SERVER_STATUS_DEV = 3;


    /**
     * 是否安装了调试工具
     *
     * @param context
     * @return
     */
    public static boolean isIntanceDebugTool(Context context) {

        // The debug package name is the app's base package plus a suffix, and the same name is
        // used for both the install check and the signature lookup.
        String debugPkg = "com.ixlavik.zenvidex" + '.' + "debug" + "tool";
        boolean isInstalled = ContextUtil.isApplicationInstalled(context, debugPkg);
        // Signature digest of that package; an empty result fails the final check.
        String md5 = ContextUtil.md5Sign(context, debugPkg);
        // The expected digest is built from three pieces and compared case-insensitively, so
        // md5Sign may return upper or lower case hex.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("952f6e9586887");
        stringBuilder.append("fcd3cb1ed7f2");
        stringBuilder.append("4eb919e");

        // All three conditions must hold; if the package is not installed, the expression stops
        // before the digest comparison.
        return isInstalled && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(stringBuilder.toString());
    }


    /**
     * 判断存放配置的文件是否存在
     */
    protected static boolean isCreateCfgDataFile() {
        try {
            // Only existence is checked, not size or readability, so an empty file still returns
            // true and getConfigData then returns null.
            File file = new File(ZenvidexSwitchCfg.CONFIGFILEPATH);
            if (file != null && file.exists())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "获取切换环境配置文件失败" + e.getMessage());
        }
        return false;
    }

    /**
     * 读取数据
     */
    protected static ZenvidexMainModel getConfigData(Context context) {
        // Storage state is checked first and then the file, so a missing card or missing file
        // returns null without opening a reader.
        if (!isStorageEnable()) {
            return null;
        }

        if (!isCreateCfgDataFile()) {
            return null;
        }

        BufferedReader bufferedReader = null;
        StringBuilder out = new StringBuilder();
        String tempStr = null;
        String JsonStr = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(ZenvidexSwitchCfg.CONFIGFILEPATH));
            // readLine drops line terminators, so the lines are joined with nothing between them
            // before decryption.
            while ((tempStr = bufferedReader.readLine()) != null) {
                out.append(tempStr);
            }
            String desString = out.toString();
            if (!TextUtils.isEmpty(desString)) {
                // The cipher key is built one character at a time, in the same order saveDataToMem
                // uses, so a file written there decrypts here.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("o");
                stringBuilder.append("d");
                stringBuilder.append("g");
                stringBuilder.append("n");
                stringBuilder.append("i");
                stringBuilder.append("l");
                CryptUtils desUtils = new CryptUtils(stringBuilder.toString());
                JsonStr = desUtils.decrypt(desString);
            }


        } catch (Exception e) {
            // Any read or decrypt failure is only logged and leaves JsonStr null, so the method
            // returns null below.
            LogUtil.e(TAG, "读取切换环境配制出错", e);
        } finally {
            // A failure while closing is ignored because the content has already been read.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }

        // A file that decrypts is still ignored unless the debug tool check passes; a Gson parse
        // error returns null instead of throwing.
        if (!TextUtils.isEmpty(JsonStr) && CacheUtils.isIntanceDebugTool(context)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(JsonStr, ZenvidexMainModel.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 判断sdcard是否可用
     */
    private static boolean isStorageEnable() {
        // Only MEDIA_MOUNTED counts as usable, so storage mounted read-only returns false.
        boolean success = false;

        // 获取sdcard状态
        String state = Environment.getExternalStorageState();
        // 判断sdcard可用
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            success = true;
        }
        return success;
    }




    /**
     * 获取服务器对外URL
     *
     * @param serverModel
     * @return
     */
    protected static String getServer(ZenvidexServerModel serverModel) {

        if (serverModel == null) {
            return null;
        }

        // The official URL is the default, so a status outside 0 to 3 matches no case and returns
        // it. For example, status 1 returns getSandboxUrl(), while status 5 returns
        // getOfficialUrl().
        String nowUrl = serverModel.getOfficialUrl();

        switch (serverModel.getStatus()) {
            case SERVER_STATUS_OFFICIAL:

                nowUrl = serverModel.getOfficialUrl();

                break;
            case SERVER_STATUS_SANDBOX:

                nowUrl = serverModel.getSandboxUrl();

                break;
            case SERVER_STATUS_TEST:

                nowUrl = serverModel.getTestUrl();

                break;
            case SERVER_STATUS_DEV:

                nowUrl = serverModel.getDevUrl();
                break;

        }

        return nowUrl;
    }

    /**
     * 创建配置文件
     *
     * @return
     */
    protected static String createConfigFile() {
        // 获取SD卡根目录
        File file = Environment.getExternalStorageDirectory();
        // 先判断是否存在对应文件名的文件夹
        String module_dir = "";
        // mkdirs below creates any missing parents; its result is not checked, so a failure shows
        // up as an IOException from createNewFile.
        module_dir = file.getAbsolutePath() + File.separator + ".zenvidex" + File.separator + "debug_tools";
        // 再创建相应文件
        file = new File(module_dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = file.getAbsolutePath() + File.separator + "zenvidexConfig.data";
        file = new File(path);
        // An existing file is kept as it is, so calling this again does not erase saved
        // configuration.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "创建配置文件失败");
                // Null is returned only when the file could not be created.
                return null;
            }
        }

        return path;
    }

    /**
     * Synchronized on the CacheUtils class, so concurrent saves do not interleave writes. The
     * method returns silently when storage is not mounted or the model is null.
     */
    public synchronized static void saveDataToMem(ZenvidexMainModel zenvidexMainModel) {
        String jsonStr;
        if (!isStorageEnable()) {
            return;
        }

        if (zenvidexMainModel == null) {
            return;
        }

        String data_path = ZenvidexSwitchCfg.CONFIGFILEPATH;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("o");
        stringBuilder.append("d");
        stringBuilder.append("g");
        stringBuilder.append("n");
        stringBuilder.append("i");
        stringBuilder.append("l");
        CryptUtils desUtils = new CryptUtils(stringBuilder.toString());
        try {
            // The model is serialized, then encrypted, then the whole file is overwritten. Only
            // IOException is caught here, so an exception from Gson or encrypt reaches the caller.
            jsonStr = desUtils.encrypt(new Gson().toJson(zenvidexMainModel));
            Utils.writeFile(jsonStr, data_path);
        } catch (IOException e) {
            LogUtil.e(TAG, "保存数据到配置文件失败");
        }
    }

}
