/*
 * Not an assertion test: prints the backend host and resolves this package's MAIN/LAUNCHER
 * activity through the package manager. It builds that activity through setup with the same
 * intent, then prints its class name and all text on its window.
 */
package com.taltevio.llt.worker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start on this host: opens the manifest's launcher activity and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		System.out.println("backend: " + TestSupport.server.host());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		System.out.println(activity.getClass().getSimpleName() + ":");
		System.out.print(TestSupport.texts(activity.getWindow().getDecorView()));
	}
}
