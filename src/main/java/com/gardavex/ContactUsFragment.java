/*
 * Shows a fixed contact page in a WebView and reloads it when the user pulls down on the
 * surrounding layout. The WebViewClient ties the page load to the pull indicator: a page start
 * turns it on, and a page finish dismisses the dialog and ends a running refresh. Load errors
 * appear as a short toast with the error description.
 */
package com.gardavex;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import module.common.dialog.CustomProgressDialog;
import module.posts.AllLinksBean;
import module.pulltorefresh.ActionBarPullToRefresh;
import module.pulltorefresh.OnRefreshListener;
import module.pulltorefresh.PullToRefreshLayout;

public class ContactUsFragment extends Fragment implements OnRefreshListener {
	WebView webView1;
	Context ctx;
	AllLinksBean all_links;
	PullToRefreshLayout tab1;
	CustomProgressDialog customProgrssDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_url, container,
				false);	
		webView1 = (WebView) rootView.findViewById(R.id.webView1);	
		tab1 = (PullToRefreshLayout) rootView.findViewById(R.id.tab1);
		ctx=getActivity();
		all_links=new AllLinksBean();
		customProgrssDialog = new CustomProgressDialog(ctx, "");
		// allChildrenArePullable lets a pull started on any child inside tab1, including the
		// WebView, trigger onRefreshStarted.
		ActionBarPullToRefresh.from(getActivity())
				.allChildrenArePullable().listener(this).setup(tab1);
	
		webView1.getSettings().setJavaScriptEnabled(true);
		// With the overview mode and wide viewport settings, the page is laid out for a wide
		// viewport and zoomed out to fit the screen.
		webView1.getSettings().setLoadWithOverviewMode(true);
		webView1.getSettings().setUseWideViewPort(true);
		webView1.getSettings().setBuiltInZoomControls(true);		
		webView1.setWebViewClient(new WebViewClient() {	
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT)
						.show();
			}           
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {		
				tab1.setRefreshing(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {	
				customProgrssDialog.dismiss();		
			// The refresh is only ended when the indicator is running, which onPageStarted ensures
			// for each load.
			if (tab1.isRefreshing())
				   tab1.setRefreshComplete();
			}
		});

		String loadUrl="https://blog.example/contact-us/";
		webView1.loadUrl(loadUrl);
	
		return rootView;
	}

	@Override
	public void onRefreshStarted(View view) {
		// Reloading starts the page again, so onPageStarted and onPageFinished drive the indicator
		// as before.
		webView1.reload();	
	}

}
