/*
 * With the network up, checks that the splash opens MainActivity after a two-second wait and
 * finishes itself. The main screen is then built from that intent; each first-page row's title and
 * date are printed, and the window is drawn to a PNG once a thumbnail has loaded. Two further
 * tests check that backing out of the splash cancels the delayed start, and that with no network
 * the splash shows an error dialog whose OK button closes it.
 */
package com.gardavex;

import static com.gardavex.BlogStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/**
 * The app's start, as README's start command runs it: the splash, then the main screen with the
 * first page of posts from the blog stand-in, printed and saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Rule
	public final BlogStandIn blog = new BlogStandIn();

	@Test
	public void onlineSplashOpensMainScreenWithFirstPage() throws Exception {
		ActivityController<SplashScreenSimple> start = Robolectric.buildActivity(SplashScreenSimple.class).setup();
		SplashScreenSimple splash = start.get();
		// Nothing starts at once, because the next activity waits for the delay.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// idleFor advances the looper's clock by two seconds, which runs the delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		start.destroy();

		// Built from the splash's own intent, so the main screen starts as it would after the
		// splash.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		for (int i = 0; i < 10; i++) {
			// Rows are built fresh instead of read from the list's children, so all ten print even
			// when fewer are on screen.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.textView1)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.textViewDate)).getText());
		}
		// Glide sets a TransitionDrawable for its cross-fade once an image has loaded, so this
		// waits until at least one visible row has its picture.
		waitFor("a thumbnail", () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				ImageView thumb = (ImageView) list.getChildAt(i).findViewById(R.id.imageViewThumb);
				if (thumb.getDrawable() instanceof TransitionDrawable)
					return true;
			}
			return false;
		});
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap)); // starts Glide's cross-fade from the placeholder
		// A second of looper time between the two draws lets the fade finish, so the saved image
		// shows the final thumbnails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	@Test
	public void backDuringSplashOpensNothingLater() {
		ActivityController<SplashScreenSimple> start = Robolectric.buildActivity(SplashScreenSimple.class).setup();
		// Back finishes the splash before its delay elapses. After the activity is paused, stopped
		// and destroyed, no activity may start even two seconds later.
		start.get().onBackPressed();
		assertTrue(start.get().isFinishing());
		start.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(start.get()).getNextStartedActivity());
	}

	@Test
	public void offlineSplashShowsErrorAndOkCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashScreenSimple splash = Robolectric.setupActivity(SplashScreenSimple.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Network/Connection Error", shadowOf(dialog).getTitle().toString());
		// Even after the usual delay, nothing starts while the dialog is showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The positive button closes the splash.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
