/*
 * Replaces LocalActivityManager for hosts that embed activities as pages. Each started page
 * becomes a Robolectric ActivityController, whose window is returned to the host, and the host's
 * resume, pause, stop and destroy calls are forwarded to every page in the order the pages were
 * started.
 */
package com.yx.productapp;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for LocalActivityManager, whose startActivity (ActivityThread.startActivityNow) fails under Robolectric:
 * each page is built as a Robolectric activity (created, started, resumed, not shown in a window of its own, so its
 * decor view can go into the host's views) and the host's lifecycle calls are forwarded to the pages.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	/**
	 * Pages in start order; cleared on destroy.
	 */
	private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> page = Robolectric.buildActivity(activityClass(intent), intent);
		// The same order a real start uses: create, start, postCreate, resume.
		pages.add(page.create().start().postCreate(null).resume());
		// The host takes this window's decor view into its own layout.
		return page.get().getWindow();
	}

	@Implementation
	protected void dispatchResume() {
		for (ActivityController<? extends Activity> page : pages) page.resume();
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		for (ActivityController<? extends Activity> page : pages) page.pause();
	}

	@Implementation
	protected void dispatchStop() {
		for (ActivityController<? extends Activity> page : pages) page.stop();
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> page : pages) page.destroy();
		// Dropping the pages keeps destroyed controllers from receiving later lifecycle calls.
		pages.clear();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The page class comes from the intent's component, so an intent without one throws.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
