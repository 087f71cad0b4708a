/*
 * Starts a local BlogServer and builds a Retrofit client whose OkHttp interceptor rewrites every
 * request's host and port to that server. It then checks that postList decodes into a Keyword with
 * the expected status, counts and posts. The server is stopped in finally, so a failed assertion
 * does not leave it running.
 */
package RetrofitAPI;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import blogstub.BlogServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import pojo.Keyword;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiInterfaceTest {

	@Test
	public void postListReturnsTheRequestedPage() throws Exception {
		BlogServer blog = BlogServer.start();
		try {
			final HttpUrl stand_in = HttpUrl.get(blog.apiUrl());
			// the interface names the blog's own host: send its requests to the stand-in instead
			OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
					chain.request().newBuilder().url(chain.request().url().newBuilder()
							.host(stand_in.host()).port(stand_in.port()).build()).build())).build();
			ApiInterface api = new Retrofit.Builder().baseUrl(stand_in).client(client)
					.addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);

			// The reply is expected to report a count of 5 and 3 pages, with post id 5 first and
			// two comments on the third post.
			Keyword page = api.postList("10", 3).execute().body();
			assertEquals("ok", page.status);
			assertEquals(5, page.count);
			assertEquals(3, page.pages);
			assertEquals("5", page.posts.get(0).id);
			assertEquals("Best Free Games for Low-End Phones", page.posts.get(0).title);
			assertEquals(2, page.posts.get(2).comments.size());
		} finally {
			blog.stop();
		}
	}
}
