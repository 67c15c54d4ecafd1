package com.android.masterwine.widget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.masterwine.Ui;
import com.android.masterwine.adapter.ArrayListAdapter;

/**
 * The paging the list screens do: their own scroll listener forwards to the LazyListView, finds
 * the footer on screen when the list comes to rest, and appends the next page to the very list the
 * adapter was given.
 */
@RunWith(RobolectricTestRunner.class)
public class LazyListPagingTest {

	@Test
	public void flingToTheFooterAppendsTheNextPage() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final LazyListView list = new LazyListView(activity, null);
		final View footer = new TextView(activity);
		list.addFooterView(footer);
		final ArrayList<String> rows = page(1);
		final ArrayListAdapter<String> adapter = new ArrayListAdapter<String>(activity) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(mContext);
				row.setText(mList.get(position));
				row.setHeight(60);
				return row;
			}
		};
		adapter.setList(rows);
		list.setAdapter(adapter);
		adapter.setListView(list);
		list.setTag(1);
		// as StoreWineListActivity.initFooterListView does
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				list.onScrollStateChanged(view, scrollState);
				if (scrollState == SCROLL_STATE_IDLE && view.getPositionForView(footer) == view.getLastVisiblePosition()) {
					list.setTag(2);
					rows.addAll(page(2));
					adapter.notifyDataSetChanged();
				}
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				list.onScroll(view, first, visible, total);
			}
		});
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();

		Ui.flingUp(list);

		assertEquals(40, adapter.getCount());
		assertEquals(2, list.getTag());
	}

	private static ArrayList<String> page(int page) {
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			rows.add("page " + page + " row " + i);
		}
		return rows;
	}
}
