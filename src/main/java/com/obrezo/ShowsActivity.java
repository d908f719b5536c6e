/*
 * Lists the app's scheduled shows in a ListView built in code; a tap opens ShowDetailActivity with
 * the chosen item in the "show" extra.
 */
package com.obrezo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The shows tab: the scheduled shows; picking one opens its page.
 */
public class ShowsActivity extends BaseActivity<Object> {
	private ShowsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		setContentView(list);
		adapter = new ShowsListAdapter(this);
		// The list is read only here, so shows loaded later appear only when the activity is
		// created again.
		adapter.setShows(getObreZo().getShows());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast to Serializable lets the item ride in the Intent; it throws
				// ClassCastException if an adapter item isn't Serializable.
				startActivity(new Intent(ShowsActivity.this, ShowDetailActivity.class)
						.putExtra("show", (java.io.Serializable) adapter.getItem(position)));
			}
		});
	}
}
