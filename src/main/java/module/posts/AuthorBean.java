/*
 * Carries one author's profile strings, a success code, a coupon count and a favourite flag;
 * release nulls the strings and zeroes both int counters.
 */
package module.posts;

import java.io.Serializable;

public class AuthorBean implements Serializable 
{
	private static final long serialVersionUID = 1L;
	public String id = null;
	public String slug = null;
	public String name = null;
	public String first_name = null;
	public String last_name = null;
	public String nickname = null;
	public String url = null;
	public String description = null;
	public int success = 0;
	/**
	 * Has no initializer, so it starts at zero by Java's default for int fields.
	 */
	public int no_of_coupons;
	public boolean user_fav;
	
	public void release()
	{
		this.id = null;
		this.slug = null;
		this.name = null;
		this.first_name = null;
		this.last_name = null;
		this.nickname = null;
		this.url = null;
		this.description = null;
		this.success = 0;
		this.no_of_coupons = 0;
	}

}
