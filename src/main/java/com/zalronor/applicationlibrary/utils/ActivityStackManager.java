/*
 * Tracks open activities in push order so screens can be closed in bulk. A single shared instance
 * holds a Stack. The methods that close screens take activities from the top, finish them and
 * remove them.
 */
package com.zalronor.applicationlibrary.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class ActivityStackManager {
	private static ActivityStackManager stackManager;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityStackManager getStackManager() {
		if (stackManager == null) {
			stackManager = new ActivityStackManager();
		}
		return stackManager;
	}

	/**
	 * 入栈
	 */
	public void pushActivity(Activity activity) {
		// add puts the activity at the end, so lastElement is always the newest one.
		activityStack.add(activity);
	}

	/**
	 * 关闭并出栈（不在栈中的也关闭）
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			// finish is called even when the activity is not in the stack, and then remove does
			// nothing.
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/**
	 * 关闭cls之上的所有Activity，cls不在栈中时全部关闭
	 */
	public void popTopActivitys(Class<?> cls) {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.lastElement();
			// The check uses an exact class match, so a subclass of cls does not stop the loop.
			if (activity.getClass().equals(cls)) {
				break;
			}
			// For example, with a stack of A, B, C and cls set to A.class, this finishes C and
			// then B and leaves A on top.
			popActivity(activity);
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public void popAllActivitys() {
		while (!activityStack.isEmpty()) {
			// Each pass removes the top entry, so the loop always ends with an empty stack.
			popActivity(activityStack.lastElement());
		}
	}
}
