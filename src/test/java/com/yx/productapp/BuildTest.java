package com.yx.productapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.yx.productapp.activity.StartActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest extends ScreenTest {

	@Test
	public void launcherShowsSplash() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
		ResolveInfo start = launchers.stream().filter(r -> r.activityInfo.name.equals(StartActivity.class.getName())).findFirst().get();
		StartActivity splash = Robolectric.buildActivity(StartActivity.class,
				launch.setClassName(context, start.activityInfo.name)).setup().get();
		assertTrue(texts(splash).contains(context.getString(R.string.app_name)));
	}
}
