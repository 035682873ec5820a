/*
 * Builds share requests for QQ, QQ Zone and WeChat, and starts payments for the app. QQ and QQ
 * Zone requests are packed into Bundles and posted to the main-thread handler, where the Tencent
 * instance held by SCPay sends them and reports back to one of two listeners. A completed QQ
 * share, or any WeChat request once sent, triggers SCPay.SendShareCmd. Image shares first decode a
 * local file, re-encode it as PNG and write it to a folder on external storage; the WeChat image
 * path also shrinks a thumbnail through comp and compressImage. shareType is shared static state
 * that every QQ entry method overwrites before building its Bundle.
 */
package com.jaltalin.eShowApp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.u776.eshow.android.JD.R;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.CrossApp.lib.CrossAppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享通用类
 */
public class SCShare {

	/**
	 * Public and static, so the value set by the last QQ share call stays visible until the next
	 * call overwrites it.
	 */
	public static int shareType = 1; // QQ分享类型：1 图文，5 纯图片
	/**
	 * eShowPay builds both endpoint URLs by plain concatenation onto this base, so it must end
	 * with a slash.
	 */
	public static String payServer = "http://pay.example:86/"; // 收银台服务器

	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static void initShare() {
	}

	// QQ分享监听
	public static IUiListener qqShareListener = new IUiListener() {
		@Override public void onCancel() { Log.i("qqShareListener","onCancel~~~~~~~~~~"); }
		@Override public void onComplete(Object response) {
			Log.i("qqShareListener","onComplete~~~~~~~~~~");
			SCPay.SendShareCmd();
		}
		// The SDK's error text is shown to the user as a toast.
		@Override public void onError(UiError e) {
			Util.toastMessage(CrossAppActivity.getContext(),"提示: " + e.errorMessage, "e");
			Log.i("qqShareListener","onError~~~~~~~~~~");
		}
	};

	// QQ空间分享监听
	static IUiListener qZoneShareListener = new IUiListener() {
		@Override public void onCancel() {}
		@Override public void onError(UiError e) {
			Util.toastMessage(CrossAppActivity.getContext(),"提示: " + e.errorMessage, "e");
		}
		@Override public void onComplete(Object response) {
			Log.i("qZoneShareListener","onComplete~~~~~~~~~~");
			SCPay.SendShareCmd();
		}
	};

	private static final int THUMB_SIZE = 150;

	// 分享QQ
	public static void sdk_doShare(final String title, final String TargetUrl,
			final String Content, final String ImageUrl, final String appName) {
		Log.i("QQSHARE", " 1" + title+" 2"+TargetUrl+" 3"+ImageUrl+" 4"+appName);	
		// Forces type 1, the image-and-text share, so the Bundle gets title, targetUrl, summary
		// and imageUrl.
		SCShare.shareType = 1;
		Bundle params = new Bundle();
		if (SCShare.shareType != 5) {
			params.putString("title", title);
			params.putString("targetUrl", TargetUrl);
			params.putString("summary", Content);
		}
		if (SCShare.shareType == 5) {
			params.putString("imageLocalUrl", ImageUrl);
		} else {
			params.putString("imageUrl", ImageUrl);
		}
		params.putString(SCShare.shareType == 5 ? "imageLocalUrl" : "imageUrl", ImageUrl);
		params.putString("appName", appName);
		// req_type carries the share kind chosen above, so the SDK reads the keys that match it.
		params.putInt("req_type", SCShare.shareType);
		params.putInt("cflag", 0);
		if(SCShare.shareType == 2) {
			params.putString("audio_url", "");
		}
		SCShare.doShareToQQ(params);
	}

