/*
 * Describes one attachment through public string fields for its identity, text, type and image
 * variants, on top of what ResponseData carries.
 */
package module.posts;

import module.common.bean.ResponseData;

public class AttachementBean extends ResponseData{

	private static final long serialVersionUID = 1L;
	
	public String id = null;
	public String url = null;
	public String slug = null;
	public String title = null;
	public String description = null;
	public String caption = null;
	public String parent = null;
	public String mime_type = null;
	
	public String thumbnail_images = null, medium_images = null;
	public String large_images = null, full_images = null;
	
	
	public String wysija_newsletters_max_images = null, lead_image = null;
	
	/**
	 * Nulls this class's own identity and text fields first, then runs the ResponseData release,
	 * and calls callGC only after both.
	 */
	@Override
	public void release()
	{
		this.id = null;
		this.url = null;
		this.slug = null;
		this.title = null;
		this.description = null;
		this.caption = null;
		this.parent = null;
		this.mime_type = null;
		super.release();
		callGC();
	}
}
