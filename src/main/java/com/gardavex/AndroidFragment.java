/*
 * Lists posts sent with the android tag, ten per page, and loads further pages as the user pulls
 * past the list end. onCreateView zeroes the paging state and starts the first getAllStoresTask.
 * Each later pull goes through onLoadMore, which moves the page and scroll counters forward before
 * starting another task. In onPostExecute, the task closes either the dialog or the footer,
 * appends the page to the full list and rebuilds the adapter. An empty result rolls the counters
 * back instead. The options menu reveals a search field that filters the adapter with lowercased
 * text.
 */
package com.gardavex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gardavex.adapters.AllStoreListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import module.common.dialog.CustomProgressDialog;
import module.http.GetList;
import module.http.RestfulService;
import module.posts.PostBean;

import net.neevek.android.lib.ptr.OverScrollListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AndroidFragment extends Fragment implements
        OverScrollListView.OnLoadMoreListener {
    EditText editsearch;
    OverScrollListView listView;
    /**
     * storelist is overwritten by each task with one parsed page; storelistfull accumulates all
     * pages and is what the adapter shows.
     */
    List<PostBean> storelist, storelistfull;
    int next_start = 1;
    AllStoreListAdapter adapter;
    /**
     * Tracks the first row of the latest page in steps of 10, the same as the page size requested.
     */
    int item_position = 0;
    /**
     * While false, a task shows and dismisses a progress dialog; from the first pull onward it
     * uses the list footer.
     */
    boolean load_more = false;
    public String android_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allstores,
                container, false);
        setHasOptionsMenu(true);

        listView = (OverScrollListView) rootView.findViewById(R.id.listview);
        editsearch = (EditText) rootView.findViewById(R.id.search);
        editsearch.setVisibility(View.GONE);

        android_id = Settings.Secure.getString(getActivity()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        View footer = getActivity().getLayoutInflater().inflate(
                R.layout.footer, null);
        listView.setPullToLoadMoreFooterView(footer);
        listView.setOnLoadMoreListener(this);
        listView.enableLoadMore(true);

        listView.startRefreshManually(null);

        storelist = new ArrayList<PostBean>();
        storelistfull = new ArrayList<PostBean>();
        // A new view starts again from page 1 with the dialog.
        next_start = 1;
        item_position = 0;
        load_more = false;

        new getAllStoresTask(getActivity()).execute();
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editsearch.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // Filtering waits until a first page has produced an adapter.
                if (adapter != null)
                    adapter.filter(text);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty filter query is sent on stop and on destroy, so a typed search is replaced when
        // the fragment leaves the screen.
        if (adapter != null)
            adapter.filter("");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null)
            adapter.filter("");
    }

    class getAllStoresTask extends AsyncTask<String, Void, String> {

        String email_string = "";
        CustomProgressDialog dg;
        Context ctx;
        String response;

        public getAllStoresTask(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog exists only when this branch runs, which is why onPostExecute checks the
            // same flag before calling dismiss.
            if (!load_more) {
                dg = new CustomProgressDialog(ctx, "");
                dg.show();
            }
        }

        @Override
        protected String doInBackground(String... ll) {
            String result = "fail";
            List<NameValuePair> nvp_array = new ArrayList<NameValuePair>();
            // The tag is the only difference from the untagged list request; paging and result
            // handling are the same.
            nvp_array.add(new BasicNameValuePair("tag", "android"));

            nvp_array.add(new BasicNameValuePair("count", "" + 10));
            nvp_array.add(new BasicNameValuePair("page", "" + next_start));


            RestfulService service = new RestfulService();

            response = service.makePostRequest(nvp_array,

                    "get_posts");

            GetList parser = new GetList();
            // Whatever getAllStoresList returns is kept in the field; a null or empty value makes
            // onPostExecute roll the page back.
            storelist = parser.getAllStoresList(response);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (load_more)
                listView.finishLoadingMore();
            else
                dg.dismiss();
            if (storelist != null && storelist.size() > 0) {
                // The total page count comes from the first post. For example, with pages equal to
                // 4, loading page 4 turns off load-more.
                if (next_start >= storelist.get(0).pages)
                    listView.enableLoadMore(false);
                for (int i = 0; i < storelist.size(); i++) {
                    storelistfull.add(storelist.get(i));
                }

                // Rebuilding the adapter over the growing list and calling setSelection keeps the
                // view at the new page. After page 3, that is row 20.
                adapter = new AllStoreListAdapter(ctx, storelistfull);
                listView.setAdapter(adapter);
                listView.setSelection(item_position);

            } else {
                // The failed page gives its number back, so the next pull asks for it again.
                next_start--;
                // This matches the decrement above, for example bringing item_position from 20
                // back to 10 after an empty page 3.
                item_position -= 10;
            }

        }
    }

    @Override
    public void onLoadMore() {
        // Raised here, before the task runs, because doInBackground reads next_start as the page
        // to request.
        next_start++;
        item_position += 10;
        load_more = true;
        new getAllStoresTask(getActivity()).execute();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // The search field starts hidden in onCreateView and is only shown by this item.
                editsearch.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        return true;
    }

}
