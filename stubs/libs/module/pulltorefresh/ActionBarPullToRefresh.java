/*
 * Stand-in for the pull-to-refresh library that no package registry serves: joins a listener to
 * a PullToRefreshLayout, as from(activity).allChildrenArePullable().listener(l).setup(layout).
 */
package module.pulltorefresh;

import android.app.Activity;

public class ActionBarPullToRefresh {

	private OnRefreshListener listener;

	/**
	 * The activity is ignored here; the library uses it to place its header view.
	 */
	public static ActionBarPullToRefresh from(Activity activity) {
		return new ActionBarPullToRefresh();
	}

	/**
	 * Every child of the layout is pulled with it, which is how the stand-in layout always works.
	 */
	public ActionBarPullToRefresh allChildrenArePullable() {
		return this;
	}

	public ActionBarPullToRefresh listener(OnRefreshListener listener) {
		this.listener = listener;
		return this;
	}

	public void setup(PullToRefreshLayout layout) {
		layout.setOnRefreshListener(listener);
	}
}
