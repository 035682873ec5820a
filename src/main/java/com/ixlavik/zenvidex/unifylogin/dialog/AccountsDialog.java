/*
 * Shows the locally stored login accounts so the user can log back in with one of them, delete one
 * or start a new login. The constructor loads the account list from LocalAccounts, builds the
 * views, then fills a single selected-account panel from the index select. Tapping the panel or
 * its more icon swaps the panel for a ListView backed by AccountAdater over the same list, and
 * picking a row swaps back. Deletions change that shared list in place, and the dismiss listener
 * calls saveRamData on LocalAccounts whenever the dialog closes. Avatars are downloaded on plain
 * threads and cached by URL in tempImageMap, which the panel and the rows share.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.BitmapUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DateFomatTools;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AccountsDialog extends BaseDialog implements View.OnClickListener {


    private String TAG = "unifylogin.AccountsDialog";
    private ImageView backButton;
    private TextView last_playerid,  last_Logintips;
    private TextView last_loginstatus;
    private ImageView last_icon, moreicon;
    private RelativeLayout accountLastlayout;
    private ListView accountsListView;
    /**
     * Shared with AccountAdater as the same object, so a removal made through either one is seen
     * by both; no copy is made in this dialog.
     */
    private ArrayList<UnifyLoginResult> unifyLoginResultList;
    /**
     * Index into unifyLoginResultList of the account shown in the panel and used by LoginBySelect;
     * index 0 is the one shown with the login tip, both in the panel and in the list.
     */
    private int select = 0;
    private AccountAdater accountAdater;
    /**
     * Avatar cache keyed by image URL, written by download threads and read on the UI thread,
     * hence the concurrent map; if decoding yields null, put throws, the catch swallows it and no
     * entry is stored.
     */
    private ConcurrentHashMap<String, Bitmap> tempImageMap = new ConcurrentHashMap<String, Bitmap>();
    /**
     * Localized prefix placed before the player id when an account has neither a phone nor a
     * nickname.
     */
    private String strWanjia;//玩家

    public AccountsDialog(Context context) {
        super(context);

        setLayoutByName("unifylogin_accounts_dialog", "unifylogin_accounts_land_dialog");
        //获取玩家
        strWanjia = activity.getString(resourceTools.getString("unifylogin_player_id"));
        // Order matters: init must fill the list before initView hands it to the adapter and
        // checks its size, and initSelectAccount needs the panel views that initView looks up.
        init();
        initView();
        initSelectAccount();
    }

    /**
     * 获取数据
     */
    private void init() {
        // The list is used as returned, without copying, so deletions in this dialog change that
        // list, and the dismiss listener below then calls saveRamData on it.
        unifyLoginResultList = (ArrayList<UnifyLoginResult>)
                LocalAccounts.getInstance().getUnifyLoginResultList();
        Log.i(TAG, unifyLoginResultList.toString());
        // 添加dismiss回调
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether from close, login success or logout, so list
                // edits are always followed by this call.
                LocalAccounts.getInstance().saveRamData();
            }
        });
    }

    private void initView() {

        //获取到当前xml里面的所有控件
        findViewAndsetOnClickListener("unifylogin_accounts_createnew", this);
        findViewAndsetOnClickListener("unifylogin_accounts_login", this);
        findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);

        // Passing null attaches no click listener; the list responds only through the item-click
        // listener set below.
        accountsListView = (ListView) findViewAndsetOnClickListener("unifylogin_accounts_list", null);

        accountLastlayout = (RelativeLayout) findViewAndsetOnClickListener("unifylogin_accounts_last", this);
        last_icon = (ImageView) findViewAndsetOnClickListener("unifylogin_accounts_item_icon_last", null);
        last_playerid = (TextView) findViewAndsetOnClickListener("unifylogin_accounts_item_playerid_last", null);
        last_loginstatus = (TextView) findViewAndsetOnClickListener("unifylogin_accounts_item_loginstatus_last", null);
        last_Logintips = (TextView) findViewAndsetOnClickListener("unifylogin_accounts_item_logintips_last", null);

        moreicon = (ImageView) findViewAndsetOnClickListener("unifylogin_accounts_item_more_last", this);

        backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
        // Back is hidden here, but onClick still handles its id exactly like close.
        backButton.setVisibility(View.GONE);

        // The adapter receives the same list object, not a copy, so removals in its delete handler
        // shrink unifyLoginResultList too.
        accountAdater = new AccountAdater(activity, unifyLoginResultList);
        accountsListView.setAdapter(accountAdater);

        accountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a row collapses the list back into the single panel and shows that row
                // there; the new select is what LoginBySelect will log in with.
                accountsListView.setVisibility(View.GONE);
                accountLastlayout.setVisibility(View.VISIBLE);
                select = position;
                initSelectAccount();

            }
        });

        // With one account or none there is nothing to switch to, so the more icon shows a close
        // image; onClick applies the same size test and turns a tap on it into a delete-and-logout
        // prompt instead of opening the list.
        if (unifyLoginResultList.size() <= 1) {

            moreicon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_close"));


        }

    }

    /**
     * 初始化选择
     */
    private void initSelectAccount() {
        // Needs at least one account in the list, since get fails on an empty list; callers run it
        // only while an account remains.
        UnifyLoginResult unifyLoginResult;
        if (select == -1) {
            unifyLoginResult = unifyLoginResultList.get(0);
        } else {
            unifyLoginResult = unifyLoginResultList.get(select);
        }
        last_playerid.setText(getUserShowName(unifyLoginResult));
        String faceUrl = getFaceUrl(unifyLoginResult);

        // Icon priority: an avatar URL first, with the guest image shown until the download
        // finishes, then a phone icon for accounts with a phone number, otherwise the guest icon.
        if (!TextUtils.isEmpty(faceUrl)) {
            last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
            setLastLoginUserIcon(faceUrl);
        } else if (!TextUtils.isEmpty(unifyLoginResult.player.phone)) {
            last_icon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_phone"));
        } else {
            last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
        }

        // The login tip shows only for index 0, matching what getView does for row 0.
        if (select == 0) {
            last_Logintips.setVisibility(View.VISIBLE);
        } else {
            last_Logintips.setVisibility(View.GONE);

        }

        last_loginstatus.setText(getTime(unifyLoginResult.account.last_login_time));


    }

    /**
     * A cached bitmap is rounded and set at once; otherwise a new thread downloads and decodes the
     * image, caches the unrounded bitmap and posts the rounded one back through runOnUiThread,
     * because views may only be changed on the UI thread. Any failure is only printed, leaving the
     * placeholder icon.
     */
    public void setLastLoginUserIcon(final String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = tempImageMap.get(imageUrl);
            if (bitmap != null) {
                last_icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
            } else {
                Log.i(TAG, " 1 下载头像 imageUrl: " + imageUrl);
                Runnable networkImg = new Runnable() {
                    @Override
                    public void run() {
                        URL conn = null;
                        try {
                            conn = new URL(imageUrl);
                            InputStream in = conn.openConnection().getInputStream();

                            final Bitmap bitmap = BitmapFactory.decodeStream(in);

                            in.close();
                            //存入内存
                            tempImageMap.put(imageUrl, bitmap);
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    last_icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(networkImg).start();
            }

        } else {
            last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
        }
    }


    /**
     * Dispatches on view ids looked up through resourceTools at run time; each branch compares
     * against one id.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == resourceTools.getid("unifylogin_phonelogin_back")) {
            dismiss();

        } else if (resId == resourceTools.getid("unifylogin_phonelogin_close")) {
            dismiss();

        } else if (resId == resourceTools.getid("unifylogin_accounts_item_more_last")) {

            // With a single account, the more icon shows a close image, so a tap means removing
            // that account and the user is asked to confirm first.
            if (unifyLoginResultList.size() <= 1) {

                //实例化一个AlertDialog.Builder,用于创建dialog
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                //获取创建的dialog对象
                final Dialog d = builder.create();

                String msg = activity.getString(resourceTools.getString("unifylogin_accounts_alert_content"));
                //设置dialog的信息

                builder.setMessage(msg);

                //设置弹出框的标题
                builder.setTitle(resourceTools.getString("unifylogin_accounts_alert_title"));

                // The negative button carries the confirm text and the positive button carries the
                // cancel text; confirm removes the only account and runs logoutCallback, which
                // opens a fresh login.
                builder.setNegativeButton(resourceTools.getString("unifylogin_accounts_alert_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing before logoutCallback means the dismiss it triggers
                                // calls saveRamData with this account already gone from the list.
                                unifyLoginResultList.remove(0);
                                logoutCallback();
                                dismiss();
                                d.dismiss();
                            }
                        });


                //设置弹出框的取消按钮.

                builder.setPositiveButton(resourceTools.getString("unifylogin_accounts_alert_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                d.dismiss();
                            }
                        });

                //显示出该对话框.
                builder.show();

                //点击更多
            } else {
                // More than one account: show the more image and replace the panel with the full
                // list.
                moreicon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_more"));
                accountLastlayout.setVisibility(View.GONE);
                accountsListView.setVisibility(View.VISIBLE);

            }

            //点击账号信息区域
        } else if (resId == resourceTools.getid("unifylogin_accounts_last")) {

            //如果当前的登录用户信息大于1个,那就列表显示
            if (unifyLoginResultList.size() > 1) {

                // Tapping the panel opens the list only when there is another account to choose;
                // with one account the tap does nothing.
                moreicon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_more"));
                accountLastlayout.setVisibility(View.GONE);
                accountsListView.setVisibility(View.VISIBLE);
            }

            //点击一键登录.
        } else if (resId == resourceTools.getid("unifylogin_accounts_login")) {

            // Logs in with whichever account select points to, in the panel or chosen from the
            // list.
            LoginBySelect();

            //点击创建新帐号
        } else if (resId == resourceTools.getid("unifylogin_accounts_createnew")) {

            // Opens the general login dialog with a listener that passes success on through super
            // and then closes every dialog tracked by UnifyLoginDialogManger, including this one.
            UnifyLoginDialog unifyLoginDialog = new UnifyLoginDialog(activity, true, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {

                    super.loginSuccess(userInfo);

                    UnifyLoginDialogManger.closeAlldialog();
                }
            });

            unifyLoginDialog.show();
        }
    }

    /**
     * Inner, non-static class because it reads the dialog's select, avatar cache, resource lookups
     * and display helpers, and it refreshes the dialog's panel after deletions.
     */
    public class AccountAdater extends BaseAdapter {
        private List<UnifyLoginResult> mData;
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public AccountAdater(Context mContext, List<UnifyLoginResult> data) {
            mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
            mData = data;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty rather than failing.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids shift when rows are deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated from the layout for the current
            // orientation, and its views are cached in a ViewHolder stored as the tag, so a reused
            // row only reads the tag back.
            ViewHolder holder = null;
            //convertView,表示已经加载好了的item布局
            if (convertView == null) {
                holder = new ViewHolder();
                if (isLandscape()) {
                    convertView = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_accounts_list_item_land"), parent, false);
                } else {
                    convertView = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_accounts_list_item"), parent, false);
                }

                holder.icon = (ImageView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_icon"));

                holder.playerid = (TextView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_playerid"));
                holder.loginstatus = (TextView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_loginstatus"));
                holder.Logintips = (TextView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_logintips"));
                holder.deleteIcon = (ImageView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_delete"));

                // The close image is decoded and scaled to 10 dp square only when a row is first
                // inflated; reused rows keep the bitmap they already have.
                holder.deleteIcon.setImageBitmap(BitmapUtil.zoomImg(BitmapFactory.decodeResource(activity.getResources(), resourceTools.getDrawable("unifylogin_login_ic_close")), ContextUtil.dip2px(activity, 10.0F), ContextUtil.dip2px(activity, 10.0F)));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UnifyLoginResult data = mData.get(position);

            holder.playerid.setText(getUserShowName(data));
            String faceUrl = getFaceUrl(data);
            // The tag is set to the player id before any download starts, so the download callback
            // can tell whether this recycled ImageView still belongs to the same account.
            holder.icon.setTag(data.player.player_id);
            if (!TextUtils.isEmpty(faceUrl)) {
                holder.icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
                setNetworkBitmap(holder.icon, faceUrl, data.player.player_id);
            } else if (!TextUtils.isEmpty(data.player.phone)) {
                holder.icon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_phone"));
            } else {
                holder.icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
            }

            holder.loginstatus.setText(getTime(data.account.last_login_time));
            // Only row 0 shows the login tip, matching the panel's rule in initSelectAccount.
            if (position == 0) {
                holder.Logintips.setVisibility(View.VISIBLE);
            } else {
                holder.Logintips.setVisibility(View.GONE);
            }
            // A new listener is bound on every getView, so it captures the position this row
            // currently shows rather than a stale one from an earlier bind.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //实例化一个AlertDialog.Builder,用于创建dialog
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    //获取创建的dialog对象
                    final Dialog d = builder.create();

                    String msg = activity.getString(resourceTools.getString("unifylogin_accounts_alert_content"));
                    //设置dialog的信息

                    builder.setMessage(msg);

                    //设置弹出框的标题

                    builder.setTitle(resourceTools.getString("unifylogin_accounts_alert_title"));

                    builder.setNegativeButton(resourceTools.getString("unifylogin_accounts_alert_confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The name is read before the row is removed, because after remove the
                            // position points at the next account or is past the end.
                            ContextUtil.showToast(activity, "删除'" + getUserShowName(mData.get(position)) + "'成功");
                            mData.remove(position);
                            // Keeps select on the same account after the removal: for example,
                            // with select 3, deleting row 1 shifts it to 2; deleting the selected
                            // row falls back to 0; deleting a row after it needs no change.
                            if (position < select) {
                                select--;
                            } else if (position == select) {
                                select = 0;
                            }

                            // Deleting row 0, the one with the login tip, logs the user out and
                            // reopens login instead of just refreshing the list.
                            if (position == 0) {
                                d.dismiss();
                                logoutCallback();
                            } else {
                                initSelectAccount();
                                // With one account left, the view returns to the single panel with
                                // the close-style icon, the same state initView sets up for a
                                // one-account list.
                                if (mData.size() == 1) {
                                    moreicon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_close"));
                                    accountLastlayout.setVisibility(View.VISIBLE);
                                    accountsListView.setVisibility(View.GONE);
                                    d.dismiss();

                                } else {
                                    // Otherwise the list stays open and is redrawn without the
                                    // deleted row.
                                    AccountAdater.this.notifyDataSetChanged();
                                    d.dismiss();
                                }
                            }
                        }
                    });
                    //设置弹出框的取消按钮.

                    builder.setPositiveButton(resourceTools.getString("unifylogin_accounts_alert_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            d.dismiss();
                        }
                    });


                    //显示出该对话框.
                    builder.show();
                }
            });

            return convertView;
        }

        /**
         * Works like setLastLoginUserIcon, but since rows are recycled it takes the target
         * ImageView and player id and checks the tag before setting the downloaded image.
         */
        public void setNetworkBitmap(final ImageView icon, final String imageUrl, final String playerId) {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }

            Bitmap bitmap = tempImageMap.get(imageUrl);
            if (bitmap != null) {
                icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
            } else {
                Log.i(TAG, "2 下载头像 imageUrl: " + imageUrl);


                Runnable networkImg = new Runnable() {
                    @Override
                    public void run() {
                        URL conn = null;
                        try {
                            conn = new URL(imageUrl);
                            InputStream in = conn.openConnection().getInputStream();

                            final Bitmap bitmap = BitmapFactory.decodeStream(in);

                            in.close();
                            //存入内存
                            tempImageMap.put(imageUrl, bitmap);
                            activity.runOnUiThread(new Runnable() {
                                public void run() {

                                    //防止Item的Tag错位展示
                                    if (icon.getTag() != null && ((String) icon.getTag()).equals(playerId) && bitmap != null) {
                                        icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(networkImg).start();
            }
        }

        class ViewHolder {
            private ImageView icon;
            private TextView playerid;
            private TextView loginstatus;
            private TextView Logintips;
            private ImageView deleteIcon;
        }

    }

    /**
     * Display name priority: the phone number as formatted by JoUtils, then the nickname, then the
     * player prefix joined to the player id.
     */
    public String getUserShowName(UnifyLoginResult data) {
        if (!TextUtils.isEmpty(data.player.phone)) {
            return JoUtils.handlerPhoneNumber(data.player.phone);
        } else if (!TextUtils.isEmpty(data.player.nickname)) {
            return data.player.nickname;
        } else {
            return strWanjia + data.player.player_id;
        }
    }


    /**
     * Returns "" when there is no image, so callers fall back to the phone or guest icon; for
     * login types Hqq and Hwx the URL's size suffix is rewritten, and other types use the stored
     * image as it is.
     */
    private String getFaceUrl(UnifyLoginResult result) {
        String imageUrl;
        if (result.player.image == null) {
            imageUrl = "";
        } else if (result.player.login_type.equals(LoginType.Hqq.name())) {
            imageUrl = getQQImageUrl(result.player.image);
        } else if (result.player.login_type.equals(LoginType.Hwx.name())) {
            imageUrl = getWXImageUrl(result.player.image);
        } else {
            imageUrl = result.player.image;
        }
        return imageUrl;
    }

    private String getQQImageUrl(String imageUrl) {
        // A trailing "/100" becomes "/40", so ".../abc/100" yields ".../abc/40"; any other ending,
        // including "/40", is returned unchanged.
        if (imageUrl.endsWith("/100")) {
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/100")) + "/40";
        } else if (imageUrl.endsWith("/40")) {
            // Nothing needed to do
        }
        return imageUrl;
    }

    private String getWXImageUrl(String imageUrl) {
        // A trailing "/132" becomes "/46", so ".../abc/132" yields ".../abc/46"; any other ending,
        // including "/46", is returned unchanged.
        if (imageUrl.endsWith("/132")) {
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/132")) + "/46";
        } else if (imageUrl.endsWith("/46")) {
            // Nothing needed to do
        }
        return imageUrl;
    }

    /**
     * 退出登录的回调
     */
    private void logoutCallback() {
        // Dismissing first also fires the dismiss listener that calls saveRamData; the code then
        // logs out and opens login again, passing 3 and no listener.
        dismiss();
        UnifyLoginApi.logout(activity);
        UnifyLoginApi.login(activity, 3, null);

    }


    private void LoginBySelect() {
        // If select is outside the list, nothing is logged in and the list is only redrawn.
        if (unifyLoginResultList != null && unifyLoginResultList.size() > select) {
            // The stored token and secret of the chosen account are put into the cache and saved
            // through UnifyLoginRequest before the verify request is sent, so they are in place
            // when it runs.
            UnifyLoginCache.get().setAccessToken(unifyLoginResultList.get(select).token_key);
            UnifyLoginCache.get().setTokenSecret(unifyLoginResultList.get(select).tokenSecret);

            String login_type = unifyLoginResultList.get(select).player.login_type;
            // The stored login type name is turned into its LoginType value for saveToken.
            UnifyLoginRequest.saveToken(getLoginType(login_type),
                    unifyLoginResultList.get(select).token_key,
                    unifyLoginResultList.get(select).tokenSecret);

            LoadingDialogUtil.getInstance().showLoadingBar(activity);

            // On success the loading bar closes, the listener first gets a logout for the previous
            // session and then a login success built by UserInfo.createUserInfo, and the dialog
            // closes; on failure a toast is shown and the dialog stays open for another try.
            UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback() {
                @Override
                public void onSuccess(int tag, Object responseObj) {
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    CallBackManager.getInstance().getLoginListener().loginout();
                    CallBackManager.getInstance().getLoginListener().
                            loginSuccess(UserInfo.createUserInfo());

                    AccountsDialog.this.dismiss();

                }

                @Override
                public void onFail(int errorType, Object obj) {
                    Toast.makeText(activity,"登录失败",Toast.LENGTH_SHORT).show();
                    LoadingDialogUtil.getInstance().closeLoadingBar();

                }
            });

        } else {
            accountAdater.notifyDataSetChanged();
        }

    }


    private int getLoginType(String login_type) {
        // valueOf needs the stored string to match a LoginType constant name exactly.
        final LoginType type = LoginType.valueOf(login_type);
        if (type == null) {
            return -1;
        }
        return type.getValue();
    }

    public String getTime(long time) {

        // Formats the account's last login time for the status line of both the panel and the list
        // rows.
        return DateFomatTools.getStringByTime(time);
    }
}
