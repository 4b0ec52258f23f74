package com.taltevio.llt.worker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevio.llt.worker.activity.LoginActiviy;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

/** Shared by the tests and the launcher: the backend replacement on 127.0.0.1, waiting for replies, logging in. */
public final class TestSupport {
	/**
	 * Port 0 lets the system pick a free port; its host goes into the api.server.host property.
	 */
	public static BackendServer server = startServer(0);

	private static BackendServer startServer(int port) {
		try {
			BackendServer started = BackendServer.start(port);
			System.setProperty("api.server.host", started.host());
			return started;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A new backend on the same port, loaded afresh from its data file. */
	public static BackendServer reset() {
		server.stop();
		// The port is read from the old host before server is replaced, so the new backend reuses
		// it.
		server = startServer(URI.create(server.host()).getPort());
		return server;
	}

	/** Idles the main looper, where HttpManager posts each reply, until the condition holds. */
	public static void await(BooleanSupplier condition) {
		// Fails after 15 seconds; between tries a 10 ms sleep lets background requests complete.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the screen shows the text. */
	public static void awaitText(Activity activity, String text) {
		await(() -> texts(activity.getWindow().getDecorView()).contains(text));
	}

	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The started activity that the screen asked for, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T startFrom(Intent started, Class<T> cls) {
		// Checks the target class first, so a different screen fails with its intent named rather
		// than being built.
		if (started == null || !cls.getName().equals(started.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + started);
		}
		return start(cls, started);
	}

	/** Logs in through the login screen and returns the MainActivity it opens. */
	public static MainActivity login(String mobile, String password) {
		LoginActiviy login = start(LoginActiviy.class, new Intent());
		type(login, R.id.et_mobile, mobile);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		Intent[] started = new Intent[1];
		// A one-element array, because the lambda cannot assign a local.
		await(() -> (started[0] = nextStarted(login)) != null);
		return startFrom(started[0], MainActivity.class);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Every text that the views under root show, one a line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	/** The texts of each row that a RecyclerView's adapter binds, spaces within a row, '|' after each. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static String rows(RecyclerView rv) {
		RecyclerView.Adapter a = rv.getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < a.getItemCount(); i++) {
			// Each item is bound into a fresh holder, so rows off screen count too without any
			// layout.
			RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
			a.bindViewHolder(h, i);
			out.append(texts(h.itemView).trim().replace('\n', ' ')).append('|');
		}
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Invisible and gone views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field falls back to its hint, so blank inputs still show up.
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
