/*
 * Plays one catalog sound in a loop as a started, unbound service. Each start command looks up the
 * "audio_key" id in SoundCatalog.sounds; a matching item gets an ongoing low-importance
 * notification, foreground status and a fresh looping MediaPlayer. If no item matches, nothing
 * plays and the service is not put in the foreground. onDestroy releases the player and removes
 * the notification.
 */
package de.torrotra.sleep_sounds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import app.ui.SoundCatalog;

/**
 * Plays the sound whose id comes as "audio_key" in a loop, in the foreground with "audio_name" as
 * the notification title, until MainActivity stops the service.
 */
public class SSounds_Service extends Service
{
    /**
     * Kept between start commands so a later start can release the sound already playing. The
     * tests also read it.
     */
    public MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int id = intent.getIntExtra("audio_key", -1);
        for (SoundCatalog.SoundItem item : SoundCatalog.sounds) {
            if (item.id != id)
                continue;

            NotificationChannel channel = new NotificationChannel("playback", getText(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "playback")
                    .setContentTitle(intent.getStringExtra("audio_name"))
                    .setSmallIcon(item.playIcon)
                    .setOngoing(true)
                    .build();
            startForeground(1, notification);

            // A second start while a sound plays releases the old player first, so only one sound
            // plays at a time.
            if (player != null)
                player.release();
            player = MediaPlayer.create(this, item.resource);
            player.setLooping(true);
            player.start();
        }
        // Not sticky: if the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // STOP_FOREGROUND_REMOVE also takes away the ongoing notification.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
