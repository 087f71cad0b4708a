/*
 * Shows a paged list of posts tagged tools, ten per request, in a pull-to-load-more list with a
 * search box that stays hidden until the search menu action is chosen. The fragment holds the
 * paging state (next_start, item_position, load_more), which the inner getAllStoresTask reads to
 * build each request and to update the list. onLoadMore advances that state and starts another
 * task. Each page is appended to storelistfull, which backs the adapter, and loading more is
 * turned off once the last page arrives.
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

public class ToolsFragment extends Fragment implements OverScrollListView.OnLoadMoreListener {
	
	public String android_id;
	OverScrollListView listView;
	EditText editsearch;
	AllStoreListAdapter adapter;
	List<PostBean> storelist;
	List<PostBean> storelistfull;
	/**
	 * One-based page number sent as the page parameter; it equals the number of pages loaded so
	 * far.
	 */
	int next_start = 1;
	/**
	 * Index the list scrolls to after a load, ten per page: once the third page loads it is 20,
	 * the first row of that page.
	 */
	int item_position = 0;
	boolean load_more = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_allstores,
				container, false);
		setHasOptionsMenu(true);
		
		listView= (OverScrollListView) rootView.findViewById(R.id.listview);
		editsearch = (EditText)rootView.findViewById(R.id.search);
		editsearch.setVisibility(View.GONE);
		android_id = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
		View footer = getActivity().getLayoutInflater().inflate(R.layout.footer, null);
		listView.setPullToLoadMoreFooterView(footer);
		listView.setOnLoadMoreListener(this);
		listView.enableLoadMore(true);
		listView.startRefreshManually(null);
		storelist = new ArrayList<>();
		storelistfull = new ArrayList<>();
		// A new view starts again from page 1 with the dialog.
		next_start = 1;
		item_position = 0;
		load_more = false;
		new getAllStoresTask(getActivity()).execute();

		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The text is lowercased with the device locale before it goes to the adapter's
				// filter; before the first page arrives the adapter is null, so typing is ignored.
				String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
				if(adapter!=null) {
					adapter.filter(text);
				}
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
		if(adapter!=null) {
			// An empty string clears the search filter when the fragment goes away, here and in
			// onStop.
			adapter.filter("");
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		if(adapter!=null) {
			adapter.filter("");
		}
	}
	@Override
	public void onLoadMore() {
		// Setting load_more suppresses the progress dialog; only a new view resets it, so every
		// later load of this view uses only the footer.
		next_start++;
		item_position = item_position + 10;
		load_more = true;
		new getAllStoresTask(getActivity()).execute();
	}
	
	public void  onPrepareOptionsMenu(Menu menu) {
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
    		editsearch.setVisibility(View.VISIBLE);
    		break;
		default:
			break;
    	}

        // Returns true for every item, marking each menu selection as handled here.
        return true;
    }
	
	class getAllStoresTask extends AsyncTask<String, Void, String> 
	{ 
		String response;
	   	String email_string="";
	   	Context ctx;
	   	CustomProgressDialog dg;
	   	public getAllStoresTask(Context ctx)
	   	{
	   		this.ctx = ctx;
	   	}

	   	@Override
	   	protected void onPreExecute()
	   	{
	   		super.onPreExecute();
	   		if (!load_more) {
				// The dialog is created only when load_more is false, and onPostExecute dismisses
				// it under the same test.
				dg = new CustomProgressDialog(ctx, "");
				dg.show();
			}
	   	}

	   	@Override
	   	protected String doInBackground(String... urls)
	   	{
	   		String result = "fail";
	   		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	   		pairs.add(new BasicNameValuePair("tag","tools"));
	   		pairs.add(new BasicNameValuePair("count","10"));
	   		pairs.add(new BasicNameValuePair("page",""+next_start));
	   		RestfulService restful = new RestfulService();
	   		response = restful.makePostRequest(pairs, "get_posts");
	   		GetList parser = new GetList();
	   		// storelist holds only the page just parsed; storelistfull keeps every page and backs
	   		// the adapter.
	   		storelist = parser.getAllStoresList(response);
			
	   		return result;
	   	}

	   	@Override
	   	protected void onPostExecute(String result)
	   	{
	   		if (load_more) {
				listView.finishLoadingMore();
			} else {
				dg.dismiss();
			}
            if(storelist!=null && storelist.size()>0)
            {
				// pages, read from the first item, is the total page count; e.g. with pages 3, no
				// more loads are offered once page 3 is appended.
				if(next_start >= storelist.get(0).pages)
				{
					listView.enableLoadMore(false);
				}
				for(int i=0;i<storelist.size();i++)
				{
					storelistfull.add(storelist.get(i));
				}
            	// A new adapter over the whole list is set each time, which resets the list's
            	// position; setSelection then moves it to the first row of the new page.
            	adapter = new AllStoreListAdapter(ctx,storelistfull);
            	listView.setAdapter(adapter);
				listView.setSelection(item_position);
            }
			else
			{
				// The failed page gives its number back, so the next pull asks for it again.
				next_start--;
				// E.g. a failing second page puts next_start back to 1 and item_position back to
				// 0.
				item_position = item_position - 10;
			}
	   	}
 } 
}
