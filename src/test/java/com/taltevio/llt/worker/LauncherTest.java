/*
 * Checks that the manifest's MAIN/LAUNCHER activity for this package is the login activity, and
 * that starting it shows two text fields and the login button.
 */
package com.taltevio.llt.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.EditText;

import com.taltevio.llt.worker.activity.LoginActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void theLauncherIntentOpensTheLoginForm() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		// Checks the class declared in the manifest, not only what starts.
		assertEquals(LoginActiviy.class.getName(), info.activityInfo.name);

		// Started with the launcher intent itself.
		Activity login = TestSupport.start(LoginActiviy.class, intent);
		assertTrue(login.findViewById(R.id.et_mobile) instanceof EditText);
		assertTrue(login.findViewById(R.id.et_password) instanceof EditText);
		assertEquals("登录", ((Button) login.findViewById(R.id.btn_login)).getText().toString());
	}
}
