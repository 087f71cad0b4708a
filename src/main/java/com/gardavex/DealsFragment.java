/*
 * Shows a paged list of posts fetched from the server under the "deal" tag, and adds ten more each
 * time the user pulls for more. onCreateView resets the paging state and starts the first
 * getAllStoresTask. Each onLoadMore call moves the page and position counters forward before it
 * starts another task. The task sends the page request on a background thread and parses the reply
 * into storelist; then, on the UI thread, it appends that page to storelistfull, rebuilds the
 * adapter and scrolls to the new rows. A search box, hidden until the menu shows it, filters the
 * adapter by lowercased text, and the filter is cleared on stop and on destroy.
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

public class DealsFragment extends Fragment implements
		OverScrollListView.OnLoadMoreListener {

	
	OverScrollListView listView;
	
	public String android_id;
	
	/**
	 * Holds the most recent page as parsed by the task. It is written on the background thread and
	 * read back in onPostExecute.
	 */
	List<PostBean> storelist;
	/**
	 * Holds every post loaded so far, in page order; the adapter is rebuilt over this list after
	 * each page.
	 */
	List<PostBean> storelistfull;
	AllStoreListAdapter adapter;
	EditText editsearch;
	/**
	 * Page number sent with the next request, counting from 1.
	 */
	int next_start = 1;
	/**
	 * Index of the first row of the newest page. It grows by 10, which matches the count of 10
	 * sent with each request.
	 */
	int item_position = 0;
	/**
	 * Becomes true on the first load-more and resets with a new view, so only its first fetch
	 * shows the progress dialog.
	 */
	boolean load_more = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_allstores,
				container, false);
		
		setHasOptionsMenu(true);
		listView = (OverScrollListView) rootView.findViewById(R.id.listview);
		editsearch = (EditText) rootView.findViewById(R.id.search);
		
		editsearch.setVisibility(View.GONE);
		android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		View footer = getActivity().getLayoutInflater().inflate(R.layout.footer, null);
		listView.setPullToLoadMoreFooterView(footer);  
		listView.setOnLoadMoreListener(this);//設置監聽器
		listView.enableLoadMore(true); 
		listView.startRefreshManually(null);
		
		storelist = new ArrayList<PostBean>();
		storelistfull = new ArrayList<PostBean>();
		// A new view starts again from page 1 with the dialog.
		next_start = 1;
		item_position = 0;
		load_more = false;
		
		// Must run after storelistfull is created, because onPostExecute appends into it.
		new getAllStoresTask(getActivity()).execute();
		
		
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The text is lowercased with the device locale before filtering; adapter stays
				// null until the first page arrives.
				String text = editsearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (adapter != null)
					adapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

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
		if (adapter != null)
			adapter.filter("");
	}
	

	@Override
	public void onStop() {
		super.onStop();
		if (adapter != null)
			adapter.filter("");
	}

	@Override
	public void onLoadMore() {
		// The counters move before the task starts, so doInBackground reads the new page; with two
		// pages loaded, next_start goes from 2 to 3 and item_position from 10 to 20.
		next_start++;
		item_position = item_position + 10;
		load_more = true;
		new getAllStoresTask(getActivity()).execute();
		
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

	}

    
    
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.main1, menu);
	}
    
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
     	case R.id.action_search:
     		editsearch.setVisibility(View.VISIBLE);
     		break;
     	}
    	// Reports every item as handled, not only the search item.
    	return true;
    }
    
    
    
    
	class getAllStoresTask extends AsyncTask<String, Void, String> {

		String email_string = "";
		Context ctx;
		String response;
		CustomProgressDialog dg;
		public getAllStoresTask(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!load_more)
			{
				dg = new CustomProgressDialog(ctx, "");
				dg.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			String result = "fail";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("tag", "deal"));
			nameValuePairs.add(new BasicNameValuePair("count", "10"));
			// The page value is the decimal text of next_start, read when the background work
			// runs.
			nameValuePairs.add(new BasicNameValuePair("page", next_start+""));

			// Begin execution and get response

			RestfulService service = new RestfulService();
			// The reply string goes straight to GetList. result stays "fail", and onPostExecute
			// works from storelist instead of this return value.
			response = service.makePostRequest(nameValuePairs, "get_posts");

			GetList getList = new GetList();
			storelist = getList.getAllStoresList(response);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A dialog exists only when load_more was false in onPreExecute, so this flag picks
			// which indicator to close.
			if (load_more)
			{
				listView.finishLoadingMore();
			}
			else
			{
				dg.dismiss();
			}
			if (storelist != null && storelist.size() > 0) {
				
				// The page count comes from the first post. With pages = 3, loading page 3 gives 3
				// >= 3, which turns load-more off.
				if (next_start >= storelist.get(0).pages)
				{
					listView.enableLoadMore(false);
				}
				
				for (int i =0;i < storelist.size();i++)
				{
					storelistfull.add(storelist.get(i));
				}
					// Each page builds a new adapter over the whole accumulated list, replacing
					// the one the search box filters.
					adapter = new AllStoreListAdapter(ctx,
							storelistfull);
					listView.setAdapter(adapter);
					// Scrolls to the first new row: after page 2, storelistfull holds 20 posts and
					// item_position is 10.
					listView.setSelection(item_position);

			} else {
				// The failed page gives its number back, so the next pull asks for it again.
				next_start--;
				item_position = item_position - 10;
			}

		}

	}
}
