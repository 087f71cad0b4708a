/*
 * Lists posts tagged "freebie" ten at a time in a pull-to-load-more list, with a hidden search box
 * whose lowercased text goes to the adapter's filter. onCreateView resets the paging state and
 * starts the first getAllStoresTask, and each pull calls onLoadMore, which advances the page and
 * starts another task. A task fetches one page off the UI thread into storelist. On the UI thread
 * it then appends that page to storelistfull, rebuilds the adapter over the growing list and
 * scrolls to where the new page begins. next_start, item_position and load_more are shared by the
 * fragment and every task and are kept in step by onLoadMore and onPostExecute.
 */
package com.gardavex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gardavex.adapters.AllStoreListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import module.common.dialog.CustomProgressDialog;
import module.http.GetList;
import module.http.RestfulService;
import module.posts.PostBean;

import net.neevek.android.lib.ptr.OverScrollListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FreebiesFragment extends  Fragment implements OverScrollListView.OnLoadMoreListener{

	OverScrollListView listView;
	List<PostBean> storelist;
	AllStoreListAdapter adapter;
	List<PostBean> storelistfull;
	EditText editsearch;
	public String android_id;
    /**
     * The page number sent with the next request, counting from 1.
     */
    int next_start = 1;
    /**
     * The list index to scroll to once a page is shown, kept at ten times (next_start - 1), so
     * after page 3 it is 20.
     */
    int item_position = 0;
    /**
     * Once set, stays true until a new view, so the progress dialog appears only for its first
     * page.
     */
    boolean load_more = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_allstores, container, false);
		setHasOptionsMenu(true);
		listView = (OverScrollListView)rootView.findViewById(R.id.listview);
		editsearch = (EditText) rootView.findViewById(R.id.search);
		editsearch.setVisibility(View.GONE);
		android_id = Settings.Secure.getString(getActivity().getContentResolver(),
				Settings.Secure.ANDROID_ID); 

		View footer = getActivity().getLayoutInflater().inflate(R.layout.footer, null);		
		listView.setPullToLoadMoreFooterView(footer);
		listView.setOnLoadMoreListener(this);
		listView.enableLoadMore(true);
		listView.startRefreshManually(null);
		storelist = new ArrayList<PostBean>();
		storelistfull = new ArrayList<PostBean>();
		// A new view starts again from page 1 with the dialog.
		next_start = 1;
		item_position = 0;
		load_more = false;

		new getAllStoresTask(getActivity()).execute();
		
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The text is lowercased with the device locale; until the first page arrives the
				// adapter is null and typing has no effect.
				String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
				if(adapter!=null)
				adapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
		});


		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// An empty string is passed to the adapter's filter when the fragment is destroyed, as in
		// onStop.
		if(adapter!=null) adapter.filter("");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(adapter!=null) adapter.filter("");
	}
	
	@Override
    public void onLoadMore() {
        
        // After page 1 is shown, a pull makes next_start 2 and item_position 10, and load_more
        // stops the new task from opening a dialog.
        next_start++; 
        item_position+=10;
        load_more = true;
        new getAllStoresTask(getActivity()).execute();          
    }
	
	 @Override
	    public void onPrepareOptionsMenu(Menu menu) {
	    	super.onPrepareOptionsMenu(menu);
	    }
	 
	 @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	    {
	        inflater.inflate(R.menu.main1, menu);
	    }
	 
	 
	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case R.id.action_search:
	            	// The search box starts hidden and only this item shows it; every item,
	            	// matched or not, is reported as handled by returning true.
	            	editsearch.setVisibility(View.VISIBLE);
	        }
	        return true;
	    }


	class getAllStoresTask extends AsyncTask<String, Void, String> {
		String response;
		String email_string = "";
		CustomProgressDialog dg;
		Context ctx;
		public getAllStoresTask(Context ctx)
		{
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if(!load_more)
			{
		   	dg = new CustomProgressDialog(ctx,"");
			dg.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// onPostExecute never reads this string and judges the outcome by storelist instead.
			String result = "fail";
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("tag", "freebie"));
			data.add(new BasicNameValuePair("count", "10"));
			// The page parameter carries next_start as it stands when the background work runs.
			data.add(new BasicNameValuePair("page",""+next_start));
			RestfulService httpclient = new RestfulService();
			response = httpclient.makePostRequest(data, "get_posts");
			GetList parser = new GetList();
			// storelist now holds only this page, while the items gathered so far stay in
			// storelistfull.
			storelist = parser.getAllStoresList(response);
			return result;
		}


		protected void onPostExecute(String result) {
			
			// A pulled page ends the footer's loading state, and the first page instead closes the
			// dialog that onPreExecute opened.
			if(load_more)
			{
			 listView.finishLoadingMore();	
			}
			else
			{
			dg.dismiss();
			}
	   	   	
		
			// A failed or empty page gives its number back, so the next pull asks for it again.
			if(storelist == null || storelist.size() == 0)
			{
				next_start--;
				item_position-=10;
			}
			if(storelist!= null)
			{		 
				if(storelist.size()>0)
				{		
					// The page count comes from the first item, so with pages 3, showing page 3
					// turns load-more off and no pull asks for page 4.
					if(next_start>=storelist.get(0).pages)
					{
						listView.enableLoadMore(false);
					}
					
				for (int i = 0; i < storelist.size(); i++) {
					storelistfull.add(storelist.get(i));
				}
								
				// A new adapter over the whole accumulated list replaces the old one and resets
				// the scroll, which is why setSelection follows.
				adapter = new AllStoreListAdapter(
						ctx,storelistfull);			
				
				listView.setAdapter(adapter);		
				// Index item_position is the first item of the newest page when every earlier page
				// held ten items.
				listView.setSelection(item_position);
				}
			}
		}
	}
}
