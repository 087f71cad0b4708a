/*
 * Holds one comment's id, url, name, date, content and parent as strings, each of which release
 * sets back to null.
 */
package module.posts;

import java.io.Serializable;

public class CommentBean implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	public String id = null;
	public String url = null;
	public String name = null;
	public String date = null;
	public String content = null;
	public String parent = null;
	
	public void release()
	{
		this.id = null;
		this.url = null;
		this.name = null;
		this.date = null;
		this.content = null;
		this.parent = null;
	}
}
