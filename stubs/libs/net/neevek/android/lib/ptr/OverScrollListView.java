/*
 * Stand-in for the pull-to-load-more list view of the net.neevek.android.lib.ptr library, which no
 * package registry serves: a ListView that shows a footer and asks its listener for more rows when
 * the user pulls up at the end of the list. Only the members this app calls.
 */
package net.neevek.android.lib.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class OverScrollListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private View footer;
	private OnLoadMoreListener listener;
	private boolean loadMoreEnabled;
	private boolean loadingMore;
	private float downY;

	public OverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullToLoadMoreFooterView(View footer) {
		this.footer = footer;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public void enableLoadMore(boolean enable) {
		loadMoreEnabled = enable;
		if (!enable)
			finishLoadingMore();
	}

	public void finishLoadingMore() {
		loadingMore = false;
		if (footer != null)
			removeFooterView(footer);
	}

	/**
	 * No pull-to-refresh header or refresh listener is set in this app, so there is no refresh
	 * to start.
	 */
	public void startRefreshManually(Object unused) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			downY = event.getY();
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY - event.getY() > 10
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& loadMoreEnabled && !loadingMore && listener != null) {
			loadingMore = true;
			if (footer != null)
				addFooterView(footer, null, false);
			listener.onLoadMore();
		}
		return super.dispatchTouchEvent(event);
	}
}
