/*
 * Single shared player that turns a playlist position into a download, then into a MediaPlayer
 * once the download calls back, and reports every step to registered observers as
 * MediaPlayerStates. The fields download and player only ever describe the current track: each new
 * track first tears both down. Connectivity broadcasts reach the same observers as up or down.
 */
package com.zalralor.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.helpers.App;
import com.zalralor.helpers.L;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The music player: keeps the playlist, buffers each track into the cache (DownloadThread), plays
 * the cached file, goes on to the next track when one ends, and tells its observers each change of
 * state and of the network. Used on the main thread.
 */
public class MediaPlayerHelper {
    public static final String TAG = MediaPlayerHelper.class.getName();

    private static MediaPlayerHelper instance;

    private final List<MediaPlayerObserverAdapter> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<DataRow> playlist = new ArrayList<>();
    private int position;
    private MediaPlayer player;
    private DownloadThread download;

    private MediaPlayerHelper() {
        App.get().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean up = Utils.isNetworkUp();
                // Observers are iterated over a copy here and in notifyState, so a callback that
                // registers or unregisters an observer does not disturb the loop.
                for (MediaPlayerObserverAdapter observer : new ArrayList<>(observers))
                    observer.handleNetworkStateChanged(up);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MediaPlayerHelper getInstance() {
        if (instance == null)
            instance = new MediaPlayerHelper();
        return instance;
    }

    public void registerObserver(MediaPlayerObserverAdapter observer) {
        observers.add(observer);
    }

    public void unRegisterObserver(MediaPlayerObserverAdapter observer) {
        observers.remove(observer);
    }

    /**
     * Plays the playlist from that position, with the now-playing notification.
     */
    public void play(List<DataRow> items, int position) {
        // The list is copied, so later changes to the caller's list do not alter the playlist;
        // position must lie within it, or playItem throws.
        playlist = new ArrayList<>(items);
        App.get().startService(new Intent(App.get(), MediaPlayerNotificationService.class));
        playItem(position);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else if (player != null) {
            player.start();
            notifyState(MediaPlayerStates.PLAYING);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            notifyState(MediaPlayerStates.PAUSED);
        }
    }

    public void playNextItem() {
        if (hasNext())
            playItem(position + 1);
    }

    public DataRow getCurrentPlayingItem() {
        return playlist.isEmpty() ? null : playlist.get(position);
    }

    public int getPlaylistCount() {
        return playlist.size();
    }

    /**
     * Stops playback and lets the player go.
     */
    public void release() {
        stop();
        notifyState(MediaPlayerStates.DESTROYED);
    }

    private boolean hasNext() {
        // For a playlist of 3, position 1 has a next item (2 < 3) and position 2 does not, so the
        // last track's completion ends playback there.
        return position + 1 < playlist.size();
    }

    private void stop() {
        if (download != null)
            download.done();
        download = null;
        if (player != null)
            player.release();
        player = null;
    }

    private void playItem(int newPosition) {
        // Stopping first clears download, so a callback from the replaced track fails the check
        // below and its file is never played.
        stop();
        position = newPosition;
        notifyState(MediaPlayerStates.REFRESH_TITLE);
        notifyState(MediaPlayerStates.LOADING);
        notifyState(hasNext() ? MediaPlayerStates.SHOW_NEXT : MediaPlayerStates.HIDE_NEXT);
        // A one-slot array lets the callback compare against the very thread it belongs to, which
        // is assigned only after the lambda is written.
        DownloadThread[] thread = new DownloadThread[1];
        // a track that another one has replaced meanwhile is not played
        thread[0] = new DownloadThread(App.get(), handler, playlist.get(position), () -> {
            if (thread[0] == download)
                startPlayer(thread[0]);
        });
        download = thread[0];
        download.start();
    }

    /**
     * Plays the file that the download has buffered so far.
     */
    private void startPlayer(DownloadThread buffered) {
        try {
            player = new MediaPlayer();
            player.setDataSource(buffered.getPath());
            player.setOnCompletionListener(mp -> {
                notifyState(MediaPlayerStates.COMPLETED);
                playNextItem();
            });
            // prepare runs synchronously on the calling thread; any failure here or in
            // setDataSource drops the player and download and reports IDLE.
            player.prepare();
            player.start();
            notifyState(MediaPlayerStates.PLAYING);
        } catch (Exception e) {
            L.e(TAG, "Can't play " + buffered.getPath(), e);
            stop();
            notifyState(MediaPlayerStates.IDLE);
        }
    }

    private void notifyState(MediaPlayerStates state) {
        for (MediaPlayerObserverAdapter observer : new ArrayList<>(observers))
            observer.handleStateChanged(state);
    }
}
