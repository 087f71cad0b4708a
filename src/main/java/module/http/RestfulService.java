/*
 * Builds a form-encoded body from name/value pairs and POSTs it to API_URL plus the method name
 * and a trailing slash. It then reads the whole reply into a UTF-8 string. Any exception,
 * including an error status that makes getInputStream throw, ends in a printed stack trace and a
 * null return, so callers must treat null as failure. API_URL is a mutable static field, so
 * changing it redirects every later request from every instance.
 */
package module.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts form-encoded requests to the blog's JSON API and returns the reply body, or null on any
 * failure.
 */
public class RestfulService {

	/**
	 * The API address; each method is asked at API_URL + method + "/".
	 */
	public static String API_URL = "https://blog.example/api/";

	public String makePostRequest(List<NameValuePair> pairs, String method) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : pairs) {
				// The ampersand goes only between pairs. For example, pairs id=7 and q="a b" give
				// "id=7&q=a+b", because URLEncoder turns a space into a plus sign.
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(API_URL + method + "/")
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The reply is read in 8 KB chunks until read returns -1, so a body of any length is
			// collected whole before it is decoded.
			for (int n; (n = in.read(buffer)) != -1;)
				reply.write(buffer, 0, n);
			in.close();
			connection.disconnect();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Asks get_post for the post with this id.
	 */
	public String makePostRequestDetail(String id) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Concatenating with the empty string turns a null id into the text "null" instead of
		// throwing.
		pairs.add(new BasicNameValuePair("id", "" + id));
		return makePostRequest(pairs, "get_post");
	}
}
