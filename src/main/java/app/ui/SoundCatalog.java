/*
 * Holds the fixed catalog of sixteen sounds as a static list that is built once, on first use.
 * Each entry pairs an id, a raw audio resource, a normal icon and a playing icon, and a display
 * name made of a localized label and a number. The list order sets both the row order in the sound
 * list and the index that playSound and playRandom take.
 */
package app.ui;

import de.torrotra.sleep_sounds.R;

import java.util.ArrayList;
import java.util.List;

public class SoundCatalog
{
    /**
     * One catalog entry. id is what playSound sends as audio_key and compares with currentAudioId
     * and the adapter's playingId. name is shown in the row and sent as audio_name. The adapter
     * shows playIcon for the playing entry and defaultIcon for the rest.
     */
    public static class SoundItem {
        public int id, resource, defaultIcon, playIcon;
        public String name;

        public SoundItem(int id, int resource, int defaultIcon, int playIcon, String name) {
            this.id = id;
            this.resource = resource;
            this.defaultIcon = defaultIcon;
            this.playIcon = playIcon;
            this.name = name;
        }
    }

    /**
     * Null until loadSounds first runs. After that it is never rebuilt, so the names keep the
     * language that was active at that first call.
     */
    public static List<SoundItem> sounds;

    public static void loadSounds()
    {
        if (sounds != null)
            return;

        // Building the list needs MainActivity.instance, which onCreate sets before its first call
        // here; while it is still null, the first getText throws a NullPointerException.
        sounds = new ArrayList<>();
        // Ids step by five from 1000 to 1075, and names number each label in turn, such as the
        // rain label followed by 1, 2 and 3.
        sounds.add(new SoundItem(1000, R.raw._001, R.drawable.ic_rain, R.drawable.ic_rain_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.rain_no) + " 1"));
        sounds.add(new SoundItem(1005, R.raw._002, R.drawable.ic_rain, R.drawable.ic_rain_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.rain_no) + " 2"));
        sounds.add(new SoundItem(1010, R.raw._003, R.drawable.ic_rain, R.drawable.ic_rain_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.rain_no) + " 3"));
        sounds.add(new SoundItem(1015, R.raw._013, R.drawable.ic_rain, R.drawable.ic_rain_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.storm_no) + " 1"));
        sounds.add(new SoundItem(1020, R.raw._006, R.drawable.ic_thunderstorm, R.drawable.ic_thunderstorm_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.thunderstorm_no) + " 1"));
        sounds.add(new SoundItem(1025, R.raw._004, R.drawable.ic_thunderstorm, R.drawable.ic_thunderstorm_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.thunderstorm_no) + " 2"));
        sounds.add(new SoundItem(1030, R.raw._005, R.drawable.ic_thunderstorm, R.drawable.ic_thunderstorm_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.thunderstorm_no) + " 3"));
        sounds.add(new SoundItem(1035, R.raw._015, R.drawable.ic_cat,        R.drawable.ic_cat_play,        de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.cat_no)          + " 1"));
        sounds.add(new SoundItem(1040, R.raw._016, R.drawable.ic_cat,        R.drawable.ic_cat_play,        de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.cat_no)          + " 2"));
        sounds.add(new SoundItem(1045, R.raw._008, R.drawable.ic_beach, R.drawable.ic_beach_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.beach_no) + " 1"));
        sounds.add(new SoundItem(1050, R.raw._009, R.drawable.ic_beach, R.drawable.ic_beach_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.beach_no) + " 2"));
        sounds.add(new SoundItem(1055, R.raw._010, R.drawable.ic_beach, R.drawable.ic_beach_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.beach_no) + " 3"));
        sounds.add(new SoundItem(1060, R.raw._007, R.drawable.ic_fire,  R.drawable.ic_fire_play,  de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.campfire_no) + " 1"));
        sounds.add(new SoundItem(1065, R.raw._011, R.drawable.ic_fire,  R.drawable.ic_fire_play,  de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.campfire_no) + " 2"));
        sounds.add(new SoundItem(1070, R.raw._012, R.drawable.ic_car,   R.drawable.ic_car_play,   de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.highway_no) + " 1"));
        sounds.add(new SoundItem(1075, R.raw._014, R.drawable.ic_train, R.drawable.ic_train_play, de.torrotra.sleep_sounds.MainActivity.instance.getText(R.string.train_no) + " 1"));
    }
}
