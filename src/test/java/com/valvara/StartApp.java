/*
 * Starts the app and follows each screen it opens, the way the launcher would: it builds an
 * activity from the current intent, runs the main looper for three seconds so delayed hand-overs
 * can fire, and takes the next started intent. The loop stops at the first screen that opens no
 * other. That screen's window is then drawn into a bitmap, saved as a PNG, and its class name is
 * printed.
 */
package com.valvara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start driver (not part of the test suite): starts the app from its launcher intent, lets the
 * splash screen's 3-second hand-over run, prints the screen it ends on and writes a PNG of it to
 * target/start-screen.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent gives the first screen's component, exactly as the manifest declares
		// it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = null;
		// Follows each started screen the way the system would, until one starts no other.
		while (intent != null) {
			// setup() creates the activity and takes it through start, resume and the first
			// layout, so the decor view has a size by the time it is drawn.
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// Three seconds of looper time covers the splash screen's delayed start of the next
			// screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// Each call removes the returned intent, so the loop moves one screen forward and ends
			// when the screen started nothing.
			intent = shadowOf(screen).getNextStartedActivity();
		}
		View decor = screen.getWindow().getDecorView();
		// The bitmap is the decor view's laid-out size. ARGB_8888 keeps alpha for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("On screen: " + screen.getClass().getName() + " (" + png.getPath() + ")");
	}
}
