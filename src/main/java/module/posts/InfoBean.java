/*
 * Holds site description, email and contact strings with an id and success code; release resets
 * all five to their initial values.
 */
package module.posts;

public class InfoBean {

	public String id = null;
	public String site_desc = null;
	public String email = null;
	public String contact = null;
	public int success = 0;
	
	public void release()
	{
		this.id = null;
		this.site_desc = null;
		this.email = null;
		this.contact = null;
		this.success = 0;
	}
	
}
