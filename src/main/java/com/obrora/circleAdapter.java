/*
 * Draws a row of page dots for a ViewPager, filling the dot at index pos and leaving the others
 * hollow. Each getView call registers a page listener on the pager. When a page is selected, the
 * listener centers the scroll view on that dot and installs a fresh adapter built with the new
 * index, which redraws the dots. Drawing the filled dot at index 7 also sets the shared startap
 * flag and starts the main activity.
 */
package com.obrora;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavex.MainActivity;
import com.gardavex.R;

import java.util.List;

import module.common.constants.AppConstants;

public class circleAdapter extends BaseAdapter{

	private Context mContext;
	private List<String> list;
	ViewPager vp;
	/**
	 * Index of the filled dot; the public constructor leaves it at 0, so the first dot is filled
	 * until a page is selected.
	 */
	int pos;
	List<String>shoe_list;
	circleAdapter adap;
	CenterLockHorizontalScrollview lv_pages;
	TextView header;
	public circleAdapter(Context context, List<String> li,ViewPager vp,CenterLockHorizontalScrollview lv_page,TextView header,List<String>shoe_list) {
		mContext = context;
		list = li;
		this.vp=vp;
		this.shoe_list=shoe_list;
		this.lv_pages=lv_page;
		this.header=header;
	}

	/**
	 * Used only by the page listener to rebuild the dots with the newly selected index; the other
	 * arguments are passed through unchanged.
	 */
	private circleAdapter(Context context, List<String> li,int pos,ViewPager vp,CenterLockHorizontalScrollview lv_pages,TextView header,List<String>shoe_list) {
		mContext = context;
		list = li;
		this.pos=pos;
		this.shoe_list=shoe_list;
		this.vp=vp;
		this.lv_pages=lv_pages;
		this.header=header;
	}
	@Override
	public int getCount() {
		return list.size();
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
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_simple_dots, parent,
				false);
		ImageView imageView1 = (ImageView) rowView.findViewById(R.id.imageView1);

		if(position==pos)
		{
			// The zero-based position 7 is the eighth dot.
			imageView1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.white_circle));
			// Reaching page 7 leaves the pager for the main screen
			if(pos==7)
			{
				Intent i=new Intent(mContext, MainActivity.class);
				i.putExtra("first","first");
				// The flag is set before the activity is started, so the main screen can read it
				// when it opens.
				AppConstants.startap=true;
				mContext.startActivity(i);
			}

		}
		else
		{
			imageView1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.blank_circle));
		}

		// setOnPageChangeListener keeps a single listener, so each bind replaces the previous one;
		// they all capture the same list, pager and scroll view.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos1) {
				lv_pages.setCenter(pos1);
				// header and shoe_list are carried into the new adapter as they are, so every
				// later rebuild has them too.
				adap=new circleAdapter(mContext,list,pos1,vp,lv_pages,header,shoe_list);
				lv_pages.setAdapter(mContext, adap);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}




		});

		return rowView;
	}

}
