/*
 * Feeds a list view with post rows, each showing a title in a bold asset font, a reformatted date
 * and a thumbnail, opening the post's detail screen on tap and offering a share chooser. getView
 * binds one PostBean per row through a recycled ViewHolder, and filter narrows the rows by title.
 * The adapter keeps the caller's list as its live data and takes two private copies at
 * construction. Filtering therefore rewrites the caller's list in place, while the copies keep
 * every original post.
 */
package com.gardavex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardavex.ImageLoader;
import com.gardavex.R;
import com.gardavex.UtkarshActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import module.posts.PostBean;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AllStoreListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Live rows read by getCount, getItem and getView; this is the caller's own list object, so
	 * filter changes what the caller holds as well.
	 */
	private List<PostBean> list;
	LayoutInflater inflater;
	Typeface custom_font;
	Typeface custom_font_light;
	ImageLoader imageloader;
	/**
	 * Snapshot taken at construction that filter searches, so posts removed from list by an
	 * earlier query can match again later.
	 */
	private ArrayList<PostBean> arraylist;

	/**
	 * Second snapshot, used only to restore every post when the query is empty.
	 */
	private List<PostBean> listfull;

	public AllStoreListAdapter(Context context, List<PostBean> li) {
		mContext = context;
		list = li;
		imageloader = new ImageLoader(mContext);
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<PostBean>();
		arraylist.addAll(list);
		this.listfull = new ArrayList<PostBean>();
		this.listfull.addAll(list);


		// Both fonts are loaded once here, so getView does not read the asset files again for each
		// row.
		custom_font = Typeface.createFromAsset(context.getAssets(),
				"Nexa Bold.otf");

		custom_font_light = Typeface.createFromAsset(context.getAssets(),
				"Nexa Light.otf");
	}

	public class ViewHolder {
		ImageView imageThumb;
		TextView name;
		TextView textViewDate;
		TextView textViewComment;
		ImageView flag;
		HtmlTextView textViewDesc;
		ImageView imageViewShare;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	public int getPosition(String item) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final PostBean data = list.get(position);

		// A new row looks up its views once and stores them in its tag; a recycled row gets them
		// back from the tag and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview1, null);
			holder.imageThumb = (ImageView) convertView.findViewById(R.id.imageViewThumb);
			holder.name=(TextView)convertView.findViewById(R.id.textView1);
			holder.textViewComment = (TextView) convertView.findViewById(R.id.textViewComment);
			holder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
			holder.textViewDesc = (HtmlTextView) convertView.findViewById(R.id.textViewDesc);
			holder.imageViewShare = (ImageView) convertView.findViewById(R.id.imageViewShare);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setTypeface(custom_font);
		holder.name.setText(Html.fromHtml(data.title));
		// The date is parsed with this pattern and reformatted below with the device's default
		// locale, e.g. "2016-03-05 14:20:00" becomes "Mar 05, 2016".
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date newDate = null;
		try {

			newDate = sdf.parse(data.modified);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdff = new SimpleDateFormat("MMM dd, yyyy");
		// A date in another pattern is shown as the server sent it.
		String date = newDate == null ? data.modified : sdff.format(newDate);

		holder.textViewDate.setText("Posted on " + date);

		// The listener is set on every bind because a recycled row may now show another post; it
		// captures this position's PostBean.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, UtkarshActivity.class);
				i.putExtra("postbean", data);
				mContext.startActivity(i);
			}
		});

		if (data.thumbnail_image != null && data.thumbnail_image.length()>0) {
			Glide.with(mContext)
					.load(data.thumbnail_image)
					.placeholder(R.color.black)
					.into(holder.imageThumb);
		} else {
			// A recycled row drops the previous post's thumbnail, as a new row has none.
			Glide.clear(holder.imageThumb);
			holder.imageThumb.setImageDrawable(null);
		}

		holder.imageViewShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// The share intent carries title_plain as the subject and the post url as the
				// text, and the chooser lets the user pick the receiving app.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				share.putExtra(Intent.EXTRA_SUBJECT, data.title_plain);
				share.putExtra(Intent.EXTRA_TEXT, data.url);
				mContext.startActivity(Intent.createChooser(share, "Share link!"));
			}
		});

		return convertView;
	}


	// Filters the shown posts by title; an empty query restores the full list.
	public void filter(String charText) {

		// Titles are lowercased with the same locale, so matching ignores case: "Sale" becomes
		// "sale" and matches a title "Big SALE today".
		charText = charText.toLowerCase(Locale.getDefault());

		// Clearing first leaves only the posts added below, whether that is the full copy or the
		// matches.
		list.clear();


		if (charText.length() == 0) {
			list.addAll(listfull);

		} else {
			for (PostBean wp : arraylist) {

				if (wp.title.toLowerCase(Locale.getDefault()).contains(charText)) {
					list.add(wp);
				}
			}
		}
		// Tells the attached list view that the rows changed, so it redraws from the new contents.
		notifyDataSetChanged();
	}

}
