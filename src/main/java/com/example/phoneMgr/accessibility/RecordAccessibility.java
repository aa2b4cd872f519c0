/*
 * Accessibility service that logs each event it receives under a readable type name and starts
 * AutoAnswerMachineService whenever a window's state changes. All work happens in
 * onAccessibilityEvent: the switch only picks a label, and the startService call is its one action
 * besides logging. Which event types arrive at all depends on the service's declared accessibility
 * configuration.
 */
package com.example.phoneMgr.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.example.phoneMgr.AutoAnswerMachineService;

@SuppressLint("NewApi")
public class RecordAccessibility extends AccessibilityService {
	String[] ignoredPackages={"com.android.settings"};
	
	@Override
	@SuppressLint("NewApi")
	public void onAccessibilityEvent(AccessibilityEvent event) {
		int eventType = event.getEventType();
		// An empty label after the switch means no case matched, so the raw numeric type is logged
		// instead.
		String info = "";
		switch (eventType) 
		{
			//当通知栏发生改变时
			case AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED:
			{
				info = "TYPE_NOTIFICATION_STATE_CHANGED";
				break;
			}
			//当窗口状态发生改变时
			case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
			{
				info = "TYPE_WINDOW_STATE_CHANGED";
				Log.i("MyAccessibility","==============Start====================");
         		// Runs on every window state change; repeated startService calls on a running
         		// service only deliver another start command and do not create a second instance.
         		Intent serviceIntent = new Intent(this, AutoAnswerMachineService.class);
         		startService(serviceIntent);
				Log.i("MyAccessibility","=============END=====================");
				break;
			}
			//当视图获得焦点时
			case AccessibilityEvent.TYPE_VIEW_FOCUSED:
			{
				info = "TYPE_VIEW_FOCUSED";
				break;
			}
			//当视图文本发生改变时
			case AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED:
			{
				info = "TYPE_VIEW_TEXT_CHANGED";
				break;
			}
			//当视图被点击时
			case AccessibilityEvent.TYPE_VIEW_CLICKED:
			{
				info = "TYPE_VIEW_CLICKED";
				//需要具体使用到View的时候
				AccessibilityNodeInfo noteInfo = event.getSource();				
				if(noteInfo!=null){
					Log.i("MyAccessibility", noteInfo.toString());
				}
				else{
					Log.i("MyAccessibility","noteInfo null");
				}
				break;
			}
			case AccessibilityEvent.TYPE_VIEW_LONG_CLICKED:
			{
				info = "TYPE_VIEW_LONG_CLICKED";
				break;
			}
			case AccessibilityEvent.TYPE_VIEW_SELECTED:
			{
				info = "TYPE_VIEW_SELECTED";
				break;
			}
			case AccessibilityEvent.TYPE_VIEW_HOVER_ENTER:
			{
				info = "TYPE_VIEW_HOVER_ENTER";
				break;
			}
			case AccessibilityEvent.TYPE_VIEW_HOVER_EXIT:
			{
				info = "TYPE_VIEW_HOVER_EXIT";
				break;
			}
			case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
			{
				info = "TYPE_WINDOW_CONTENT_CHANGED";
				break;
			}
			case AccessibilityEvent.TYPE_VIEW_SCROLLED:
			{
				info = "TYPE_VIEW_SCROLLED";
				break;
			}
			case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
			{
				info = "TYPE_VIEW_TEXT_SELECTION_CHANGED";
				break;
			}
			case AccessibilityEvent.TYPE_ANNOUNCEMENT:
			{
				info = "TYPE_ANNOUNCEMENT";
				break;
			}
			case AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START:
			{
				info = "TYPE_TOUCH_EXPLORATION_GESTURE_START";
				break;
			}
			case AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END:
			{
				info = "TYPE_TOUCH_EXPLORATION_GESTURE_END";
				break;
			}

		}
		// Example: an event type with no case here, such as a gesture event, logs "eventType:"
		// followed by its number.
		if(!"".equals(info)){
			Log.i("MyAccessibility",info);
		}else{
			Log.i("MyAccessibility","eventType:"+eventType);
		}
	}


	@Override
	public void onInterrupt() {
	}


	@Override
	protected void onServiceConnected() {
		Log.i("MyAccessibility","config success!");
	}

}
