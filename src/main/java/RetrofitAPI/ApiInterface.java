/*
 * Declares one Retrofit GET call that fetches a page of posts by count and page query parameters.
 */
package RetrofitAPI;

import pojo.Keyword;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {


    @GET(" http://blog.example/api/get_posts/?")

    public Call<Keyword> postList(@Query("count") String count, @Query("page") int page);


}
