/*
 * Robolectric tests of GetList's JSON parsers, each fed a hand-built reply and checked field by
 * field on the beans it returns. They cover deals keyed by index with one shared next_start,
 * static links picked by id, posts that need an ok status, comment replies and the success flag of
 * favourites and site information. Each test also feeds a failed or empty reply and checks that an
 * empty list or a bean with success 0 or null fields comes back rather than an exception.
 */
package module.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import module.common.bean.ResponseData;
import module.posts.AllLinksBean;
import module.posts.DealBean;
import module.posts.InfoBean;
import module.posts.PostBean;

@RunWith(RobolectricTestRunner.class)
public class GetListTest {

	/**
	 * JUnit makes a new test instance for each test method, so no parser state carries from one
	 * test to the next.
	 */
	private final GetList parser = new GetList();

	/**
	 * stores and categories are pasted in as raw JSON, so callers pass array text such as ["TV"]
	 * or [].
	 */
	private static String deal(String id, String stores, String categories) {
		return "{\"id\":\"" + id + "\",\"title\":\"Deal " + id + "\",\"tagline\":\"t\",\"deal_link\":\"l\","
				+ "\"popular_deal\":\"0\",\"decription\":\"d\",\"time\":\"1h\",\"added_date\":\"2017-01-01\","
				+ "\"image_url\":\"i\",\"stores\":" + stores + ",\"categories\":" + categories + "}";
	}

	@Test
	public void dealsAreReadByIndexWithNextStartFromAnyKeyPosition() {
		// next_start sits between keys "0" and "1", checking that it is found wherever it appears
		// and that its 20 is copied onto every deal.
		List<DealBean> deals = parser.getDealList("{\"success\":1,\"deals\":{\"0\":"
				+ deal("a", "[\"Amazon\",\"Flipkart\"]", "[\"Mobiles\"]") + ",\"next_start\":20,\"1\":"
				+ deal("b", "[]", "[\"TV\",\"Audio\",\"Books\"]") + "}}");
		assertEquals(2, deals.size());
		assertEquals(20, deals.get(0).next_start);
		assertEquals(20, deals.get(1).next_start);
		// Store and category names are joined with ", ", and an empty array gives an empty string
		// rather than null.
		assertEquals("Amazon, Flipkart", deals.get(0).store);
		assertEquals(Arrays.asList("Amazon", "Flipkart"), deals.get(0).stores);
		assertEquals("Mobiles", deals.get(0).cat);
		assertEquals("", deals.get(1).store);
		assertEquals("TV, Audio, Books", deals.get(1).cat);
		assertEquals(3, deals.get(1).categories.size());

		// a gap in the indices ends the list at the deals read before it
		List<DealBean> gap = parser.getDealList("{\"success\":1,\"deals\":{\"0\":" + deal("a", "[]", "[]")
				+ ",\"2\":" + deal("c", "[]", "[]") + "}}");
		assertEquals(1, gap.size());
		assertEquals("a", gap.get(0).id);
		// A reply with success 0 gives an empty list, not null.
		assertEquals(0, parser.getDealList("{\"success\":0}").size());
	}

	@Test
	public void staticLinksFillFieldsByIdAndSkipOthers() {
		// Ids 1 to 5 each fill one field; id 6 has no field and must be passed over without error.
		AllLinksBean links = parser.getAllStaticLinkList("{\"success\":1,\"links\":["
				+ "{\"id\":\"1\",\"link\":\"p\"},{\"id\":\"2\",\"link\":\"c\"},{\"id\":\"3\",\"link\":\"s\"},"
				+ "{\"id\":\"4\",\"link\":\"l\"},{\"id\":\"5\",\"link\":\"t\"},{\"id\":\"6\",\"link\":\"x\"}]}");
		assertEquals(1, links.success);
		assertEquals("p", links.price_comparision);
		assertEquals("c", links.claim_rewards);
		assertEquals("s", links.shopping_assistance);
		assertEquals("l", links.latest_deal);
		assertEquals("t", links.top_deals);
		// A failed reply still gives a bean, with success 0.
		assertEquals(0, parser.getAllStaticLinkList("{\"success\":0}").success);
	}

	@Test
	public void postsNeedStatusOkAndKeepPagingOnEachPost() {
		// This post has no thumbnail key and a numeric id, which the parser must turn into the
		// string "7".
		String post = "{\"id\":7,\"type\":\"post\",\"url\":\"u\",\"slug\":\"s\",\"title\":\"T\",\"title_plain\":\"T\","
				+ "\"content\":\"c\",\"excerpt\":\"e\",\"date\":\"2017-01-01 10:00:00\",\"modified\":\"2017-01-02 10:00:00\","
				+ "\"comment_count\":1,\"comments\":[{\"id\":\"9\",\"name\":\"N\",\"url\":\"\",\"date\":\"d\",\"content\":\"C\"}]}";
		// The envelope's pages value of 4 is copied into each post for paging.
		List<PostBean> posts = parser.getAllStoresList("{\"status\":\"OK\",\"count\":1,\"pages\":4,\"posts\":[" + post + "]}");
		assertEquals(1, posts.size());
		assertEquals("7", posts.get(0).id);
		assertEquals(4, posts.get(0).pages);
		assertNull(posts.get(0).thumbnail_image);
		assertEquals("N", posts.get(0).comments.get(0).name);
		// A status other than ok, or null input, gives an empty list rather than an exception.
		assertTrue(parser.getAllStoresList("{\"status\":\"error\",\"count\":1,\"pages\":4,\"posts\":[" + post + "]}").isEmpty());
		assertTrue(parser.getAllStoresList(null).isEmpty());

		// The list reply above used "OK" and this one uses "ok"; both must pass.
		PostBean detail = parser.getPostDetail("{\"status\":\"ok\",\"post\":" + post + "}");
		assertEquals(1, detail.success);
		assertEquals("c", detail.content);
		assertEquals(0, parser.getPostDetail("{\"status\":\"error\",\"error\":\"Post not found.\"}").success);
	}

	@Test
	public void commentReplyCarriesTheErrorMessage() {
		// result holds the reply's status text and resultMsg its error text, which stays null when
		// the reply has none.
		ResponseData refused = parser.getResponseDataComment("{\"status\":\"error\",\"error\":\"Comments are closed.\"}");
		assertEquals("error", refused.result);
		assertEquals("Comments are closed.", refused.resultMsg);
		ResponseData held = parser.getResponseDataComment("{\"status\":\"pending\"}");
		assertEquals("pending", held.result);
		assertNull(held.resultMsg);
	}

	@Test
	public void favouriteAndInformationNeedSuccess() {
		ResponseData fav = parser.addToFav("{\"success\":1,\"msg\":\"Added\"}");
		assertEquals(1, fav.success);
		assertEquals("Added", fav.message);
		assertEquals(0, parser.addToFav("{\"success\":0,\"msg\":\"No\"}").success);

		InfoBean info = parser.geInformation("{\"success\":1,\"info\":{\"email\":\"a@b.c\",\"contact\":\"123\",\"site_desc\":\"Tips\"}}");
		assertEquals("a@b.c", info.email);
		assertEquals("123", info.contact);
		assertEquals("Tips", info.site_desc);
		// A failed reply still gives a bean, with its fields left null.
		assertNull(parser.geInformation("{\"success\":0}").email);
	}
}
