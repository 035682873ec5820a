/*
 * Keeps a registry of server entries by id and resolves an id to the URL for that entry's current
 * environment status. Callers must run init first: it loads the decrypted config through
 * CacheUtils or starts an empty model, records whether the debug tool is present, and makes sure
 * the config file exists. The add methods then upsert entries into the in-memory serverModels
 * list. When the debug tool is present they also upsert into the persisted model, copying its
 * stored status onto the incoming entry, and every add call then saves that model. Lookups read
 * only serverModels, so they find nothing until servers are added.
 */
package com.ixlavik.zenvidex.utilities.basic.net.switchs;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.zenvidex.utilities.basic.net.switchs.data.ZenvidexMainModel;
import com.ixlavik.zenvidex.utilities.basic.net.switchs.data.ZenvidexServerModel;
import com.ixlavik.zenvidex.utilities.basic.utils.LogUtil;

import java.util.ArrayList;

/**
 * 切换类
 * 使用方法：
 * 1.正式项目，在Application  第一行加   ZenvidexSwitchManager.getInstance().init(this); //init初始化  not null
 * 2.在application 中在线程中调用  ZenvidexSwitchManager.getInstance().addZenvidexServer(server);  //插入服务器模型
 * 3.需要在何处使用  就可调用  ZenvidexSwitchManager.getInstance().getZenvidexServerUrl(serverId);
 * 4.ServerModel/ZenvidexServerModel.java 此类需要序列化，不能混淆
 */

public class ZenvidexSwitchManager {
    private static final String TAG = "ZenvidexSwitchManager";

    /**
     * Static, so every use of the singleton shares it; each init call replaces it.
     */
    private static ZenvidexMainModel zenvidexMainModel = null;
    /**
     * Entries added at runtime; both lookup methods search only this list, not the persisted
     * model.
     */
    private static ArrayList<ZenvidexServerModel> serverModels = new ArrayList<>();
    /**
     * Set only at the end of init; both add methods refuse to run while it is false.
     */
    private boolean initStatus = false;
    private boolean isInstanceDebugApp = false;

    private ZenvidexSwitchManager() {
    }

    /**
     * Holder class: the instance is created the first time getInstance touches this class, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class ZenvidexSwitchManagerHolder {
        private static ZenvidexSwitchManager zenvidexSwitchManager = new ZenvidexSwitchManager();
    }


    public static ZenvidexSwitchManager getInstance() {
        return ZenvidexSwitchManagerHolder.zenvidexSwitchManager;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Null here means no storage, no file, unreadable content or no debug tool, and any of
        // these starts a fresh empty model.
        zenvidexMainModel = CacheUtils.getConfigData(context);
        if (zenvidexMainModel == null) {
            zenvidexMainModel = new ZenvidexMainModel();
        }
        if (zenvidexMainModel.getZenvidexModels() == null) {
            zenvidexMainModel.setZenvidexModels(new ArrayList<ZenvidexServerModel>());
        }
        // Stored once so later add calls do not repeat the package and signature lookup.
        isInstanceDebugApp = CacheUtils.isIntanceDebugTool(context);
        // The returned path is ignored; this call only makes sure the directory and the file
        // exist.
        CacheUtils.createConfigFile();

        initStatus = true;
    }

    /**
     * 获取服务器实体
     *
     * @param serverId
     */
    public synchronized ZenvidexServerModel getZenvidexServer(String serverId) {
        // Linear search by exact, case-sensitive id; the first match is returned.
        if (TextUtils.isEmpty(serverId)) {
            return null;
        }
        if (serverModels.size() > 0) {
            for (ZenvidexServerModel zenvidexModel : serverModels) {
                if (serverId.equals(zenvidexModel.getServerId())) {
                    return zenvidexModel;
                }
            }
        }
        return null;
    }
    /**获取服务器URL
     *
     * @param serverId
     */
    public synchronized String getZenvidexServerUrl(String serverId) {
        // A null or empty id returns an empty string, not null.
        if (TextUtils.isEmpty(serverId)) {
            return "";
        }
        if (TextUtils.isEmpty(serverId)) {
            return null;
        }
        String returnStr = "";
        // The loop does not break, so the last matching entry decides. An unknown id returns an
        // empty string, and a match whose URL for its status is null returns null.
        if (serverModels.size() > 0) {
            for (ZenvidexServerModel zenvidexModel : serverModels) {
                if (serverId.equals(zenvidexModel.getServerId())) {
                    returnStr = CacheUtils.getServer(zenvidexModel);
                }
            }
        }
        return returnStr;
    }


