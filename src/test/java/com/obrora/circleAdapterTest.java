/*
 * Robolectric test that puts a strip of dot views above a 20-page ViewPager and checks that only
 * the dot for the current page shows the white circle. Moving to page 10 must scroll the strip so
 * that dot's centre sits at the strip's centre, without starting any activity. Moving to page 7
 * must start MainActivity with a "first" extra and set AppConstants.startap. The strip's single
 * child is expected to hold one dot per page, in page order, and dot() and assertFilled() read it
 * that way.
 */
package com.obrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavex.MainActivity;
import com.gardavex.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import module.common.constants.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class circleAdapterTest {

	/**
	 * Set in the test before dot() or assertFilled() is called, since both helpers read through
	 * it.
	 */
	private CenterLockHorizontalScrollview strip;

	/**
	 * The strip's first child is taken as the row of dots, so a page index is also the child index
	 * within that row.
	 */
	private View dot(int page) {
		return ((ViewGroup) strip.getChildAt(0)).getChildAt(page);
	}

	/**
	 * A Drawable carries no resource id, so the Robolectric shadow's record of the resource it was
	 * created from is compared instead.
	 */
	private void assertFilled(int page, int pages) {
		for (int i = 0; i < pages; i++) {
			ImageView image = (ImageView) dot(i).findViewById(R.id.imageView1);
			assertEquals(i == page ? R.drawable.white_circle : R.drawable.blank_circle,
					shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void filledDotFollowsThePageAndPageSevenOpensMain() {
		// A plain Activity rather than MainActivity is set up, so a started activity is only
		// recorded and can be read back through the shadow.
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<String> pages = new ArrayList<String>();
		for (int i = 0; i < 20; i++)
			pages.add("page " + i);
		ViewPager pager = new ViewPager(activity);
		// The View-taking forms of instantiateItem and destroyItem are overridden; the ViewGroup
		// forms that ViewPager calls hand off to them by default.
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return pages.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(View container, int position) {
				TextView page = new TextView(container.getContext());
				page.setText(pages.get(position));
				((ViewGroup) container).addView(page);
				return page;
			}

			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}
		});
		strip = new CenterLockHorizontalScrollview(activity, null);
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the strip keeps its own height and the
		// pager takes the rest of the width.
		screen.addView(strip, new LinearLayout.LayoutParams(-1, -2));
		screen.addView(pager, new LinearLayout.LayoutParams(-1, -1));
		activity.setContentView(screen);
		strip.setAdapter(activity, new circleAdapter(activity, pages, pager, strip, new TextView(activity), pages));
		// Runs the layout and posted work so the dots exist before the first page's dot is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFilled(0, 20);

		pager.setCurrentItem(10);
		// The page change is animated, so the looper is run on for a second to let the pager
		// settle and the strip finish scrolling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFilled(10, 20);
		assertTrue(strip.getScrollX() > 0);
		// Centring rule, for example: a dot at left 500 and width 40 in a strip 320 wide gives 500
		// + 20 - 160 = 360.
		assertEquals(dot(10).getLeft() + dot(10).getWidth() / 2 - strip.getWidth() / 2, strip.getScrollX());
		// Reaching page 10 starts nothing; only page 7 is expected to open MainActivity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		pager.setCurrentItem(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertFilled(7, 20);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("first", main.getStringExtra("first"));
		assertTrue(AppConstants.startap);
	}
}
