/*
 * Forwards a tap on a row to playSoundAt with the row position, which equals the catalog index
 * because the adapter holds the catalog in the same order.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public class SoundItemClickListener implements AdapterView.OnItemClickListener {
    public final de.torrotra.sleep_sounds.MainActivity activity;

    public SoundItemClickListener(de.torrotra.sleep_sounds.MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        de.torrotra.sleep_sounds.MainActivity.playSoundAt(activity, position);
    }
}
