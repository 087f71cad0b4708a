/*
 * Each public field matches a JSON key (status, count, pages, posts), and Gson fills them by field
 * name.
 */
package pojo;

import java.util.List;

import module.posts.PostBean;

/**
 * The get_posts reply, as Retrofit's Gson converter fills it.
 */
public class Keyword {

	public String status;
	public int count;
	public int pages;
	public List<PostBean> posts;
}