    /**
     * 添加lingdoServer模型
     *
     * @param server
     * @return
     */
    public synchronized boolean addZenvidexServer(ZenvidexServerModel server) {
        // Before init the persisted model may be null, so the call is rejected.
        if (!initStatus) {
            LogUtil.e(TAG, "zenvidexSwitch  nitialization failed ! Please initialize frist.");
            return false;
        }
        if (server == null || server.getServerId() == null) {
            LogUtil.e(TAG, " zenvidexServer data is can not be null!");
            return false;
        }
        try {
            // The persisted model changes only when the debug tool is present; otherwise the entry
            // is kept only in memory.
            if (isInstanceDebugApp) {
                ArrayList<ZenvidexServerModel> zenvidexModels = zenvidexMainModel.getZenvidexModels();
                if (zenvidexModels != null && zenvidexModels.size() > 0) {
                    boolean isHave = false;
                    for (ZenvidexServerModel zenvidexModel : zenvidexModels) {
                        if (server.getServerId().equals(zenvidexModel.getServerId())) {
                            // The status already in the file overrides the incoming entry's
                            // status. The same object is also stored in serverModels below, so URL
                            // lookups use that status.
                            server.setStatus(zenvidexModel.getStatus());
                            // Removing and then adding moves the replaced entry to the end; the
                            // break right after keeps the for-each from continuing over the
                            // changed list.
                            zenvidexModels.remove(zenvidexModel);
                            zenvidexModels.add(server);
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave) {
                        zenvidexModels.add(server);
                    }
                } else {
                    // A missing or empty list is replaced by a new list that holds only this
                    // entry.
                    zenvidexModels = new ArrayList<ZenvidexServerModel>();
                    zenvidexModels.add(server);
                    zenvidexMainModel.setZenvidexModels(zenvidexModels);
                }
            }
            // The same upsert on the runtime list, without copying any status: an entry with this
            // id is swapped for the new object.
            if (serverModels != null && serverModels.size() > 0) {
                boolean isHave = false;
                for (ZenvidexServerModel zenvidexModel : serverModels) {
                    if (server.getServerId().equals(zenvidexModel.getServerId())) {
                        serverModels.remove(zenvidexModel);
                        serverModels.add(server);
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    serverModels.add(server);
                }
            } else {
                serverModels.add(server);
            }
            // The save happens even without the debug tool, and then the unchanged loaded model is
            // written back.
            CacheUtils.saveDataToMem(zenvidexMainModel);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, " zenvidexServer data  add is error!" + e.getMessage());
            // Any exception, including one from serialization or encryption during the save,
            // returns false, even though the lists may already have been changed.
            return false;
        }
        return true;
    }


    /**
     * 添加lingdoServer模型
     *
     * @param servers
     * @return
     */
    public synchronized boolean addZenvidexServers(ArrayList<ZenvidexServerModel> servers) {
        if (!initStatus) {
            LogUtil.e(TAG, "zenvidexSwitch  nitialization failed ! Please initialize frist.");
            return false;
        }
        // An empty list is rejected like null. A null entry or a null id is not checked here; it
        // throws inside the try and the method returns false.
        if (servers == null || servers.size() <= 0) {
            LogUtil.e(TAG, " zenvidexServer data is can not be null!");
            return false;
        }
        try {
            if (isInstanceDebugApp) {
                ArrayList<ZenvidexServerModel> zenvidexModels = zenvidexMainModel.getZenvidexModels();
                if (zenvidexModels != null && zenvidexModels.size() > 0) {
                    // Each new entry is matched against the persisted list, including entries
                    // added earlier in this call, so a repeated id in servers replaces the earlier
                    // one.
                    for (ZenvidexServerModel zenvidexModelNew : servers) {
                        boolean isHave = false;
                        for (ZenvidexServerModel zenvidexModel : zenvidexModels) {
                            if (zenvidexModelNew.getServerId().equals(zenvidexModel.getServerId())) {
                                zenvidexModelNew.setStatus(zenvidexModel.getStatus());
                                zenvidexModels.remove(zenvidexModel);
                                zenvidexModels.add(zenvidexModelNew);
                                isHave = true;
                                break;
                            }
                        }
                        if (!isHave) {
                            zenvidexModels.add(zenvidexModelNew);
                        }
                    }
                } else {
                    // In this branch the incoming entries are copied as they are, with no status
                    // merge, and duplicate ids within servers are all kept.
                    zenvidexModels = new ArrayList<ZenvidexServerModel>();
                    zenvidexModels.addAll(servers);
                    zenvidexMainModel.setZenvidexModels(zenvidexModels);
                }
            }
            // The runtime list upsert runs for every entry whether or not the debug tool is
            // present, and one save follows for the whole batch.
            for (ZenvidexServerModel zenvidexModelNew : servers) {
                boolean isHave = false;
                for (ZenvidexServerModel zenvidexModel : serverModels) {
                    if (zenvidexModelNew.getServerId().equals(zenvidexModel.getServerId())) {
                        serverModels.remove(zenvidexModel);
                        serverModels.add(zenvidexModelNew);
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    serverModels.add(zenvidexModelNew);
                }
            }
            CacheUtils.saveDataToMem(zenvidexMainModel);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, " zenvidexServer data  add is error!" + e.getMessage());
            return false;
        }
        return true;
    }
}
