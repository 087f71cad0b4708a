/*
 * Builds one row per comment for a list view, showing the author name, the HTML comment body with
 * tappable links, and a reformatted date. getView inflates a fresh row on every call instead of
 * reusing convertView. As a result, a field left unset keeps the layout's default rather than a
 * previous comment's text.
 */
package com.gardavex.adapters;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavex.ImageLoader;
import com.gardavex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import module.posts.CommentBean;

public class CommentListAdapter extends BaseAdapter {
	private Context mContext;
	ImageLoader imageloader;
	private List<CommentBean> list;

	public CommentListAdapter(Context context, List<CommentBean> li) {
		mContext = context;
		// The caller's list is held by reference, so changes the caller makes show up after the
		// view is refreshed.
		list = li;
		imageloader = new ImageLoader(mContext);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentBean data = list.get(position);

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with false applies the parent's layout params without adding the row;
			// the list view adds it itself.
			View rowView = inflater.inflate(R.layout.item_commentlist, parent,
					false);
			TextView textViewTitle= (TextView) rowView.findViewById(R.id.textViewTitle);
			TextView textViewComment= (TextView) rowView.findViewById(R.id.textViewComment);
			TextView textViewDate= (TextView) rowView.findViewById(R.id.textViewDate);


		// An empty or null name leaves the title at whatever the layout defines.
		if(data.name!=null&&data.name.length()>0)
		{
			textViewTitle.setText(data.name);
		}

		if(data.content!=null&&data.content.length()>0)
		{
			textViewComment.setText(Html.fromHtml(data.content));
			// Without this movement method, links in the HTML body would be drawn but would not
			// respond to taps.
			textViewComment.setMovementMethod(LinkMovementMethod.getInstance());
		}


		// With the pattern below, "2016-03-05 14:20:00" becomes "Mar 05 ,2016 - 02:20 PM", using
		// the 12-hour clock and the default locale.
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date newDate = null;
		try {

			newDate = sdf.parse(data.date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdff = new SimpleDateFormat("MMM dd ,yyyy - hh:mm a");
		// A date in another pattern is shown as the server sent it.
		String date = newDate == null ? data.date : sdff.format(newDate);
		textViewDate.setText(date);

		return rowView;
	}



}
