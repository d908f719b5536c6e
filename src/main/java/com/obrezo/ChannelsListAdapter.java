/*
 * Supplies channel rows to an Android list, filling each with the channel's name, its description,
 * and the now-playing text and icon that the application holds under the channel's id. In editing
 * mode a row also shows a drag handle and a delete button, and hides its arrow. A delete click is
 * reported to the registered RowDeleteListener as a row index. setEditing and setChannels both
 * call notifyDataSetChanged, so the list rebuilds its rows.
 */
package com.obrezo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ChannelsListAdapter extends BaseAdapter {
	
	private List<Channel> channels;
	private LayoutInflater inflater;
	private ObreZo obreZo;
	private boolean editing = false;
	/**
	 * Set by setEditing and cleared by the next inflation, so it forces at least one freshly built
	 * row after a mode switch.
	 */
	private boolean editingChanged;
	private RowDeleteListener deleteListener;
	
	public ChannelsListAdapter(Activity owner, List<Channel> channels) {
		this.obreZo = (ObreZo)owner.getApplication();
		this.channels = channels;
		this.inflater = LayoutInflater.from(owner);
	}
	
	public void setChannels(List<Channel> newChannels) {
		this.channels = newChannels;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it is not stable across reordering or replacing the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ChannelCell cell;
		// The editing controls are set up only when a row is inflated, so a new row is inflated
		// instead of reusing a convertView that was built for the other mode.
		if (convertView == null || editingChanged || ((ChannelCell)convertView.getTag()).editing != editing) {
			convertView = inflater.inflate(R.layout.channel_cell, null);
			cell = new ChannelCell();
			cell.editing = editing;
			cell.titleView = (TextView)convertView.findViewById(R.id.title_text);
			cell.descriptionView = (TextView)convertView.findViewById(R.id.description_text);
			cell.nowPlayingView = (TextView)convertView.findViewById(R.id.now_playing_text);
			cell.iconView = (ImageView)convertView.findViewById(R.id.icon_view);
			
			if (editing) {
				ImageView dragHandle = (ImageView)convertView.findViewById(R.id.drag_handle);
				dragHandle.setVisibility(View.VISIBLE);
				ImageButton deleteButton = (ImageButton)convertView.findViewById(R.id.delete_button);
				deleteButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
					// Find the row holding this button and report its index
					ViewParent viewParent = view.getParent();
					// The index is counted among the parent's child views as currently laid out.
					for (int i=0; i<parent.getChildCount(); i++) {
						if (parent.getChildAt(i) == viewParent) {
							rowDeleted(i);
							break;
						}
					}
				}});
				deleteButton.setVisibility(View.VISIBLE);
				ImageView arrow = (ImageView)convertView.findViewById(R.id.arrow);
				arrow.setVisibility(View.INVISIBLE);
			}
			
			convertView.setTag(cell);
			// Cleared here, so later rows decide whether to reuse a view only by comparing
			// cell.editing with the current mode.
			editingChanged = false;
		} else {
			cell = (ChannelCell)convertView.getTag();
		}
		
		Channel channel = channels.get(position);
		cell.titleView.setText(channel.getName());
		cell.descriptionView.setText(channel.getDescription());
		cell.nowPlayingView.setText(obreZo.getNowPlaying().get(channel.getId()));
		cell.iconView.setImageBitmap(obreZo.getChannelIcon(channel.getId()));
		return convertView;
	}
	
	protected void rowDeleted(int i) {
		// With no listener set, delete clicks are dropped.
		if (deleteListener != null)
			deleteListener.onRowDeleted(i);
	}
	
	public boolean isEditing() {
		return editing;
	}

	public void setRowDeleteListener(RowDeleteListener listener) {
		this.deleteListener = listener;
	}
	
	public void setEditing(boolean editing) {
		this.editing = editing;
		editingChanged = true;
		notifyDataSetChanged();
	}

	/**
	 * A view holder stored as the row's tag, so reused rows skip findViewById; editing records the
	 * mode the row was built for.
	 */
	static class ChannelCell {
		TextView titleView;
		TextView descriptionView;
		TextView nowPlayingView;
		ImageView iconView;
		boolean editing;
	}
	
	public interface RowDeleteListener {
		void onRowDeleted(int rowNum);
	}
}
