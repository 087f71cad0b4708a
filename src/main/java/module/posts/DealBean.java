/*
 * Holds one deal's display strings and its store and category lists, alongside the success and
 * next_start int values.
 */
package module.posts;

import java.io.Serializable;
import java.util.ArrayList;

public class DealBean implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	public int success;
	public int next_start;
	
	public String id;
	public String title;
	public String image_url;
	public String deal_link;
	public String popular_deal;
	public String decription;
	public String added_date;
	public String store;
	public String cat;
	/**
	 * Has no initializer, so it stays null until assigned, as does categories below.
	 */
	public ArrayList<String> stores;
	public ArrayList<String> categories;
	public String tagline;
	public String time;
	
	/**
	 * Nulls each single-value string from id through cat, tagline included, and sets next_start
	 * and success back to zero.
	 */
	public void release()
	{
		id = null;
		title = null;
		tagline = null;
		image_url = null;
		deal_link = null;
		popular_deal = null;
		decription = null;
		added_date = null;
		store = null;
		cat = null;
		next_start = 0;
		success = 0;
	}
}
