/*
 * Turns JSON response strings from the server into bean objects: status results, a set of static
 * links, deal lists, post lists with comments, a single post and contact information. Each method
 * builds its result object first and returns it even when the input is null, empty or not valid
 * JSON. A JSONException stops parsing at the failing field, is printed and swallowed, and leaves
 * whatever was filled in before it. Responses are checked in two ways: some need a numeric
 * "success" equal to 1, others a "status" string equal to "ok", compared case-insensitively.
 */
package module.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import module.common.bean.ResponseData;
import module.posts.AllLinksBean;
import module.posts.CommentBean;
import module.posts.DealBean;
import module.posts.InfoBean;
import module.posts.PostBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetList {

	private String responseString = null;

	/**
	 * success becomes 1 only when the response has "success" equal to 1, and message is set only
	 * when "msg" is also present.
	 */
	public ResponseData addToFav(String responseString) {
		ResponseData objData = new ResponseData();
		JSONObject jobj;
		if (responseString != null && responseString.length() > 0) {
			try {
				jobj = new JSONObject(responseString);

				// getInt throws when "success" is missing, so such a response ends up in the catch
				// and returns the untouched object.
				if (jobj.getInt("success") == 1) {
					objData.success = 1;
					if (jobj.has("msg"))
						objData.message = jobj.getString("msg");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return objData;

	}

	public AllLinksBean getAllStaticLinkList(String responseString) {
		AllLinksBean objData = new AllLinksBean();
		JSONObject jobj;
		if (responseString != null && responseString.length() > 0) {
			try {
				jobj = new JSONObject(responseString);

				if (jobj.getInt("success") == 1) {
					objData.success = 1;

					// Each link object's "id" picks the field its "link" fills: "1" to "5" map to
					// the five named fields, and any other id is skipped.
					JSONArray arryLinks = jobj.getJSONArray("links");

					if (arryLinks != null & arryLinks.length() > 0) {
						for (int i = 0; i < arryLinks.length(); i++) {
							JSONObject jbLink = (JSONObject) arryLinks.get(i);

							// getString also turns a numeric id into its text, so both 1 and "1"
							// match below.
							String linkId = jbLink.getString("id");

							if (linkId.equalsIgnoreCase("1")) {
								objData.price_comparision = jbLink
										.getString("link");
							} else if (linkId.equalsIgnoreCase("2")) {
								objData.claim_rewards = jbLink
										.getString("link");
							} else if (linkId.equalsIgnoreCase("3")) {
								objData.shopping_assistance = jbLink
										.getString("link");
							} else if (linkId.equalsIgnoreCase("4")) {
								objData.latest_deal = jbLink.getString("link");
							} else if (linkId.equalsIgnoreCase("5")) {
								objData.top_deals = jbLink.getString("link");
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return objData;

	}

	/**
	 * Expects "deals" to be an object keyed "0", "1", ... for the deals, plus an optional
	 * "next_start" paging key.
	 */
	public List<DealBean> getDealList(String responseString) {
		List<DealBean> postlist;
		JSONObject jobj;

		postlist = new ArrayList<DealBean>();

		if (responseString != null && responseString.length() > 0) {
			try {
				jobj = new JSONObject(responseString);

				if (jobj.getInt("success") == 1) {
					int nextStart = 0;
					JSONObject jbDeals = jobj.getJSONObject("deals");

					Iterator<?> mKeys = jbDeals.keys();

					int keycount = 0;
					// Counts every key except next_start. For keys "0", "1", "2" and "next_start"
					// this gives keycount 3, and the loop below reads "0" to "2"; if the numbered
					// keys have a gap, getJSONObject throws partway through.
					while (mKeys.hasNext()) {

						String key = (String) mKeys.next();

						if (key.equalsIgnoreCase("next_start"))
							nextStart = jbDeals.getInt("next_start");
						else
							keycount = keycount + 1;

					}

					if (keycount > 0) {
						for (int i = 0; i < keycount; i++) {
							DealBean bn = new DealBean();

							JSONObject jb = jbDeals.getJSONObject("" + i);

							bn.success = 1;
							// Every deal carries the same next_start, so the caller can read it
							// from any element.
							bn.next_start = nextStart;
							bn.id = jb.getString("id");
							bn.title = jb.getString("title");
							bn.tagline = jb.getString("tagline");
							bn.deal_link = jb.getString("deal_link");
							bn.popular_deal = jb.getString("popular_deal");
							bn.decription = jb.getString("decription");
							bn.time = jb.getString("time");
							bn.added_date = jb.getString("added_date");
							bn.image_url = jb.getString("image_url");

							bn.stores = new ArrayList<String>();
							bn.categories = new ArrayList<String>();

							bn.cat = "";
							bn.store = "";

							JSONArray arryStores = jb.getJSONArray("stores");

							// Builds a display string and a list together: stores ["A", "B"] give
							// store "A, B" and stores [A, B]. An empty array leaves store as "".
							if (arryStores != null & arryStores.length() > 0) {
								for (int j = 0; j < arryStores.length(); j++) {

									if (j == 0)
										bn.store = arryStores.getString(j);
									else
										bn.store = bn.store + ", "
												+ arryStores.getString(j);

									bn.stores.add(arryStores.getString(j));
								}

							}

							JSONArray categories = jb
									.getJSONArray("categories");

							if (categories != null & categories.length() > 0) {
								for (int j = 0; j < categories.length(); j++) {

									if (j == 0)
										bn.cat = categories.getString(j);
									else
										bn.cat = bn.cat + ", "
												+ categories.getString(j);

									bn.categories.add(categories.getString(j));
								}

							}

							// A deal is added only after all its fields parse, so an exception
							// keeps the deals before it and drops the rest.
							postlist.add(bn);
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
		return postlist;
	}

	/**
	 * Copies "status" into result and reads "error" only when status is "error", ignoring case.
	 */
	public ResponseData getResponseDataComment(String responseString) {
		JSONObject jobj;

		ResponseData resData = new ResponseData();

		if (responseString != null && responseString.length() > 0) {
			try {
				jobj = new JSONObject(responseString);

				// Logs the whole raw response at error level every time.
				Log.e("responseString", "" + responseString);

				resData.result = jobj.getString("status");

				if (resData.result.equalsIgnoreCase("error"))
					resData.resultMsg = jobj.getString("error");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return resData;

	}

	public List<PostBean> getAllStoresList(String responseString) {
		List<PostBean> postlist;
		JSONObject jobj;

		postlist = new ArrayList<PostBean>();

		if (responseString != null && responseString.length() > 0) {
			try {
				jobj = new JSONObject(responseString);

				// count and pages are read once from the top level and copied onto every post
				// below.
				if (jobj.getString("status").equalsIgnoreCase("ok")) {

					int count = jobj.getInt("count");
					int pages = jobj.getInt("pages");

					JSONArray arryJobj = jobj.getJSONArray("posts");

					if (arryJobj != null & arryJobj.length() > 0)
						for (int postIndex = 0; postIndex < arryJobj.length(); postIndex++) {
							PostBean bn = new PostBean();

							bn.success = 1;

							JSONObject jb = (JSONObject) arryJobj
									.get(postIndex);

							// id must be numeric; it is read as an int and stored as text.
							bn.id = "" + jb.getInt("id");
							bn.type = jb.getString("type");

							bn.url = jb.getString("url");
							bn.slug = jb.getString("slug");
							bn.title = jb.getString("title");
							bn.title_plain = jb.getString("title_plain");
							bn.content = jb.getString("content");
							bn.excerpt = jb.getString("excerpt");
							bn.date = jb.getString("date");
							bn.modified = jb.getString("modified");

							// thumbnail is the only optional field here; any other missing field
							// throws and ends parsing.
							if (jb.has("thumbnail"))
								bn.thumbnail_image = jb.getString("thumbnail");

							bn.comment_count = jb.getInt("comment_count");
							bn.comments = new ArrayList<CommentBean>();

							JSONArray arrayComments = jb
									.getJSONArray("comments");

							if (arrayComments != null & arrayComments.length() > 0)
								for (int comment_i = 0; comment_i < arrayComments
										.length(); comment_i++) {
									CommentBean commentbean = new CommentBean();

									JSONObject jbCommnt = (JSONObject) arrayComments
											.get(comment_i);

									commentbean.id = jbCommnt.getString("id");
									commentbean.name = jbCommnt.getString("name");
									commentbean.url = jbCommnt.getString("url");
									commentbean.date = jbCommnt.getString("date");
									commentbean.content = jbCommnt
											.getString("content");

									bn.comments.add(commentbean);
								}

							bn.count = count;
							bn.pages = pages;

							postlist.add(bn);
						}

				}

			} catch (JSONException e) {
				e.printStackTrace();

			}

		}
		return postlist;
	}

	/**
	 * Reads one "post" object, using the same fields as the list parser except url and thumbnail.
	 */
	public PostBean getPostDetail(String responseString) {
		PostBean bn = new PostBean();
		JSONObject jobj;

		if (responseString != null && responseString.length() > 0) {
			try {
				jobj = new JSONObject(responseString);

				if (jobj.getString("status").equalsIgnoreCase("ok")) {

					JSONObject jb = jobj.getJSONObject("post");

					// success is set before the fields are read, which is why the catch below has
					// to reset it.
					bn.success = 1;

					bn.id = "" + jb.getInt("id");
					bn.type = jb.getString("type");

					bn.slug = jb.getString("slug");
					bn.title = jb.getString("title");
					bn.title_plain = jb.getString("title_plain");
					bn.content = jb.getString("content");
					bn.excerpt = jb.getString("excerpt");
					bn.date = jb.getString("date");
					bn.modified = jb.getString("modified");

					bn.comment_count = jb.getInt("comment_count");
					bn.comments = new ArrayList<CommentBean>();

					JSONArray arrayComments = jb.getJSONArray("comments");

					if (arrayComments != null & arrayComments.length() > 0)
						for (int comment_i = 0; comment_i < arrayComments
								.length(); comment_i++) {
							CommentBean commentbean = new CommentBean();

							JSONObject jbCommnt = (JSONObject) arrayComments
									.get(comment_i);

							commentbean.id = jbCommnt.getString("id");
							commentbean.name = jbCommnt.getString("name");
							commentbean.url = jbCommnt.getString("url");
							commentbean.date = jbCommnt.getString("date");
							commentbean.content = jbCommnt.getString("content");

							bn.comments.add(commentbean);
						}

				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A post missing a required field is not a success.
				bn.success = 0;
			}

		}
		return bn;
	}

	/**
	 * Fills email, contact and site_desc from the "info" object when "success" is 1.
	 */
	public InfoBean geInformation(String responseString) {
		InfoBean objData = new InfoBean();
		JSONObject jobj;
		if (responseString != null && responseString.length() > 0) {
			try {
				jobj = new JSONObject(responseString);

				if (jobj.getInt("success") == 1) {
					// Set before "info" is read, so a missing info field leaves success at 1 with
					// some fields unset.
					objData.success = 1;

					JSONObject jb = jobj.getJSONObject("info");

					objData.email = jb.getString("email");
					objData.contact = jb.getString("contact");
					objData.site_desc = jb.getString("site_desc");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return objData;

	}

}
