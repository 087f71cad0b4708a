/*
 * Holds a set of link strings with a message and success code as public fields; release returns
 * every field to its initial value.
 */
package module.posts;

public class AllLinksBean 
{
	public String id = null;
	public String price_comparision = null;
	public String shopping_assistance = null;
	public String claim_rewards = null;
	public String latest_deal = null;
	public String top_deals = null;
	public String msg = null;
	public int success = 0;
	
	public void release()
	{
		id = null;
		price_comparision = null;
		shopping_assistance = null;
		claim_rewards = null;
		latest_deal = null;
		top_deals = null;
		msg = null;
		success = 0;
		
	}
}
