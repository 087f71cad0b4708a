/*
 * Robolectric tests of the post detail screen, UtkarshActivity. It is opened either by tapping a
 * row in the main list or by an intent carrying a PostBean under "postbean". loaded waits until
 * the web view has been given the post's HTML, which arrives from a background request to the
 * local BlogServer. The tests cover the body, comments and the two radio tabs, link handling,
 * falling back to the list's copy when the server no longer has the post, comment dates, the
 * comment dialog's field checks, and the server's accepting or refusing reply.
 */
package com.gardavex;

import static com.gardavex.BlogStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavex.adapters.CommentListAdapter;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import module.posts.CommentBean;
import module.posts.PostBean;

@RunWith(RobolectricTestRunner.class)
public class PostScreenTest {

	@Rule
	public final BlogStandIn blog = new BlogStandIn();

	/** Opens the post as a row tap in the all-posts list does, and waits for its detail. */
	private UtkarshActivity openFromList(int row) throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final ListView list = (ListView) main.findViewById(R.id.listview);
		// Waits for more than row rows, so getView at that index is valid.
		waitFor("the post list", () -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		// A fresh row view is built and clicked. Its click handler starts the detail activity,
		// which is captured next.
		list.getAdapter().getView(row, null, list).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(UtkarshActivity.class.getName(), open.getComponent().getClassName());
		return loaded(open);
	}

	private UtkarshActivity loaded(Intent open) throws Exception {
		// setup takes the activity through create and resume, which starts the detail request.
		final UtkarshActivity post = Robolectric.buildActivity(UtkarshActivity.class, open).setup().get();
		// The detail counts as loaded once loadDataWithBaseURL has been called on the web view.
		waitFor("the post detail", () -> shadowOf(post.webView1).getLastLoadDataWithBaseURL() != null);
		return post;
	}

	private UtkarshActivity open(String id) throws Exception {
		// Only the id and plain title are set, so the rest of the post must come from the server
		// by id.
		PostBean bean = new PostBean();
		bean.id = id;
		bean.title_plain = "A post";
		return loaded(new Intent().putExtra("postbean", bean));
	}

	private Dialog commentDialog(UtkarshActivity post) {
		// The add-comment button opens a dialog, taken here as the latest dialog shown.
		post.findViewById(R.id.buttonAddComment).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void fill(Dialog d, String comment, String name, String email) {
		((EditText) d.findViewById(R.id.editTextComment)).setText(comment);
		((EditText) d.findViewById(R.id.editTextName)).setText(name);
		((EditText) d.findViewById(R.id.editTextEmail)).setText(email);
		// Submit runs the checks on whatever was just filled in.
		d.findViewById(R.id.buttonSubmit).performClick();
	}

	private static CharSequence error(Dialog d, int field) {
		return ((EditText) d.findViewById(field)).getError();
	}

	@Test
	public void tappedPostShowsBodyCommentsAndSwitches() throws Exception {
		// Row 4 of the first page is expected to be the hotspot post, which has two comments.
		UtkarshActivity post = openFromList(4);
		assertEquals("Turn Your Phone into a Wi-Fi Hotspot", post.textViewTitle.getText().toString());
		assertEquals("<p>Share your mobile data with a laptop in two taps.</p>\n<div ",
				shadowOf(post.webView1).getLastLoadDataWithBaseURL().data);
		ListView comments = post.listView1;
		assertEquals(2, comments.getAdapter().getCount());
		View first = comments.getAdapter().getView(0, null, comments);
		assertEquals("Arjun", ((TextView) first.findViewById(R.id.textViewTitle)).getText().toString());

		assertEquals(View.GONE, post.layoutComment.getVisibility());
		// radio1 shows the comments layout and hides the web view; radio0 reverses this.
		post.radio1.performClick();
		assertEquals(View.VISIBLE, post.layoutComment.getVisibility());
		assertEquals(View.GONE, post.webView1.getVisibility());
		post.radio0.performClick();
		assertEquals(View.VISIBLE, post.webView1.getVisibility());
		assertEquals(View.GONE, post.layoutComment.getVisibility());

		WebView web = post.webView1;
		// Returning true means the web view does not load the link itself; an outside address is
		// handed to a VIEW intent instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/x"));
		Intent outside = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://example.org/x", outside.getDataString());
		shadowOf(post.getApplication()).checkActivities(true); // no app opens an in-page anchor
		// An in-page anchor link is still reported as handled.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "#comments"));

		// The back icon finishes the screen.
		post.findViewById(R.id.ivBack).performClick();
		assertTrue(post.isFinishing());
	}

	@Test
	public void postGoneFromTheServerShowsTheListCopy() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor("the post list", () -> list.getAdapter() != null);
		// Takes the bean the list already holds and changes its id to one the server lacks. The
		// screen must then fall back to showing that bean's own content.
		PostBean listed = (PostBean) list.getAdapter().getItem(4);
		listed.id = "999"; // removed since the list was loaded
		UtkarshActivity post = loaded(new Intent().putExtra("postbean", listed));
		assertEquals("<p>Share your mobile data with a laptop in two taps.</p>\n<div ",
				shadowOf(post.webView1).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void unparsedCommentDateIsShownAsSent() {
		CommentBean comment = new CommentBean();
		comment.date = "yesterday";
		// The adapter is exercised alone, with a bare ListView as parent, and no server call is
		// made.
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View row = new CommentListAdapter(parent.getContext(), Arrays.asList(comment)).getView(0, null, parent);
		assertEquals("yesterday", ((TextView) row.findViewById(R.id.textViewDate)).getText().toString());
	}

	@Test
	public void commentIsCheckedThenHeldForModeration() throws Exception {
		UtkarshActivity post = open("8");
		Dialog d = commentDialog(post);
		// Each fill fixes one more field in the order comment, name, email, so the next field's
		// error message is checked in turn.
		fill(d, "", "", "");
		assertEquals("Please Enter Comment!", error(d, R.id.editTextComment));
		fill(d, "Nice tips", "", "");
		assertEquals("Please Enter Name!", error(d, R.id.editTextName));
		fill(d, "Nice tips", "Meera", "meera@example");
		assertEquals("Please enter valid email!", error(d, R.id.editTextEmail));
		// No toast shows that none of the invalid submits produced a server reply.
		assertNull(ShadowToast.getLatestToast());

		// Post 8 accepts comments. A valid submit gets the moderation notice as a toast, and the
		// dialog closes.
		fill(d, "Nice tips", "Meera", "meera@example.com");
		waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Your comment is awaiting moderation.", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
	}

	@Test
	public void serverRefusalShowsItsMessageAndKeepsDialog() throws Exception {
		UtkarshActivity post = open("11");
		Dialog d = commentDialog(post);
		// Post 11 refuses comments. The server's message is shown as sent, and the dialog stays
		// open.
		fill(d, "Still works?", "Meera", "meera@example.com");
		waitFor("the reply", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Comments are closed.", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
	}

	@Test
	public void emailRule() {
		// An address needs a domain after the @, and both empty and null input give false instead
		// of throwing.
		assertTrue(UtkarshActivity.isValidEmail("meera@example.com"));
		assertFalse(UtkarshActivity.isValidEmail("meera@"));
		assertFalse(UtkarshActivity.isValidEmail(""));
		assertFalse(UtkarshActivity.isValidEmail(null));
	}
}
