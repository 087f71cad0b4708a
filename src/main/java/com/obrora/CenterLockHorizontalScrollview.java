/*
 * Inflates one view per adapter item into a single horizontal LinearLayout, which is the scroll
 * view's only child. It can then smooth-scroll any of those children to the middle. setAdapter
 * must run before setCenter, because centring reads the child's position from that row.
 */
package com.obrora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip showing one view per adapter item, which can centre any item.
 */
public class CenterLockHorizontalScrollview extends HorizontalScrollView {

	private LinearLayout row;

	public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(Context context, BaseAdapter adapter) {
		// Clearing first means a second adapter replaces the row's views instead of appending to
		// them.
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
			row.addView(adapter.getView(i, null, row));
	}

	/**
	 * Scrolls so that the item at index sits in the middle of the strip.
	 */
	public void setCenter(int index) {
		View item = row.getChildAt(index);
		// Worked example: a child at left 300 and width 100 in a 400-wide strip scrolls to 300 +
		// 50 - 200 = 150. An index outside the row gives a null child, and nothing moves.
		if (item != null)
			smoothScrollTo(item.getLeft() + item.getWidth() / 2 - getWidth() / 2, 0);
	}
}
