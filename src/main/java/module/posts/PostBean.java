/*
 * Models one post with its text fields, lists of CommentBean and AttachementBean, and several int
 * counters, all public for direct reads and writes.
 */
package module.posts;

import java.io.Serializable;
import java.util.List;

public class PostBean implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	public String id = null;
	public String type = null;
	public String slug = null;
	public String url = null;
	public String status = null;
	public String title = null;
	public String title_plain = null;
	public String content = null;
	public String excerpt = null;
	public String date = null;
	public String modified = null;
	/**
	 * Starts null rather than empty, as attachments does, so callers must check for null before
	 * iterating.
	 */
	public List<CommentBean> comments = null;
	public List<AttachementBean> attachments = null;
	public int success = 0;
	public int comment_count = 0;
	public int count = 0;
	public int pages = 0;
	public String comment_status = null;
	public boolean user_fav;
	public String thumbnail_image;
	
	/**
	 * Drops the references to both lists instead of clearing them, so any other holder of the same
	 * list objects still sees their elements.
	 */
	public void release()
	{
		this.id = null;
		this.type = null;
		this.slug = null;
		this.url = null;
		this.status = null;
		this.thumbnail_image = null;
		this.title = null;
		this.title_plain = null;
		this.content = null;
		this.excerpt = null;
		this.date = null;
		this.modified = null;
		this.comments = null;
		this.attachments = null;
		this.success = 0;
		this.comment_status = null;
		this.comment_count = 0;
		this.count = 0;
		this.pages = 0;
	}
}
