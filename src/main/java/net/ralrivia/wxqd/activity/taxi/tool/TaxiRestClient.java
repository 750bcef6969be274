/*
 * Sends taxi requests to one of two dispatch base addresses chosen by the static AREAFLAG, or to a
 * separate user-service base. get, post and wxpost go through a shared asynchronous client and
 * report through the response handler. getCarnum, getSetquest and getSettelquestion post form data
 * through HttpClientContext with 20-second connect and read timeouts and return the response body.
 * AREAFLAG is read on every request, so it must be set beforehand.
 */
package net.ralrivia.wxqd.activity.taxi.tool;

import net.ralrivia.wxqd.activity.util.Constant;
import android.util.Log;

import com.wxsz.http.AsyncHttpClient;
import com.wxsz.http.AsyncHttpResponseHandler;
import com.wxsz.http.RequestParams;

import java.util.HashMap;

import net.ralrivia.wxqd.activity.subway.util.HttpClientContext;

public class TaxiRestClient {
	
	 private static final String BASE_URL_SZ = Constant.SERVER + "dispatch-a.example/Communicate.asmx/";//苏州
	 private static final String BASE_URL_WJ = Constant.SERVER + "203.0.113.10/Communicate.asmx/";//吴江
	 private static final String WEB_URL=Constant.SERVER + "userservice.example/service/PostTaxiUsers.asmx/";

	 public static final int SUZHOU = 1;
	 public static final int WUJIANG = 2;
	 
	 /**
	  * Starts at 0, which matches neither constant; whichAREA picks the SUZHOU base only for 1 and
	  * the WUJIANG base for any other value, 0 included.
	  */
	 public static int AREAFLAG = 0;
	  /**
	   * One client instance is shared by every get, post and wxpost call.
	   */
	  private static AsyncHttpClient client = new AsyncHttpClient();
	  private  static final int connectTimeout  = 20000;	//连接超时
	  private  static final int readTimeout = 20000;	//读取超时
	  

	  /**
	   * url is relative and appended to the base chosen by AREAFLAG.
	   */
	  public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	      client.get(getAbsoluteUrl(url), params, responseHandler);
	  }

	  public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	     client.post(getAbsoluteUrl(url), params, responseHandler);
	  }
	  
	 /**
	  * Always uses WEB_URL, whatever AREAFLAG holds.
	  */
	 public static void wxpost(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	    client.post(getWxAbsoluteUrl(url), params, responseHandler);
	  }

	  private static String whichAREA() {
		  return AREAFLAG==SUZHOU?BASE_URL_SZ:BASE_URL_WJ;
	    }
	  
	  private static String getAbsoluteUrl(String relativeUrl) {
		  return whichAREA() + relativeUrl;	        
	  }
	  
	  private static String getWxAbsoluteUrl(String relativeUrl) {
	        return WEB_URL + relativeUrl;	        
	    }

  /**
	 * 抓查车牌
	 * @param postData
	 * @return
	 */
	public static String getCarnum(HashMap<String, String> postData){
		
		// Stays null when the request throws; the exception message is only logged.
		String strmsg = null;
		
		try {				
				// getCarnum and getSetquest post to the same TransformData endpoint with the same
				// timeouts and differ only in name.
				strmsg = HttpClientContext.executeAllPost(whichAREA()+ "TransformData", postData, connectTimeout, readTimeout);			   
			   
		} catch (Exception e) {				
				 Log.v("TAG",e.getMessage() +"");				
		}		
		
		return strmsg;		
	}
	
			/**
			 * 非抓查请求 基础提问后台返回数据
			 * @param postData
			 * @return  
			 */
	public static String getSetquest(HashMap<String, String> postData){
		
		String strmsg = null;

		try {				
				strmsg = HttpClientContext.executeAllPost(whichAREA() + "TransformData", postData, connectTimeout, readTimeout);			 
		} catch (Exception e) {				
				 Log.v("TAG",e.getMessage()  +"");				
		}		
		
		return strmsg;		
	}
	
	public static String getSettelquestion(HashMap<String, String> postData){
		
		String strmsg = null;

		try {				
				// Posts to the SetData endpoint instead of TransformData.
				strmsg = HttpClientContext.executeAllPost(whichAREA() + "SetData", postData, connectTimeout, readTimeout);			  
		} catch (Exception e) {				
				 Log.v("TAG",   e.getMessage()  +"");				
		}		
		
		return strmsg;		
	}
}
