/*
 * Base activity with helpers for its subclasses. It checks login and opens the login screen when
 * there is no session, and it checks whether a network is up. It keeps per-user home-guide
 * progress as JSON in the default SharedPreferences and receives AMap location fixes. Subclasses
 * send HTTP calls through the shared mHttpClient, and onDestroy cancels them after unregistering
 * any receiver held in mBroadcastReceiver. location() starts location updates, every onPause stops
 * them, and each good fix is copied into mLatitude, mLongitude, mArea and mCity. homeGuideData
 * reads, updates and writes back the guide record, and calls IntentHint when a count reaches its
 * limit.
 */
package com.telteza.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.project.request.BBAsyncHttpClient;
import com.telteza.app.SessionManager;
import com.telteza.app.entity.ztEntity.HomeGuide;
import com.telteza.app.ui.account.SkyLoginActivity;
import com.telteza.app.ui.home.activity.HomeGuideActivity;

import java.util.ArrayList;

public class SubclassActivity extends FragmentActivity  implements AMapLocationListener {
	/**
	 * Subclasses send their requests through this client; cancelAllRequest asks it to cancel the
	 * requests made for this activity.
	 */
	protected BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 接收广播
	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Null intents are dropped, so onMyBroadcastReceive always gets a non-null intent,
			// though its action may still be null.
			if (intent != null) {
				onMyBroadcastReceive(intent, intent.getAction());
			}

		}

	}

	/**
	 * onDestroy unregisters this only if a subclass has set it, then nulls it so it is not
	 * unregistered twice.
	 */
	protected MyBroadcastReceiver mBroadcastReceiver;

	 

	@Override
	public void onDestroy() {
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		cancelAllRequest();
		super.onDestroy();
	}

	@Override
	protected void onPause() { 
		// Location stops on every pause and the proxy is dropped, so a subclass must call
		// location() again to get new fixes.
		stopLocation();
		super.onPause();
	}

	/**
	 * @Method: onMyBroadcastReceive
	 * @Description: 接收广播的回调函数
	 */
	protected void onMyBroadcastReceive(Intent intent, String action) {

	}

	/**
	 * @Method: isLogin
	 * @Description: 判断是否登录
	 */
	protected boolean isLogin() {
		// Returns true when a session exists; otherwise it opens SkyLoginActivity and returns
		// false, so callers should stop their action on false.
		boolean flag = true;
		SessionManager sessionManager = SessionManager.getInstance();
		if (!sessionManager.isLogin()) {
			Intent intent = new Intent(SubclassActivity.this,SkyLoginActivity.class);
			startActivity(intent);
			flag = false;
		}
		return flag;
	}


	public boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// The network counts as up only when an active network exists, reports connected
				// and is in State.CONNECTED; any exception is logged and yields false.
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}
	 /**
	  * Exactly one of parise, chat and shai must be true for an action to be counted. Any other
	  * mix leaves an existing record as it is and gives a new user a zero-count record. For praise
	  * and chat, imgId is stored so that the same id counts only once.
	  */
	 public void homeGuideData(Context context,boolean parise,boolean chat,boolean shai,int imgId){
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		 String guideJson = settings.getString("HOME_GUIDE_"+SessionManager.getInstance().getUser().getUserId(), "");
		 // With no record for this user yet, a fresh HomeGuide is built with the first action
		 // already counted, and no hint is shown even though a shai count of 1 equals its limit.
		 if(TextUtils.isEmpty(guideJson)){
			 HomeGuide homeGuide=new HomeGuide();
			 homeGuide.setMemberId(SessionManager.getInstance().getUser().getUserId());
			 homeGuide.setCompleteNum(0);
			 if(parise && !chat && !shai){
			  	homeGuide.setPariseNum(1);
			  	homeGuide.setChatNum(0);
			  	ArrayList<Integer> ids=new ArrayList<Integer>();
			  	ids.add(imgId);
			  	homeGuide.setImgIdList(ids);
			 }else if(!parise && chat && !shai){
			  	homeGuide.setChatNum(1);
			  	homeGuide.setPariseNum(0);
			  	ArrayList<Integer> ids=new ArrayList<Integer>();
			  	ids.add(imgId);
			  	homeGuide.setChatIdList(ids);
			 }else if(!parise && !chat && shai){
				 homeGuide.setPariseNum(0);
			     homeGuide.setChatNum(0);
				 homeGuide.setShaiNum(1);
			 }else{
				 homeGuide.setPariseNum(0);
				 homeGuide.setChatNum(0);
				 homeGuide.setShaiNum(0);
			 }
			guideJson= getJsonGuideData(homeGuide);
		 }else{
			 // An existing record counts an action only for an unseen id and only below its limit
			 // (25 praises, 10 chats, 1 shai). For example, pariseNum 24 with a new imgId 7
			 // appends 7, makes 25 and opens guide 1, and the >= 25 test refuses any later praise.
			 Gson gson=new Gson();
			 HomeGuide homeGuide=gson.fromJson(guideJson, HomeGuide.class);
			 
			 if(parise && !chat && !shai){
				 boolean isSave=true;
				  if(homeGuide.getImgIdList().size() > 0){
					 for(int phoid:homeGuide.getImgIdList()){
						 if(imgId == phoid){
							 isSave=false;
						 }
					 }
				  }else{
					 isSave=true;
				  }
				  
				 if(homeGuide.getPariseNum()>=25){
					 isSave=false;
				 }
				 if(isSave){
					 ArrayList<Integer> ids =	new ArrayList<Integer>();
					 ids.addAll(homeGuide.getImgIdList());
					 ids.add(imgId);
					 homeGuide.setImgIdList(ids);
					 homeGuide.setPariseNum(homeGuide.getPariseNum()+1);
					 guideJson=getJsonGuideData(homeGuide);	
					  // The hint fires only on the call that reaches the limit exactly, never on
					  // later calls.
					  if(homeGuide.getPariseNum()==25){
						   IntentHint(context,1);  
					  } 
				 }
			 }else if(!parise && chat && !shai){
				 boolean isSave=true;
				 // Same rule as praise, with chat ids kept in their own list and a limit of 10
				 // that opens guide 3.
				 if(homeGuide.getChatIdList().size() > 0){
					 for(int phoid:homeGuide.getChatIdList()){
						 if(imgId == phoid){
							 isSave=false;
						 }
					 }
				 }else{
					 isSave =true;
				 }
				 
				 if(homeGuide.getChatNum()>=10){
					 isSave=false;
				 }
				 if(isSave){
					 ArrayList<Integer> ids =	new ArrayList<Integer>();
					 ids.addAll(homeGuide.getChatIdList());
					 ids.add(imgId);
					 homeGuide.setChatIdList(ids);
					 homeGuide.setChatNum(homeGuide.getChatNum()+1);
					 guideJson=getJsonGuideData(homeGuide);	
					  if(homeGuide.getChatNum()==10){
						  IntentHint(context,3);  
					  } 
				 }
			 }else if(!parise && !chat && shai){
				 // Shai keeps no id list; the first counted shai opens guide 2, and the record is
				 // re-serialized even when nothing changed.
				 boolean isSave=true;
				 if(homeGuide.getShaiNum()>=1){
					 isSave=false;
				 }
				 if(isSave){
					 homeGuide.setShaiNum(homeGuide.getShaiNum()+1);
					 if(homeGuide.getShaiNum()==1){
						  IntentHint(context,2);  
					 }
				 }
				 guideJson=getJsonGuideData(homeGuide);	
			 }
			  
		 }
		 
		 // The JSON is written back on every call, unchanged when nothing was counted; commit()
		 // writes synchronously.
		 SharedPreferences.Editor editor = settings.edit();
		 editor.putString("HOME_GUIDE_"+SessionManager.getInstance().getUser().getUserId(), guideJson);
		 editor.commit();
		 
	 }
	 
	 public void IntentHint(Context context,int guideId){
		 // The guide screen opens only for users whose id is above 55600; context must be an
		 // Activity or the cast fails.
		 if(SessionManager.getInstance().getUser().getUserId() > 55600){
			 HomeGuideActivity.openHomeGuide((Activity) context, SessionManager.getInstance().getUser().getUserId(), false,guideId);

		 }
	 }
	 
	 public String getJsonGuideData(HomeGuide guide){
		 Gson gson =new Gson();
		 String json=gson.toJson(guide);
		 return json;
	 }
	
	protected void cancelAllRequest() {
		if (mHttpClient != null) {
			mHttpClient.cancelRequests(this, true);
		}
	}
 	
	protected LocationManagerProxy mLocationManagerProxy;
	protected double mLatitude;
	protected double mLongitude;
	protected String mArea;
	protected String mCity;
	/**
	 * @Method: location
	 * @Description: 开启定位
	 */
	protected void location() {
		// The proxy is created lazily with GPS off, so fixes come from the lbs provider;
		// stopLocation nulls it, and the next call builds a new one.
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mLocationManagerProxy.setGpsEnable(false);
		}
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
	}
	/**
	 * @Method: stopLocation
	 * @Description: 关闭定位
	 */
	protected void stopLocation() {
		if (mLocationManagerProxy != null) {
			// Updates are removed before the proxy is destroyed, and the field is cleared even
			// when it was already null.
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;

	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
 		
	}

	@Override
	public void onProviderEnabled(String provider) {
 		
	}

	@Override
	public void onProviderDisabled(String provider) {
 		
	}

	@Override
	public void onLocationChanged(Location location) {
 	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
  	 // Only fixes with error code 0 update the fields; otherwise the last good values stay, which
  	 // are 0.0 and null before the first fix.
  	 if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0){
  		 mLatitude = aMapLocation.getLatitude();
  		 mLongitude = aMapLocation.getLongitude();
  		 mArea = aMapLocation.getAddress(); 	
  		 mCity = aMapLocation.getCity();
		}
 	}
 
}
