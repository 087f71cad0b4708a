/*
 * Shows one post, passed in the postbean intent extra, with its HTML body in a WebView and its
 * comments in a list, switched by two radio buttons. onCreate sets the title from the extra,
 * configures the WebView and starts getAllStoresTask. That task fetches the post's full detail by
 * id in the background, then loads a trimmed body into the WebView and fills the comment list. The
 * add-comment button opens a dialog that checks the comment, name and email before addCommentTask
 * posts them with the post id. Links tapped inside the WebView open in other apps instead of the
 * page.
 */
package com.gardavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavex.adapters.CommentListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import module.common.bean.ResponseData;
import module.common.dialog.CustomProgressDialog;
import module.http.GetList;
import module.http.RestfulService;
import module.posts.PostBean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class UtkarshActivity extends Activity {

	/**
	 * Starts as the post from the intent; getAllStoresTask replaces it on a background thread with
	 * the fetched detail, and both tasks use its id.
	 */
	PostBean postbean;

	ProgressBar progressBar1;
	WebView webView1;
	Button buttonAddComment;
	TextView textViewTitle;
	TextView header;
	HtmlTextView textViewContent;
	ListView listView1;
	RadioGroup radioGroup1;
	RadioButton radio0,radio1;
	RelativeLayout layoutComment;
	LinearLayout webContainer;

	Typeface custom_font,custom_font_bold;
	boolean web_pop = false;

	String target_url="http://www.demo-portal.example";
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utkarsh);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		webView1 = (WebView)findViewById(R.id.webView1);
		textViewContent = (HtmlTextView)findViewById(R.id.textViewContent);
		progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
		buttonAddComment= (Button)findViewById(R.id.buttonAddComment);
		textViewTitle= (TextView)findViewById(R.id.textViewTitle);
		header = (TextView)findViewById(R.id.header);
		listView1 = (ListView)findViewById(R.id.listView1);
		postbean = (PostBean)getIntent().getSerializableExtra("postbean");
		// Html.fromHtml turns the title's entities and tags into displayable text.
		textViewTitle.setText(Html.fromHtml(postbean.title_plain));
		radioGroup1 = (RadioGroup)findViewById(R.id.radioGroup1);
		radio0 = (RadioButton)findViewById(R.id.radio0);
		layoutComment = (RelativeLayout)findViewById(R.id.layoutComment);
		radio1 = (RadioButton)findViewById(R.id.radio1);

		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		webContainer = (LinearLayout)findViewById(R.id.webContainer);
		
		custom_font_bold = Typeface.createFromAsset(getAssets(),"Nexa Bold.otf" );
		custom_font = Typeface.createFromAsset(getAssets(),"Nexa Light.otf" );
		
		textViewTitle.setTypeface(custom_font_bold);
		radio0.setTypeface(custom_font);
		header.setTypeface(custom_font);
		radio1.setTypeface(custom_font);
		// JavaScript, zoom without on-screen controls, and wide-viewport overview mode let the
		// post's HTML lay out as a page scaled to the screen width.
		WebSettings webSettings = webView1.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);		
		webSettings.setAllowContentAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
		// TEXT_AUTOSIZING exists only from KitKat on; older versions use SINGLE_COLUMN and also
		// get multiple-window support.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			// Support multiple windows (JS window.open)
			webSettings.setSupportMultipleWindows(true);
			webSettings.setCacheMode(32768);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}

		webSettings.setDatabaseEnabled(true);
		// Before KitKat, the WebView's database storage is given an explicit path inside the app's
		// own database directory.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
		    File dir = this.getDatabasePath("check.db");
			webSettings.setDatabasePath(dir.getPath());
		}

		// Pages loaded from file URLs may not read other files or other origins; these setters
		// exist only from Jelly Bean on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView1.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar1.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar1.setVisibility(View.GONE);
			}

			// Every link is handed to an external ACTION_VIEW intent and true is returned, so the
			// WebView itself never navigates. An empty URL, or one that no app opens, is dropped.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.e("url",""+url);
				if(url != null && url.length()>0)
				{
					Intent in = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					try {
						startActivity(in);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		// radio0 shows the WebView and hides the comment layout, and radio1 does the opposite.
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if(radio0.isChecked())
				{
					webView1.setVisibility(View.VISIBLE);
					layoutComment.setVisibility(View.GONE);
				}
				else if(radio1.isChecked())
				{
					webView1.setVisibility(View.GONE);
					layoutComment.setVisibility(View.VISIBLE);
				}
			}
		});
		new getAllStoresTask(this).execute();

		buttonAddComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialodAddComment();
			}
		});
	}
	
	public String stripHtml(String html) {
	    return android.text.Html.fromHtml(html).toString();
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history and finishes the activity only when there
		// is none; both cases report the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView1.canGoBack()) {   
			webView1.goBack();
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Null or empty input returns false before the pattern is tried, because isEmpty is tested
	 * first.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target)
				&& Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	/**
	 * Fields are checked in the order comment, name, email, and only the first failing one gets an
	 * error, so a later empty field is flagged only once the earlier ones are filled. The dialog
	 * stays open here; addCommentTask closes it on success.
	 */
	public void DialodAddComment(){
		final Dialog d = new Dialog(UtkarshActivity.this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_add_comment);

		final EditText editTextComment = (EditText)d.findViewById(R.id.editTextComment);
		final EditText editTextName = (EditText)d.findViewById(R.id.editTextName);
		final EditText editTextEmail = (EditText)d.findViewById(R.id.editTextEmail);
		Button buttonSubmit = (Button)d.findViewById(R.id.buttonSubmit);

		buttonSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editTextComment.getText()!=null && editTextComment.getText().toString().length()>0){
					if(editTextName.getText()!=null && editTextName.getText().toString().length()>0){
						if(editTextEmail.getText()!=null && editTextEmail.getText().toString().length()>0 && isValidEmail(editTextEmail.getText().toString())){
							// The three texts are read now and passed to the task together with
							// the dialog, so the task can close it.
							new addCommentTask(UtkarshActivity.this,editTextName.getText().toString(),editTextEmail.getText().toString(),editTextComment.getText().toString(),d).execute();
						}
						else{
							editTextEmail.setError("Please enter valid email!");
						}
					}
					else{
						editTextName.setError("Please Enter Name!");
					}
				}
				else{
					editTextComment.setError("Please Enter Comment!");
				}
			}
		});

		d.show();

	}
	/**
	 * Posts one comment for postbean.id in the background under a progress dialog; d is the
	 * add-comment dialog, which is closed only when the server answers pending.
	 */
	class addCommentTask extends AsyncTask<String, Void, String>
	{
		String response;
		ResponseData responseData;
		String email_string="";
		Context ctx;
		CustomProgressDialog dg;
		String name,email,content;
		Dialog d;
		public addCommentTask(Context ctx,String name,String email,String content,Dialog d)
		{
			this.ctx = ctx;
			this.name = name;
			this.email= email;
			this.content = content;
			this.d = d;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dg = new CustomProgressDialog(ctx,"");
			dg.show();
		}

		@Override
		protected String doInBackground(String... urls)
		{
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("post_id",postbean.id));
			pairs.add(new BasicNameValuePair("name",""+name));
			pairs.add(new BasicNameValuePair("email",""+email));
			pairs.add(new BasicNameValuePair("content",""+content));
			RestfulService restful = new RestfulService();
			try {
				response = restful.makePostRequest(pairs, "submit_comment");
			} catch (Exception e) {
				e.printStackTrace();
			}

			GetList parser = new GetList();
			responseData= parser.getResponseDataComment(response);
			// Returns the parsed result field, which onPostExecute matches without regard to case.
			return responseData.result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			dg.dismiss();
			// pending closes the dialog and says the comment awaits moderation; error shows the
			// server's message and keeps the dialog open so the fields can be corrected. Any other
			// answer, null or empty included, only removes the progress dialog.
			if(result!=null && result.length()>0)
			{
				if(result.equalsIgnoreCase("pending")){
					d.dismiss();
					Toast.makeText(ctx, "Your comment is awaiting moderation.", Toast.LENGTH_SHORT).show();
				}
				else if(result.equalsIgnoreCase("error")){
					Toast.makeText(ctx, responseData.resultMsg, Toast.LENGTH_SHORT).show();
				}
			}
		}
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
				// Shown before the detail fetch and dismissed first thing in onPostExecute.
				dg = new CustomProgressDialog(ctx,"");
				dg.show();
	   	}

	   	@Override
	   	protected String doInBackground(String... urls)
	   	{
	   		String result = "fail";
	   		RestfulService restful = new RestfulService();
	   		// Detail request for this post's id, whose response the parser turns into a full
	   		// PostBean.
	   		response = restful.makePostRequestDetail(postbean.id);
	   		GetList parser = new GetList();
	   		// Replaces the intent's post with the full detail, whose content and comments
	   		// onPostExecute reads. A failed fetch keeps the intent's post, which has them too.
	   		PostBean detail = parser.getPostDetail(response);
	   		if (detail.success == 1)
	   			postbean = detail;
			
	   		return result;
	   	}
		
	   	@SuppressLint("NewApi")
		@Override
	   	protected void onPostExecute(String result)
	   	{
	   		dg.dismiss();
	   		// Keep only the inner parts between the leading and trailing script blocks
	   		String[] contentParts = postbean.content.split("\n</script>\n</div>\n");
	   		String body = "";
	   		// The separator is removed by split, and the first and last segments are dropped. E.g.
	   		// 4 segments keep segments 1 and 2 joined; fewer than 3 segments leave body empty.
	   		for(int i = 0; i<contentParts.length ; i++){
	   			if(i != 0 && i!= contentParts.length-1){
	   				body = body + contentParts[i];
	   			}
	   		}
			// Everything from the last occurrence of the share-buttons class attribute onward is
			// cut; e.g. <p>a</p><div class="hupso-share-buttons">x becomes <p>a</p><div followed
			// by a space.
			if(body != null && body.length()>0 && body.contains("class=\"hupso-share-buttons\"")){
				body = body.substring(0,body.lastIndexOf("class=\"hupso-share-buttons\""));
			}
	   		// The trimmed body is loaded as a UTF-8 HTML string with no base URL.
	   		webView1.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
			// The comment list gets an adapter only when the post has comments; otherwise it shows
			// nothing.
			if(postbean.comments != null && postbean.comments.size()>0)
			{
				CommentListAdapter adt = new CommentListAdapter(UtkarshActivity.this,postbean.comments);
				listView1.setAdapter(adt);
			}

	   	}
 } 
}
