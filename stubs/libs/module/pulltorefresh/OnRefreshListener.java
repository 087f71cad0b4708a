/*
 * Stand-in for the pull-to-refresh library that no package registry serves: the listener told
 * when the user pulls a layout down to refresh it.
 */
package module.pulltorefresh;

import android.view.View;

public interface OnRefreshListener {

	void onRefreshStarted(View view);
}
