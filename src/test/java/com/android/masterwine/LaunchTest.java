package com.android.masterwine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.masterwine.activity.New_guide;
import com.android.masterwine.activity.ShopsActivity;

/**
 * The start, as README's start command runs it: the backend stand-in, then the app from the
 * manifest's MAIN/LAUNCHER intent, through the splash and (first run) the guide to the home screen,
 * whose list rows are printed and whose picture is saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

	@Test
	public void launcherReachesTheHomeList() throws Exception {
		decodeOnce();
		Backend.start();
		Activity splash = launch();
		Intent next = afterSplash(splash);
		assertEquals(New_guide.class.getName(), next.getComponent().getClassName());
		Activity guide = start(next);
		guide.findViewById(R.id.startBtn).performClick();
		assertTrue(guide.isFinishing());
		ShopsActivity home = (ShopsActivity) start(shadowOf(guide).getNextStartedActivity());
		final ListView list = (ListView) home.findViewById(R.id.listView02);
		Ui.until(() -> list.getAdapter() != null && list.getCount() > 1);
		Ui.settle(500);

		System.out.println("Home screen: " + text(home.findViewById(R.id.title_text)));
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  row " + i + ": " + text(list.getChildAt(i)));
		}
		View screen = home.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the home screen: " + file.getAbsolutePath());

		// the guide is shown once: the next start goes from the splash straight home
		assertEquals(ShopsActivity.class.getName(), afterSplash(launch()).getComponent().getClassName());
	}

	/**
	 * Decodes one picture file on this thread. The first decode sets up the native graphics' class
	 * references; the screens' picture loader decodes on three threads at once, and when they race
	 * to do that first set-up, Robolectric's native runtime aborts the whole JVM.
	 */
	private static void decodeOnce() throws Exception {
		File file = new File("target/decode-once.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(BitmapFactory.decodeFile(file.getPath()) != null);
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER, as a launcher does. */
	private static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		return start(main);
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the splash's 1.5 s and its fade pass; returns the screen it opened. */
	private static Intent afterSplash(Activity splash) {
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertTrue(splash.isFinishing());
		return next;
	}

	/** The texts a row shows, joined. */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		List<String> parts = new ArrayList<String>();
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String part = text(((ViewGroup) view).getChildAt(i));
				if (part.length() > 0) {
					parts.add(part);
				}
			}
		}
		return String.join(" | ", parts);
	}
}
