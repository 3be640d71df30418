/*
 * Forms an Activity base that forwards each lifecycle callback to the ActivityService singleton.
 * onCreate registers two callbacks with the service: messages are routed to the overridable
 * myHandleMessage, and a second signal triggers onResume2. onResume2 asks the service to show a
 * splash and, if a splash ad is being shown, calls UnitySendMessage.EnterForeground through
 * reflection. The reflected Method is looked up once and cached in a field.
 */
package com.nf.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBack1;
import com.nf.service.ActivityService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.AdapterLoader;
import app.util.Logger;

public class ActivityBase extends Activity {
	int isForeground = -1;

	/**
	 * Resolved lazily on the first enterForeground call and reused afterwards.
	 */
	Method mEnterForeground = null;
	String classNameUnitySendMessage = "com.nf.service.UnitySendMessage";
	String staticMethodName_EnterForeground = "EnterForeground";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The service keeps these two callbacks. They are how it reaches back into this activity
		// or a subclass.
		ActivityService.getInstance().onCreate(this,new CBMessage() {

			@Override
			public void onCallBack(Message msg) {

				myHandleMessage(msg);
			}
		},new CallBack1() {

			@Override
			public void onCallBack(Object data) {

				onResume2();
			}
		});
	}

	public void renderView(){
		ActivityService.getInstance().renderView();
	}

	/**
	 * Default only logs. Subclasses override it to act on service messages.
	 */
	public void myHandleMessage(Message msg){
		Logger.LogD("myHandleMessage");
	}

	@Override
	protected void onResume() {
		super.onResume();

		ActivityService.getInstance().onResume();
	}

	/**
	 * This is reached from the service callback, not from the Activity lifecycle.
	 */
	protected void onResume2() {
         ActivityService.getInstance().showSplash(2);
         if(ActivityService.getInstance().isShowSplashAd())
		    enterForeground();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		ActivityService.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		ActivityService.getInstance().onStop();
	}
	
	@Override
	protected void onDestroy() {
		Logger.LogI("app onDestroy");
		// The service is told before super.onDestroy, while the activity is still in a usable
		// state.
		ActivityService.getInstance().onDestroy();

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ActivityService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	protected void showSplash(){

		ActivityService.getInstance().showSplash();
	}

	protected  void closeSplash(){

		ActivityService.getInstance().closeSplash();
	}

	// 通过反射调用 UnitySendMessage.EnterForeground
	protected void enterForeground() {

		 try {
		 	// Only IllegalAccessException and InvocationTargetException are caught below. Any
		 	// other exception, including one from a failed lookup, propagates to the caller.
		 	if(mEnterForeground == null) {
				mEnterForeground = AdapterLoader.GetStaticMethod(classNameUnitySendMessage,staticMethodName_EnterForeground,String.class);
			}
		 	// The target is static, so the receiver is ignored. It is called with an empty string.
		 	mEnterForeground.invoke(this,"");
		} catch (IllegalAccessException e) {
			Logger.LogE("enterForeground IllegalAccessException error =" + e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Logger.LogE("enterForeground InvocationTargetException error =" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void showAd(final int type,final String adId,final int px,final int py){
	}
}
