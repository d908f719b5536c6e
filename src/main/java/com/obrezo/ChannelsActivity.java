/*
 * Lists the app's channels in a plain ListView built in code. A tap starts ObreZoService with
 * ACTION_PLAY_CHANNEL and the channel's id, then opens PlayingActivity at once without waiting for
 * playback to begin.
 */
package com.obrezo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The channels tab: the network's channels; picking one plays it and opens the player.
 */
public class ChannelsActivity extends BaseActivity<Object> {
	private ChannelsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		setContentView(list);
		adapter = new ChannelsListAdapter(this, getObreZo().getChannels());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Channel channel = (Channel) adapter.getItem(position);
				// The service is started rather than bound so the command reaches its
				// onStartCommand; an id the app doesn't know is ignored there.
				startService(new Intent(ChannelsActivity.this, ObreZoService.class)
						.setAction("com.obrezo.ObreZoService.ACTION_PLAY_CHANNEL").putExtra("channel", channel.getId()));
				startActivity(new Intent(ChannelsActivity.this, PlayingActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is handed over again on each resume, so channels loaded while the tab was away
		// show up.
		adapter.setChannels(getObreZo().getChannels());
	}
}