	// 分享QQ空间
	public static void sdk_doShareQZone(final String title, final String TargetUrl,
			final String Content, final String ImageUrl, final String appName) {
		Log.i("QQSHARE", " 1" + title+" 2"+TargetUrl+" 3"+ImageUrl+" 4"+appName);	
		// QQ Zone is always sent as type 1, whatever an earlier call set.
		SCShare.shareType = 1;
		Bundle params = new Bundle();
		params.putInt("req_type",SCShare.shareType);
		params.putString("title", title);// 标题
		params.putString("summary",Content);// 描述
		params.putString("targetUrl", TargetUrl);// 跳转URL
		// QQ Zone expects image URLs as a string list, so the single ImageUrl is wrapped in a
		// one-element list.
		final ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(ImageUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		SCShare.doShareToQzone(params);
	}

	private static void doShareToQzone(final Bundle params) {
		// Posting to the main handler runs the SDK call on the UI thread from any caller thread.
		// If SCPay has no Tencent instance when it runs, the share is dropped with no message.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override public void run() {
				if (null != SCPay.getTencent()) {
					SCPay.getTencent().shareToQzone(CrossAppActivity.getContext(), params,
							SCShare.qZoneShareListener);
				}
			}
		});
	}

	private static void doShareToQQ(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override public void run() {
				if (null != SCPay.getTencent()) {
					SCPay.getTencent().shareToQQ(CrossAppActivity.getContext(), params,
							SCShare.qqShareListener);
				}
			}
		});
	}

	// 分享微信
	public static void sdk_doShareWeChat(String title, String TargetUrl,
			String Content, String ImageUrl, String appName) {
		// Checked first so that no message is built when WeChat is missing; the user gets a toast
		// instead.
		if (!SCPay.getWeChatApi().isWXAppInstalled()) {
			Util.toastMessage(CrossAppActivity.getContext(), "未安装微信");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = TargetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;// 标题
		msg.description = Content;// 描述
		// The thumbnail comes from a bundled icon, not from ImageUrl, and Bitmap2Bytes encodes it
		// as PNG.
		Bitmap thumb = BitmapFactory.decodeResource(CrossAppActivity.getContext()
				.getResources(), R.drawable.icon3); // 缩略图
		msg.thumbData = Bitmap2Bytes(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到微信好友
		SCPay.getWeChatApi().sendReq(req);
		// SendShareCmd runs right after sendReq, without waiting for any result from WeChat,
		// unlike the QQ paths.
		SCPay.SendShareCmd();
	}

	// 分享微信朋友圈
	public static void sdk_doShareFriend(String title, String TargetUrl,
			String Content, String ImageUrl, String appName) {
		if (!SCPay.getWeChatApi().isWXAppInstalled()) {
			Util.toastMessage(CrossAppActivity.getContext(), "未安装微信");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = TargetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// The timeline title joins Content and title with a hyphen; for example, "Hello" and
		// "Game" give "Hello-Game".
		msg.title = Content + "-" + title;// 标题
		msg.description = Content;// 描述
		Bitmap thumb = BitmapFactory.decodeResource(CrossAppActivity.getContext()
				.getResources(), R.drawable.icon3); // 缩略图
		msg.thumbData = Bitmap2Bytes(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到微信朋友圈
		SCPay.getWeChatApi().sendReq(req);
		SCPay.SendShareCmd();
	}

	public static void sdk_doShareQQPic(String title, String TargetUrl,
			String Content, String ImageUrl, String appName) {
		// 分享图片
		Log.i("sdk_doShareQQPic"," 1: "+title+" 2: "+TargetUrl+" 3: "+Content+" 4: "+ImageUrl+" 5: "+appName);
		SCShare.shareType = 5;
		// decodeFile returns null when the file is missing or is not an image, and that is
		// reported as a failed screenshot.
		Bitmap thumb = BitmapFactory.decodeFile(ImageUrl);
		if (thumb == null) {
			Util.toastMessage(CrossAppActivity.getContext(), "图片未截取成功");
			return;
		}
		String LocalUrlString = ImageUrl;
		try {
			// The image is re-encoded as PNG and saved under the name Content. If writing fails,
			// the original ImageUrl path is used instead.
			LocalUrlString = SCShare.saveToSDCard(SCShare.Bitmap2Bytes(thumb),
					Content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bundle params = new Bundle();
		// Type 5 sends only a local image path, with no title or link.
		params.putInt("req_type", SCShare.shareType);
		params.putString("imageLocalUrl", LocalUrlString);
		SCShare.doShareToQQ(params);

	}/* 分享图片 end */

	/**
	 * strMoney must parse as an int; otherwise Integer.parseInt throws NumberFormatException,
	 * which the JSONException catch does not cover.
	 */
	public static void eShowPay(String strMoney, String strUserId,
			String strName, String strLev, String strServeName,
			String strServeId, String strGameID,String accountID,
			String itemName,String itemDes,String strGiftId) {
		// Both endpoint URLs are payServer plus a fixed relative path.
		String weixinUrl = payServer + "interface/wepay01/buildParams.php";
		String alipayUrl = payServer + "interface/alipay/buildParams.php";
		try {
			JSONObject obj = new JSONObject();
			obj.put("userId", strUserId);
			obj.put("userName", strName);
			obj.put("userLevel", strLev);
			obj.put("serverName", strServeName);
			obj.put("serverId", strServeId);
			obj.put("gameID", strGameID);
			obj.put("accountId", accountID);
			obj.put("itemName", itemName);
			obj.put("itemDes", itemDes);
			obj.put("giftId", strGiftId);
			obj.put("channelId", "0");
			// A JSONException while building the object skips the payment without any message.
			PayHelp.sharedInstance().pay(Integer.parseInt(strMoney),obj.toString(),alipayUrl, weixinUrl);
		} catch (JSONException e) {
		}
	}

	// 分享微信图片
	public static void sdk_doShareWeChatPic(String title, String TargetUrl,
			String Content, String ImageUrl, String appName) {
		if (!SCPay.getWeChatApi().isWXAppInstalled()) {
			Util.toastMessage(CrossAppActivity.getContext(), "未安装微信");
			return;
		}
		Bitmap thumb = BitmapFactory.decodeFile(ImageUrl);
		if (thumb == null) {
			Util.toastMessage(CrossAppActivity.getContext(), "图片未截取成功");
			return;
		}
		String LocalUrlString = ImageUrl;
		try {
			LocalUrlString = SCShare.saveToSDCard(SCShare.Bitmap2Bytes(thumb),
					Content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		WXImageObject imgObj = new WXImageObject();
		// The image object points at the path of the saved copy, not at in-memory bytes.
		imgObj.setImagePath(LocalUrlString);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The saved file is decoded again and reduced by comp to a small thumbnail for thumbData.
		Bitmap bmp = BitmapFactory.decodeFile(LocalUrlString);
		Bitmap thumbBmp = comp(bmp); // 缩略图
		msg.thumbData = Bitmap2Bytes(thumbBmp);
		Log.i("save url ", ImageUrl);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// "FC" 分享到朋友圈，否则分享给微信好友
		if (appName.equals("FC")) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		SCPay.getWeChatApi().sendReq(req);
		SCPay.SendShareCmd();
	}
	
	/**
	 * Encodes the bitmap as PNG into a new byte array. It is used both for thumbnails and for the
	 * files that saveToSDCard writes.
	 */
	public static  byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 20, baos);
		return baos.toByteArray();
	}

	/**
	 * Writes the bytes to a file named name inside a fixed folder on external storage, replacing
	 * any file of that name, and returns the path. mkdir creates only the last folder level, and
	 * any write failure is thrown as IOException.
	 */
	public static  String saveToSDCard(byte[] data, String name)
			throws IOException {

		String filename = name;

		File fileFolder = new File(Environment
				.getExternalStorageDirectory() + "/com.jaltalin.eShow/");
		if (!fileFolder.exists()) { 
			fileFolder.mkdir();
		}
		File jpgFile = new File(fileFolder, filename);

		FileOutputStream outputStream = new FileOutputStream(jpgFile); 
		outputStream.write(data); 
		outputStream.close(); 

		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/com.jaltalin.eShow/" + filename;
		Log.i("saveToSDCard", path);
		return path;
	}

	/**
	 * Appends one timestamped line to fileName in a debug folder, but only when external storage
	 * is mounted; otherwise it does nothing. Time months are zero-based, hence the +1, and no
	 * field is zero-padded.
	 */
	public static  void sendDebugLog(String fileName, String debugLog)
			throws IOException {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			String saveFilePath = Environment.getExternalStorageDirectory()
					+ "/com.jaltalin.eshow.debug/";
			File fileForlder = new File(saveFilePath);
			if (!fileForlder.exists()) {
				fileForlder.mkdir();
			}

			Time tm = new Time();
			tm.setToNow();
			String dataTime = tm.year + "-" + (tm.month + 1) + "-"
					+ tm.monthDay + " " + tm.hour + ":" + tm.minute + ":"
					+ tm.second;
			File debugFile = new File(fileForlder, fileName);
			// The second argument true opens the file in append mode, so earlier lines are kept.
			FileWriter fw = new FileWriter(debugFile, true);
			BufferedWriter Bwt = new BufferedWriter(fw);
			Bwt.write(dataTime + "   " + debugLog + "\r\n");
			Bwt.flush();
			Bwt.close();
		}

	}

	/**
	 * Makes a thumbnail of about 100 pixels on the longer side. It encodes the image, reads only
	 * its bounds, picks a sample size, decodes it again and then quality-compresses it. For
	 * example, 800x600 gives w > h, so be = 800/100 = 8 and the decode comes out near 100x75. A
	 * square image matches neither branch, so be stays 1 and it is decoded at full size.
	 */
	private static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();// 重置baos即让下一个可用
			image.compress(Bitmap.CompressFormat.PNG, 50, baos);// 把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and returns
		// no pixels. The stream is then used up, which is why a fresh one is made before the real
		// decode.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 100f;// 这里设置高度为100f
		float ww = 100f;// 这里设置宽度为100f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps inSampleSize at least 1 if the division ever yields 0.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	/**
	 * Re-encodes the image while the output stays over 100 KB, stepping quality 100, 90, …, 10,
	 * then 1, and stops after the pass at 1. That is at most 11 passes inside the loop. The last
	 * encoding is then decoded back into a bitmap.
	 */
	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.PNG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			if(options == 1)
				break;
			options -= 10;// 每次都减少10
			// Going from 10 to 0 clamps to 1, so the final pass uses quality 1 and then the check
			// above ends the loop.
			if (options <= 0)
				options = 1;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
}
