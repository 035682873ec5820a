/*
 * Manages locally saved accounts in three stores. The first is an encrypted JSON array file under
 * the SD card root, read and written whole by readAccountFile and WriteAccountFile and used by the
 * save, get, delete, update and find methods. The second is a plain JSON array in app-private
 * storage whose entries carry an individually encrypted secret, used by the PrivateCache methods.
 * The third is SharedPreferences, holding per-user "token;secret" strings. updateAccountFile
 * migrates the old SD card file, which uses a UDID-derived key, into these stores.
 */
package com.ixlavik.zenvidex.usernoui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;
import com.ixlavik.zenvidex.usernoui.bean.LedouAccounts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public class MultiUserManager {
		
	private String tag = "LD_MultiUserManager";
	
	/**
	 * The same name is used for the SD card file and the app-private file; they are separate files
	 * because one lives under SDCARD_ROOT_DIR and the other in the Context files directory.
	 */
	private static final String ACCOUNTS_CONFIG = "ledou_new.data";
	private static final String OLD_ACCOUNTS_CONFIG = "ledou.data";
	
	private static MultiUserManager instance;
	
	private static Object SynObject = new Object();
	private File oldAccountFile,localAccountFile;
	/**
	 * sCryptUtils protects the new SD card file and the private-cache secrets; old_sCryptUtils,
	 * keyed by the UDID plus a suffix, is used only to read the old file during migration.
	 */
	private CryptUtils sCryptUtils;
	private CryptUtils old_sCryptUtils;
	private SharedPreferences share;
	
	public static String MULTIACCOUNTS_SHARE_CONTENT = "multi_accounts_share_content";
	
	private MultiUserManager(){
		oldAccountFile = new File(IdsZenvidexConfig.SDCARD_ROOT_DIR,OLD_ACCOUNTS_CONFIG);
		old_sCryptUtils = new CryptUtils(IdsZenvidexCache.get().getNewUDID() + "ledou_accounts");
		localAccountFile = new File(IdsZenvidexConfig.SDCARD_ROOT_DIR,ACCOUNTS_CONFIG);
		// Uses the application context from IdsZenvidexCache, so the cache must be initialised
		// before the first getInstance call.
		share = IdsZenvidexCache.get().getApplicationContext().getSharedPreferences(MULTIACCOUNTS_SHARE_CONTENT, Context.MODE_PRIVATE);
		sCryptUtils = new CryptUtils("ACCOUNTS_KEY_PLACEHOLDER");
	}
	
	public static MultiUserManager getInstance(){
		if(instance == null){
			synchronized (SynObject) {
				if(instance == null){
					instance = new MultiUserManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 保存当前玩家信息到文件
	 * @param accounts
	 */
	public void saveLedouAccounts(LedouAccounts accounts){
		// accounts must be non-null, since its username is read here, outside the try.
		LogUtil.d(tag, "saveLedouAccounts" + accounts.username);
		try {
			JSONArray array = readAccountFile();
			JSONArray keepNewArray = new JSONArray();
			LedouAccounts account;
			Gson gs = new Gson();
			// The saved account goes to index 0, and older entries with other usernames are copied
			// after it, so a save moves the user to the front and removes duplicates: [A,B,C]
			// saving B' gives [B',A,C].
			keepNewArray.put(gs.toJson(accounts));
			if(array != null){
				for(int i = 0;i < array.length();i++){
					 account = gs.fromJson(array.optString(i),LedouAccounts.class);
					if (!account.username.equals(accounts.username)){
						keepNewArray.put(gs.toJson(account));
					}
				}
			}
			// Any read, parse or write exception is swallowed and printed only in debug builds.
			WriteAccountFile(keepNewArray);
		}catch (Exception e) {
			if (IdsZenvidexConfig.DEBUG_VERSION){
				e.printStackTrace();
			}
		}
	}
	//获取账户列表
	public List<LedouAccounts> getAccountList(){
		List<LedouAccounts> userList = new ArrayList<LedouAccounts>();
		// An empty list is returned when the file is missing or cannot be decrypted or parsed.
		JSONArray array = readAccountFile();
		if(array != null){
			Gson gs = new Gson();
			for(int i = 0; i < array.length();i++){
				userList.add(gs.fromJson(array.optString(i),LedouAccounts.class));
			}
		}
		return userList;
	}
	
	//删除本地账号信息
	public void deleteLocalAccount(String accName,MultiUserCallback callback){
		try {
			JSONArray array = readAccountFile();
			if(array != null){
				JSONArray keepNewArray = new JSONArray();
				// With 0 or 1 entries, the file is deleted whatever accName is, and the callback
				// reports MODE_FILE_EMPTY.
				if(array.length() <= 1){//当文件内存在账号数量为1或0时,直接删除文件,不走往下的逻辑
					localAccountFile.delete();
					if(callback != null) callback.onSuccess(MultiUserCallback.MODE_FILE_EMPTY);
					return;
				}
				LedouAccounts account;
				Gson gs = new Gson();
				for(int i = 0; i < array.length();i++){
					account = gs.fromJson(array.optString(i),LedouAccounts.class);
					if(!account.username.equals(accName)){
						// Appends at the current length, keeping the original order minus the
						// removed user.
						keepNewArray.put(keepNewArray.length(),gs.toJson(account));
					}
				}
				// On this path the callback is not invoked.
				WriteAccountFile(keepNewArray);
			}else{
				LogUtil.e("MulLoginDialog", "file does not exist");
			}	
		}catch (Exception e) {
			if (IdsZenvidexConfig.DEBUG_VERSION){
				e.printStackTrace();
			}
		}
	}
	
	//更新玩家信息
	public void updateLocalAccount(LedouAccounts updateAccount){
		try {
			JSONArray array = readAccountFile();
			if(array == null){
				LogUtil.e("MulLoginDialog", "file does not exist");
				return;
			}
			Gson gs = new Gson();
			for(int i = 0;i < array.length();i++){
				LedouAccounts account = gs.fromJson(array.optString(i),LedouAccounts.class);
				// The file is rewritten inside the loop, once for every entry whose username
				// matches.
				if(account.username.equals(updateAccount.username)){
					array.put(i, gs.toJson(updateAccount));
					WriteAccountFile(array);
				}
			}
		}catch (Exception e) {
			if (IdsZenvidexConfig.DEBUG_VERSION){
				e.printStackTrace();
			}
		}
	}
	
	//在文件中寻找玩家信息
	public LedouAccounts findLocalAccount(String accName){
		// Returns the first match in list order, which is the most recently saved entry with that
		// name.
		JSONArray array = readAccountFile();
		if(array != null){
			Gson gs = new Gson();
			for(int i = 0;i < array.length();i++){
				LedouAccounts account = gs.fromJson(array.optString(i),LedouAccounts.class);
				if(account.username.equals(accName)){
					return account;
				}
			}
		}
		return null;
	}
	
	//读取account文件
	public JSONArray readAccountFile(){
	    // Returns null when the file is absent, or when decryption or JSON parsing throws (the
	    // exception is printed).
	    if (localAccountFile.exists()) {
	    	String content = Utils.readSimplelyFile(localAccountFile);
	    	try {
				JSONArray array = new JSONArray(sCryptUtils.decrypt(content));
				return array;
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
		return null;
	}
	
	//重新将新数据写入文件中
	public void WriteAccountFile(JSONArray array){
		// The whole array is written each time; the old file is deleted first, then fully
		// replaced.
		localAccountFile.delete();
		String content = sCryptUtils.encrypt(array.toString());	    	
    	// getBytes uses the platform default charset.
    	Utils.writeSimplyFile(localAccountFile, content.getBytes());
	}
	
	//旧版本登陆文件转移到新版本中
	public void updateAccountFile(Context context){
		if(oldAccountFile.exists()){
			LogUtil.d(tag, "转移账号信息");
			String content = Utils.readSimplelyFile(oldAccountFile);
            try {
                // Old entries are read with the old key; any failure aborts the migration and is
                // printed.
                JSONArray accountsJson = new JSONArray(old_sCryptUtils.decrypt(content));
                LedouAccounts acc = null;
                List<LedouAccounts> paramList = new ArrayList<LedouAccounts>();
                Gson gs = new Gson();
				for (int index = 0; index < accountsJson.length(); index++) {
					acc = gs.fromJson(accountsJson.optString(index),LedouAccounts.class);
					// Looks up the "token;secret" pair saved in SharedPreferences for this user.
					String[] ts10 = getTokenByUsr(acc.username);
					String token=null,secret=null;
					if(ts10!= null){
						token = ts10[0];
						secret = ts10[1];
					}
					// Entries for the new SD card file are built only while that file does not
					// exist yet; they get the consumer key as appkey and no openid or token.
					if(! localAccountFile.exists()){
						LedouAccounts newAcc = new LedouAccounts();
						newAcc.username = acc.username;
						newAcc.appkey = IdsZenvidexCache.get().getConsumerKey();
						newAcc.openid = null;
						newAcc.token = null;
						paramList.add(newAcc);
					} else {
						LogUtil.d(tag, "新版账号文件已存在");
					}
					// Only users with both a token and a secret are copied into the private cache.
					if (token != null && secret != null) {
						LedouAccounts newAcc = new LedouAccounts();
						newAcc.username = acc.username;
						newAcc.token = token;
						newAcc.secret = secret;
						savePrivateCache(context, newAcc);
					}
				}
				// Each save puts its account at the front, so the final order is reversed: old
				// [A,B] becomes [B,A].
				if (!paramList.isEmpty()) {
					for (LedouAccounts account : paramList) {
						saveLedouAccounts(account);
					}
				}
			} catch (Exception e) {
                e.printStackTrace();
            }			
		} else {
			LogUtil.d(tag, "旧版账号文件不存在");
		}
	}
	
	 /**
     * 保存用户的token信息
     * 
     * @param usr
     * @param token
     * @param secret
     */
    public void saveTokenByUsr(String usr, String token, String secret) {
    	// A null token or secret is rejected, and any existing entry for usr is left unchanged.
    	if(token==null || secret == null){
    		LogUtil.e(tag, "token或者secret为空");
    		return ;
    	}
    	SharedPreferences.Editor editor = share.edit();
    	editor.putString(usr, token+";"+secret);
    	editor.commit();
    }
    
    /**
     * 根据用户名删除保存的token或者secret信息
     * 
     * @param usr
     */
    public void removeTokenByUsr(String usr) {
    	SharedPreferences.Editor editor = share.edit();
    	editor.remove(usr);
    	editor.commit();
    }
    
    /**
     * 根据用户名查询token信息
     * 
     * @param usr
     */
    public String[] getTokenByUsr(String usr) {
    	String temp = share.getString(usr, null);
    	// For example, "t1;s1" yields {"t1","s1"}; an unknown user yields null.
    	return temp != null ? temp.split(";") : null;
    }
    
    /**
     * Exposes the same cipher used for the new account file and the stored secrets.
     */
    public String Override_decrypt(String s){
    	return sCryptUtils.decrypt(s);
    }
    
    public String Override_encrypt(String s){
    	return sCryptUtils.encrypt(s);
    }
    
    /**
	 * 保存当前玩家信息到文件
	 * @param accounts
	 */
	public void savePrivateCache(Context context,LedouAccounts accounts){
		LogUtil.d(tag, "savePrivateCache" + accounts.username);
		try {
			// readFileData returns null when the file is missing, so the first save starts with an
			// empty array.
			String content = readFileData(context,ACCOUNTS_CONFIG);
			JSONArray array = null;
			if (content != null) {
				array = new JSONArray(content);
			}
			JSONArray keepNewArray = new JSONArray();
			// Encrypts the secret in place, so the caller's object holds the encrypted value
			// afterwards.
			accounts.secret = sCryptUtils.encrypt(accounts.secret);
			Gson gs = new Gson();
			// Uses the same front-insert and deduplicate-by-username rule as saveLedouAccounts.
			keepNewArray.put(gs.toJson(accounts));
			if(array != null){
				for(int i = 0;i < array.length();i++){
					LedouAccounts tmp = gs.fromJson(array.optString(i),LedouAccounts.class);
					if (!tmp.username.equals(accounts.username)){
						keepNewArray.put(gs.toJson(tmp));
					}
				}
			}
			writeFileData(context,ACCOUNTS_CONFIG,keepNewArray.toString());
		}catch (Exception e) {
			if (IdsZenvidexConfig.DEBUG_VERSION){
				e.printStackTrace();
			}
		}
	}
	
	//删除本地账号信息
	public void deletePrivateCache(Context context,String accName,MultiUserCallback callback){
		try {
			// A missing file throws here and is caught, so neither deletion nor the callback
			// happens.
			String content = Utils.readSimplelyFile(context.openFileInput(ACCOUNTS_CONFIG));
			JSONArray array = new JSONArray(content);
			JSONArray keepNewArray = new JSONArray();
			// With 0 or 1 entries, the file is deleted whatever accName is, and the callback
			// reports MODE_FILE_EMPTY.
			if(array.length() <= 1){//当文件内存在账号数量为1或0时,直接删除文件,不走往下的逻辑
				context.deleteFile(ACCOUNTS_CONFIG);
				if(callback != null) callback.onSuccess(MultiUserCallback.MODE_FILE_EMPTY);
				return;
			}
			Gson gs = new Gson();
			for(int i = 0; i < array.length();i++){
				LedouAccounts user = gs.fromJson(array.optString(i),LedouAccounts.class);
				if(!user.username.equals(accName)){
					keepNewArray.put(keepNewArray.length(),gs.toJson(user));
				}
			}
			writeFileData(context,ACCOUNTS_CONFIG,keepNewArray.toString());			
		}catch (Exception e) {
			if (IdsZenvidexConfig.DEBUG_VERSION){
				e.printStackTrace();
			}
		}
	}
	
	//在文件中寻找玩家信息
	public LedouAccounts findPrivateCache(Context context,String accName){
		try {
			String content = Utils.readSimplelyFile(context.openFileInput(ACCOUNTS_CONFIG));
			JSONArray array = new JSONArray(content);
			Gson gs = new Gson();
			for(int i = 0;i < array.length();i++){
				LedouAccounts user = gs.fromJson(array.optString(i),LedouAccounts.class);
				if(user.username.equals(accName)){
					// Usernames are stored in plain text; only the secret needs decrypting before
					// the account is returned.
					user.secret = sCryptUtils.decrypt(user.secret);
					return user;
				}
			}
		} catch (FileNotFoundException notFound){
			LogUtil.e(tag, notFound.getMessage());
		}catch (Exception e) {
			if (IdsZenvidexConfig.DEBUG_VERSION){
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public List<LedouAccounts> getPrivateAccountList(Context context){
		List<LedouAccounts> accountList = new ArrayList<LedouAccounts>();
		try {
			String content = Utils.readSimplelyFile(context.openFileInput(ACCOUNTS_CONFIG));
			JSONArray array = new JSONArray(content);
			Gson gs = new Gson();
			for (int index = 0; index < array.length(); index++) {
				LedouAccounts account = gs.fromJson(array.optString(index),
						LedouAccounts.class);
				// Each secret is decrypted; if any step throws, the accounts parsed so far are
				// returned.
				account.secret = sCryptUtils.decrypt(account.secret);
				accountList.add(account);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountList;
	}
	
	/**
	 * 保存数据到私有文件
	 * @param fileName
	 * @param message
	 */
	public void writeFileData(Context context,String fileName, String message) {
		try {
			FileOutputStream fout = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			// Encodes with the platform default charset, while readFileData decodes the bytes as
			// UTF-8.
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取私有文件数据
	 * @param fileName
	 * @return
	 */
	public String readFileData(Context context,String fileName) {
		String res = null;
		try {
			FileInputStream fin = context.openFileInput(fileName);
			try {
				// The buffer is sized from available() and filled by a single read call.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "UTF-8");
			} finally {
				fin.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Inner, non-static class, so an instance needs an enclosing MultiUserManager; onSuccess does
	 * nothing unless overridden.
	 */
	public class MultiUserCallback{
		public static final int MODE_FILE_EMPTY = 1;
		public void onSuccess(int mode){
			
		}
	}
}
