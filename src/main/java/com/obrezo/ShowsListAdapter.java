/*
 * Turns a list of Show objects into rows for a list view. Each row is inflated from show_cell once
 * and then reused through a ShowCell holder kept in the view's tag. setShows swaps in the list and
 * asks the view to redraw. getView fills in the title, the description, a channel-and-time line
 * and the channel icon, taking channel data from the ObreZo application object. It highlights the
 * title when the current time falls inside the show's interval.
 */
package com.obrezo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrezo.models.Show;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShowsListAdapter extends BaseAdapter {

	private List<Show> shows;

	private LayoutInflater inflater;
	private ObreZo obreZo;
	/**
	 * The day name is always English, while the time format at 34 follows the device's 12/24-hour
	 * setting.
	 */
	DateFormat dayOfWeekFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
	DateFormat timeFormat;
	private int textColor;
	private int playingColor;

	public ShowsListAdapter(Activity activity) {
		obreZo = (ObreZo)activity.getApplication();
		inflater = LayoutInflater.from(activity);
		timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
		textColor = activity.getResources().getColor(R.color.text);
		playingColor = activity.getResources().getColor(R.color.playingshow);
	}
	
	/**
	 * Keeps the given list reference and asks attached views to re-read count and rows; getCount,
	 * getItem and getView all read this list, so it must be set before the adapter is used.
	 */
	public void setShows(List<Show> shows) {
		this.shows = shows;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return shows.size();
	}

	@Override
	public Object getItem(int position) {
		return shows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the id, so ids name slots rather than particular shows and
		// change when setShows reorders the list.
		return position;
	}
	
    static class ShowCell {
        TextView titleView;
        TextView subtitleView;
        TextView timeView;
        ImageView iconView;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowCell cell;
		// Inflation and the findViewById lookups run only for new rows; a recycled row gets its
		// views back from the holder stored at 78.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.show_cell, null);

			cell = new ShowCell();
			cell.titleView = (TextView) convertView.findViewById(R.id.title_text);
			cell.subtitleView = (TextView)convertView.findViewById(R.id.subtitle_text);
			cell.timeView = (TextView)convertView.findViewById(R.id.date_time_text);
			cell.iconView = (ImageView)convertView.findViewById(R.id.icon_view);
			convertView.setTag(cell);			
		} else {
			cell = (ShowCell)convertView.getTag();
		}

		Show s = shows.get(position);
		
		cell.titleView.setText(s.getTitle());
		cell.subtitleView.setText(s.getDescription());
		
		Channel c = obreZo.getChannel(s.getChannelId());
		String dateText = "";
		if (c != null) {
			dateText += c.getName() + ", ";
			cell.iconView.setImageBitmap(obreZo.getChannelIcon(s.getChannelId()));
		} else {
			// Rows are reused, so the icon is cleared here; otherwise a show with an unknown
			// channel would keep the previous row's icon.
			cell.iconView.setImageBitmap(null);
		}
		// Example: channel "One", show Monday 20:00 to 21:00, 24-hour device gives "One, Mon,
		// 20:00 - 21:00"; with no channel it starts at "Mon".
		dateText += dayOfWeekFormat.format(s.getStartDate()) + ", " + timeFormat.format(s.getStartDate()) + " - " + timeFormat.format(s.getEndDate());
				
		cell.timeView.setText(dateText);
		
		
		Date now = new Date();
		// Both ends are strict, so a show is highlighted only strictly between its start and end;
		// the colour is set in both branches because a recycled row may still carry the highlight.
		if (s.getStartDate().before(now) && s.getEndDate().after(now)) {
			cell.titleView.setTextColor(playingColor);
		} else {
			cell.titleView.setTextColor(textColor);			
		}
		
		return convertView;
	}

}
