/*
 * Stand-in for the pull-to-refresh library that no package registry serves: a layout that starts
 * a refresh when the user drags down while its content is at the top.
 */
package module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshComplete() {
		refreshing = false;
	}

	/**
	 * Starts a refresh once a downward drag passes a fixed 10 pixels and shows no header; the
	 * library draws a header and takes its pull distance from options.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			downY = event.getY();
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > 10
				&& !refreshing && !contentScrolled() && listener != null) {
			refreshing = true;
			listener.onRefreshStarted(this);
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean contentScrolled() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.canScrollVertically(-1) || child.getScrollY() > 0)
				return true;
		}
		return false;
	}
}
