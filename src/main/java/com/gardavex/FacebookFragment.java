/*
 * Lists posts tagged "facebook", fetched from the server ten at a time and appended as the user
 * pulls for more. onCreateView clears the counters and lists and starts the first
 * getAllStoresTask; each onLoadMore call advances the counters and starts another. The task
 * requests one page in the background into storelist, then on the UI thread adds it to
 * storelistfull, replaces the adapter and scrolls to the first new row. Typing in the search box,
 * which the menu reveals, filters the adapter with lowercased text; stopping or destroying the
 * fragment resets that filter to an empty string.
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

public class FacebookFragment extends Fragment implements OverScrollListView.OnLoadMoreListener {
	
	public String android_id;
	OverScrollListView listView;
	/**
	 * Holds the last page parsed by the task; it is set off the UI thread and consumed in
	 * onPostExecute.
	 */
	List<PostBean> storelist;
	/**
	 * Collects every page fetched so far; each new adapter wraps this list.
	 */
	List<PostBean> storelistfull;
	/**
	 * Page requested next, starting at 1.
	 */
	int next_start = 1;
	/**
	 * Row where the newest page begins. It steps by 10, the same as the count sent per request.
	 */
	int item_position = 0;
	/**
	 * Set by the first load-more and cleared with a new view, so only its first fetch shows the
	 * progress dialog.
	 */
	boolean load_more = false;
	AllStoreListAdapter adapter;
	EditText editsearch;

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
		
		// Runs only after both lists exist, because onPostExecute adds into storelistfull.
		new getAllStoresTask(getActivity()).execute();
		
		
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The adapter is null until the first page loads, so typing earlier does nothing.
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
    	// Returns true for any item, so every selection counts as handled here.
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
			nameValuePairs.add(new BasicNameValuePair("tag", "facebook"));
			nameValuePairs.add(new BasicNameValuePair("count", "10"));
			// next_start is turned into text at the moment the background work reads it.
			nameValuePairs.add(new BasicNameValuePair("page", next_start+""));

			// Begin execution and get response

			RestfulService service = new RestfulService();
			// The raw reply is handed to GetList for parsing. result is returned as "fail" either
			// way, and onPostExecute does not read it.
			response = service.makePostRequest(nameValuePairs, "get_posts");

			GetList getList = new GetList();
			storelist = getList.getAllStoresList(response);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog was created only when load_more was false, so this branch closes the
			// matching indicator.
			if (load_more)
			{
				listView.finishLoadingMore();
			}
			else
			{
				dg.dismiss();
			}
			if (storelist != null && storelist.size() > 0) {
				
				// The total page count is taken from the first post of the page. With pages = 2,
				// page 2 gives 2 >= 2, and the footer stops loading more.
				if (next_start >= storelist.get(0).pages)
				{
					listView.enableLoadMore(false);
				}
				
				for (int i =0;i < storelist.size();i++)
				{
					storelistfull.add(storelist.get(i));
				}
					// Builds a new adapter over the whole accumulated list after every page.
					adapter = new AllStoreListAdapter(ctx,
							storelistfull);
					listView.setAdapter(adapter);
					// Moves to the first row of the page just added; after page 3, item_position
					// is 20 of 30 rows.
					listView.setSelection(item_position);

			} else {
				// The failed page gives its number back, so the next pull asks for it again.
				next_start--;
				item_position = item_position - 10;
			}

		}

	}

	@Override
	public void onLoadMore() {
		// Both counters advance before execute, so the task asks for the next page; going from
		// page 1 to 2 sets item_position from 0 to 10.
		next_start++;
		item_position = item_position + 10;
		load_more = true;
		new getAllStoresTask(getActivity()).execute();
		
	}
}
