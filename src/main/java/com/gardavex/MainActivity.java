/*
 * Turns the action bar into a drop-down of section names and registers this activity as its
 * listener. From then on, each selection replaces whatever fills the content area with a new
 * fragment chosen by position. The order of R.array.sections and the switch in section must stay
 * in step, or a name would open the wrong fragment.
 */
package com.gardavex;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

/**
 * The main screen: one category at a time, chosen from the action bar's list of sections
 * (R.array.sections, in the order of the switch below).
 */
public class MainActivity extends FragmentActivity implements ActionBar.OnNavigationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(ArrayAdapter.createFromResource(
				actionBar.getThemedContext(), R.array.sections,
				android.R.layout.simple_spinner_dropdown_item), this);
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		// replace removes the previous section's fragment, so choosing a section again builds it
		// from scratch with none of its earlier state.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, section(position)).commit();
		// Returning true tells the action bar the selection was handled.
		return true;
	}

	private Fragment section(int position) {
		switch (position) {
		case 1: return new AndroidFragment();
		case 2: return new CouponsFragment();
		case 3: return new DealsFragment();
		case 4: return new FacebookFragment();
		case 5: return new FreeCallFragment();
		case 6: return new FreeRechargeFragment();
		case 7: return new FreebiesFragment();
		case 8: return new GameFragment();
		case 9: return new ToolsFragment();
		case 10: return new ContactUsFragment();
		// Position 0, and any position outside 1 to 10, falls through to the all-stores fragment.
		default: return new AllStoresFragment();
		}
	}
}
