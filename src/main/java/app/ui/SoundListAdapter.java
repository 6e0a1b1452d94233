/*
 * Draws each catalog entry as a list row showing its name and icon. The entry whose id equals
 * playingId gets the playing icon and colour. MainActivity sets playingId and calls
 * notifyDataSetChanged, which redraws every row from that value.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.torrotra.sleep_sounds.R;

public class SoundListAdapter extends ArrayAdapter<SoundCatalog.SoundItem>
{
    public de.torrotra.sleep_sounds.MainActivity activity;
    public SoundCatalog.SoundItem[] items;
    /**
     * -1 marks no row as playing, since catalog ids start at 1000.
     */
    public int playingId = -1;

    public SoundListAdapter(de.torrotra.sleep_sounds.MainActivity activity, SoundCatalog.SoundItem[] items) {
        // The base layout id is not needed, because getView inflates its own row layout.
        super(activity, -1, items);

        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View carrierView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; carrierView is overwritten rather than reused.
        carrierView = inflater.inflate(R.layout.list_item, parent, false);

        SoundCatalog.SoundItem item = items[position];

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.titleView = carrierView.findViewById(R.id.txt_title);
        viewHolder.iconView = carrierView.findViewById(R.id.img);
        viewHolder.iconView.setImageResource(item.defaultIcon);

        carrierView.setTag(viewHolder);

        viewHolder.titleView.setText(item.name);
        // Example: playingId 1020 gives the row for the first thunderstorm entry the playing icon
        // and colour.
        boolean isPlaying = (playingId == item.id);
        viewHolder.iconView.setImageDrawable(parent.getResources().getDrawable(isPlaying ? item.playIcon : item.defaultIcon));
        viewHolder.titleView.setTextColor(parent.getResources().getColor(isPlaying ? R.color.colorPlayingSound : R.color.colorPrimaryDark));

        return carrierView;
    }

    public static class ViewHolder
    {
        public TextView titleView;
        public ImageView iconView;
    }
}
