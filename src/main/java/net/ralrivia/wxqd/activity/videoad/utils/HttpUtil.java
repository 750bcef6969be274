/*
 * Performs ad-related HTTP work, each request on its own new thread. getADInfo fetches the ad
 * configuration and posts the raw body to a Handler in the message's obj field. That string is the
 * input parseJsonStr expects, which hands the start_AD, pause_AD and end_AD objects to their ad
 * models. getPauseImage downloads one image into a static bitmap that getBitmap reads, and the two
 * statistics methods send GET requests whose responses are ignored.
 */
package net.ralrivia.wxqd.activity.videoad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.ralrivia.wxqd.activity.videoad.model.ADInfo;
import net.ralrivia.wxqd.activity.videoad.model.EndAd;
import net.ralrivia.wxqd.activity.videoad.model.PauseAd;
import net.ralrivia.wxqd.activity.videoad.model.StartAd;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

	private static final String TAG = "HttpUtil";
	/**
	 * Message code sent when the response body has no result field.
	 */
	public static final int MSG_REQUEST_RESULT =  1001;
	/**
	 * Message code sent for a non-200 response or a result of fail.
	 */
	public static final int MSG_REQUEST_ERROR = 1002;
	
	
	/**
	 * 获取返回的json字串
	 * @param strUrl
	 * @param handler
	 */
	 
	public static void getADInfo(final String strUrl ,final Handler handler){
		// An empty or null URL is only logged, and the handler receives no message.
		if(TextUtils.isEmpty(strUrl)){
			Log.e(TAG, "the url is null");
		}else{
			
			// The request runs off the calling thread, and the handler delivers the message on its
			// own looper's thread.
			new Thread(){
				
				@Override
				public void run() {
					try {
						URL url = new URL(strUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(5000);
						int code = conn.getResponseCode();
						if(code == 200){
							InputStream is = conn.getInputStream();
							String result = readInputStream(is);
							Message msg = new Message();
							msg.obj = result;
							// A body that is not JSON makes this throw, and, like network errors,
							// it is caught below with no message sent.
							JSONObject obj = new JSONObject(result);
							if(obj.has("result")){
								// A result of fail marks the message as an error, and the body
								// still travels in obj.
								if(obj.getString("result").equals("fail")){
									msg.what = MSG_REQUEST_ERROR;
								}
							}else{
								// A success code is set only when the body has no result field at
								// all.
								msg.what = MSG_REQUEST_RESULT;
							}
							handler.sendMessage(msg);
						}else{
							// A non-200 response sends an error message with no obj.
							Message msg = new Message();
							msg.what = MSG_REQUEST_ERROR;
							handler.sendMessage(msg);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	
		
	/**
	 * 开一个线程下载暂停广告图片
	 * @param imageUrl  图片地址
	 */
	private static Bitmap pauseBmp  = null;
	/**
	 * Decodes the image on a new thread into the shared static field, replacing any earlier image;
	 * a thrown exception leaves the previous value.
	 */
	public static void getPauseImage(final String imageUrl){
		if(TextUtils.isEmpty(imageUrl)){
			Log.e(TAG, "the image url is null");
		}else{
			
			new Thread(){
				@Override
				public void run() {
					try {
						URL url = new URL(imageUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						pauseBmp = BitmapFactory.decodeStream(is);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	
	/**
	 * Returns null until a download thread has stored an image.
	 */
	public static Bitmap getBitmap(){
		return pauseBmp;
	}
	
	/**
	 * 将InputStream读成字符串
	 * @param is
	 * @return
	 */
	private static String readInputStream(InputStream is){
		// Copies the stream in 1 KB chunks until read returns -1, then decodes the bytes with the
		// platform default charset.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len =is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			is.close();
			baos.close();
			byte[] result = baos.toByteArray();
			String temp = new String(result);
			return temp;
		} catch (IOException e) {
			e.printStackTrace();
			// On a read error this sentinel text is returned instead of throwing, and it is not
			// JSON.
			return "readInputStream failed";
		}
	}
	
	
	/**
	 * 解析json并初始化startAd,pauseAd,endAd对象
	 * @param jsonStr
	 * @param sa
	 * @param pa
	 * @param ea
	 */
	
	public static void parseJsonStr(String jsonStr ,StartAd sa ,PauseAd pa ,EndAd ea){
		// Keys are handled in the order pause, start, end, and each is optional, so a missing key
		// leaves its model untouched. A JSONException skips every key after it.
		try {
			JSONObject obj = new JSONObject(jsonStr);
			if(obj.has("pause_AD")){
				JSONObject pauseAdObj = obj.getJSONObject("pause_AD");
				
				pa.parse(pauseAdObj);
			}
			if(obj.has("start_AD")){
				JSONObject startAdObj = obj.getJSONObject("start_AD");
				sa.parse(startAdObj);
			}
			
			if(obj.has("end_AD")){
				JSONObject endAdObj = obj.getJSONObject("end_AD");
				ea.parse(endAdObj);
			}
			Log.e(TAG, "解析完成");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * video广告统计
	 * @param adinfo
	 */
	public static void adVideoStatis(final ADInfo  adinfo){
		// Sends a GET to the ad's log URL. The response code is read only so the request is
		// actually sent.
		new Thread(){
			
			@Override
			public void run() {
				try {
					URL url = new URL(adinfo.getLogurl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// 发出请求
					conn.getResponseCode();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 图片广告统计
	 * @param adinfo
	 */
	public static void adImgStatis(final ADInfo  adinfo){
		// Same as the video report, but requests the ad's link URL.
		new Thread(){
			
			@Override
			public void run() {
				try {
					URL url = new URL(adinfo.getLink());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// 发出请求
					conn.getResponseCode();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
