/*
 * Robolectric tests of the main screen against the local BlogServer. Each test starts
 * MainActivity, whose first section loads its list in the background. Small helpers read the shown
 * fragment, its list and its rows afresh on every call. Together they cover which fragment each
 * section position shows, paging by pulling up at the list's end, starting again at page one after
 * a detach and attach, how a row is rendered, title search, sharing, and the contact page's
 * pull-down reload. Every wait goes through waitFor, because the app posts its results to the main
 * looper.
 */
package com.gardavex;

import static com.gardavex.BlogStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavex.adapters.AllStoreListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import module.http.RestfulService;
import module.posts.PostBean;
import module.pulltorefresh.PullToRefreshLayout;
import net.neevek.android.lib.ptr.OverScrollListView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public final BlogStandIn blog = new BlogStandIn();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Looked up on every call rather than cached, because switching sections or reattaching
	 * replaces the fragment and its view.
	 */
	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private ListView list() {
		return (ListView) shown().getView().findViewById(R.id.listview);
	}

	private PostBean post(int row) {
		return (PostBean) list().getAdapter().getItem(row);
	}

	private void waitForRows(final int rows) throws Exception {
		// Waits for an exact count, so a list holding more rows than expected keeps waiting until
		// the timeout fails the test.
		waitFor(rows + " rows", () -> list().getAdapter() != null && list().getAdapter().getCount() == rows);
	}

	/** Drags a finger from y0 to y1 over the view. */
	private static void drag(View view, float y0, float y1) {
		// All four events share one down time, so the view sees a single gesture. They are spaced
		// 50 ms apart at a fixed x of 50, and the midpoint move gives the view two steps of
		// motion.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	private void pullUpAtEnd() {
		ListView list = list();
		// Selecting the last row scrolls it into view. Idling lets the layout settle before the
		// upward drag from y 300 to 100 asks for the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 300, 100);
	}

	@Test
	public void eachSectionShowsItsOwnPosts() throws Exception {
		Class<?>[] fragments = { AllStoresFragment.class, AndroidFragment.class, CouponsFragment.class,
				DealsFragment.class, FacebookFragment.class, FreeCallFragment.class,
				FreeRechargeFragment.class, FreebiesFragment.class, GameFragment.class, ToolsFragment.class };
		// first page of each section: its row count and newest post
		int[] rows = { 10, 10, 3, 5, 3, 3, 3, 4, 4, 6 };
		String[] newest = { "25", "24", "18", "20", "23", "25", "14", "22", "23", "19" };
		// Each pass selects position i and idles so the fragment transaction commits. It then
		// checks the fragment's class and waits for that section's own first page.
		for (int i = 0; i < fragments.length; i++) {
			main.getActionBar().setSelectedNavigationItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(fragments[i], shown().getClass());
			waitForRows(rows[i]);
			assertEquals(newest[i], post(0).id);
		}
		// Position 10 is the contact page, which has no post list, so only its class is checked.
		main.getActionBar().setSelectedNavigationItem(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ContactUsFragment.class, shown().getClass());
	}

	@Test
	public void pullingUpAtTheEndLoadsPagesUntilTheLast() throws Exception {
		// The all-stores section shows first, so its 10-row first page is what the pulls extend.
		waitForRows(10);
		OverScrollListView list = (OverScrollListView) list();
		String api = RestfulService.API_URL;
		RestfulService.API_URL = api + "down/"; // the server answers page 2 with an error
		pullUpAtEnd();
		// A footer shows while a page loads. Its removal without new rows marks the failed request
		// as finished.
		waitFor("the failed page", () -> list.getFooterViewsCount() == 0);
		RestfulService.API_URL = api; // the next pull asks for page 2 again
		pullUpAtEnd();
		// The footer is added as soon as the pull happens, before the page arrives.
		assertEquals(1, list.getFooterViewsCount());
		waitForRows(20);
		assertEquals(0, list.getFooterViewsCount());
		// Row 10 is the first row of page 2 and is expected to be post 15.
		assertEquals("15", post(10).id);
		pullUpAtEnd();
		// Page 3 adds only 5 rows, the last being post 1, which makes it the final page.
		waitForRows(25);
		assertEquals("1", post(24).id);
		pullUpAtEnd();
		// Past the last page no footer appears. The sleep and idle give any stray request time to
		// land, and the count must still be 25.
		assertEquals(0, list.getFooterViewsCount());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, list().getAdapter().getCount());
	}

	@Test
	public void newViewOfTheListStartsAgainFromPageOne() throws Exception {
		waitForRows(10);
		pullUpAtEnd();
		waitForRows(20);
		Fragment all = shown();
		// Detaching and reattaching the same fragment rebuilds its view. The list must then show
		// page one alone, 10 rows from post 25, not the 20 rows loaded before.
		main.getSupportFragmentManager().beginTransaction().detach(all).commit();
		shadowOf(Looper.getMainLooper()).idle();
		main.getSupportFragmentManager().beginTransaction().attach(all).commit();
		shadowOf(Looper.getMainLooper()).idle();
		waitForRows(10);
		assertEquals("25", post(0).id);
	}

	@Test
	public void rowShowsAnUnparsedDateAsSentAndNoRecycledThumbnail() throws Exception {
		// Two beans built by hand: one with a date in the server's format and a thumbnail served
		// by the local server, and one with a date that format cannot parse.
		PostBean withThumb = new PostBean(), without = new PostBean();
		withThumb.title = without.title = "A post";
		withThumb.modified = "2017-03-05 14:30:00";
		// Derived from API_URL so the image is fetched from the running server.
		withThumb.thumbnail_image = RestfulService.API_URL.replace("/api/", "/uploads/thumb.png");
		without.modified = "05/03/2017";
		ListView list = list();
		AllStoreListAdapter adapter = new AllStoreListAdapter(main, new ArrayList<>(Arrays.asList(withThumb, without)));
		// Row 0 shows the parsed date as month, day and year.
		View row = adapter.getView(0, null, list);
		ImageView thumb = (ImageView) row.findViewById(R.id.imageViewThumb);
		assertEquals("Posted on Mar 05, 2017", ((TextView) row.findViewById(R.id.textViewDate)).getText().toString());
		assertNotNull(thumb.getDrawable());
		// Rebinding the same row view to the bean without a thumbnail must clear the image instead
		// of keeping the earlier one. The sleep and idle let any pending load for the old bean
		// land first.
		adapter.getView(1, row, list);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(thumb.getDrawable());
		assertEquals("Posted on 05/03/2017", ((TextView) row.findViewById(R.id.textViewDate)).getText().toString());
	}

	@Test
	public void searchItemShowsBoxThatFiltersByTitle() throws Exception {
		waitForRows(10);
		EditText search = (EditText) shown().getView().findViewById(R.id.search);
		// The box starts hidden, and the menu item reveals it.
		assertEquals(View.GONE, search.getVisibility());
		shadowOf(main).clickMenuItem(R.id.action_search);
		assertEquals(View.VISIBLE, search.getVisibility());
		// Upper-case input still matches, so the filter ignores case; 4 of the 10 titles contain
		// the word.
		search.setText("FREE");
		assertEquals(4, list().getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertTrue(post(i).title.toLowerCase().contains("free"));
		// Clearing the text brings back all 10 rows.
		search.setText("");
		assertEquals(10, list().getAdapter().getCount());
	}

	@Test
	public void shareIconOpensChooserWithTitleAndUrl() throws Exception {
		waitForRows(10);
		ListView list = list();
		// The first visible child shows post 0. Its share icon starts a chooser that wraps a send
		// intent carrying the post's plain title and page address.
		list.getChildAt(0).findViewById(R.id.imageViewShare).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(post(0).title_plain, share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://blog.example/free-calls-abroad-local-number/", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contactUsLoadsItsPageAndPullingDownReloads() throws Exception {
		// Position 10 opens the contact fragment, whose web view loads the contact page at once.
		main.getActionBar().setSelectedNavigationItem(10);
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) shown().getView().findViewById(R.id.webView1);
		WebViewClient client = shadowOf(web).getWebViewClient();
		PullToRefreshLayout layout = (PullToRefreshLayout) shown().getView().findViewById(R.id.tab1);
		String page = "https://blog.example/contact-us/";
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// The WebViewClient callbacks are driven by hand: starting a page shows the refresh
		// indicator, and finishing it hides the indicator.
		client.onPageStarted(web, page, null);
		assertTrue(layout.isRefreshing());
		client.onPageFinished(web, page);
		assertFalse(layout.isRefreshing());

		// A downward drag reloads the page once. A second drag while the first reload is still
		// running must not reload again.
		drag(layout, 100, 300);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertTrue(layout.isRefreshing());
		drag(layout, 100, 300);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		client.onPageFinished(web, page);
		assertFalse(layout.isRefreshing());
	}
}
