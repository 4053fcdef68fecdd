/*
 * Keeps a custom player notification in step with the shared media player. onCreate registers an
 * observer with the MediaPlayerHelper singleton. Each state the player reports rewrites the reused
 * RemoteViews (play or pause button, next button, title, artist, thumbnail) and posts it again
 * under one id. The first PLAYING state creates the notification, makes the service foreground and
 * takes a Wi‑Fi lock; removeNotification undoes all three. The notification's buttons send intents
 * back to this service, and onStartCommand turns their ACTION_ constants into player calls.
 */
package com.zalralor.mediaplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalralor.app_31933.R;
import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.devpackage.home.HomeActivity;
import com.zalralor.devpackage.music.MusicDetailActivity;
import com.zalralor.framework.AbstractService;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.App;
import com.zalralor.helpers.L;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

public class MediaPlayerNotificationService extends AbstractService {

	public static final String TAG = MediaPlayerNotificationService.class.getName();
	
	/**
	 * Null whenever no notification is shown; the observer's handlers check it to choose between
	 * creating, updating or ignoring.
	 */
	private Notification notification;
	
	private MediaPlayerHelper mediaPlayerHelper;
	
	private NotificationManager notificationMan;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Created once and then changed in place on every rebuild, so a visibility set by one state
	 * handler stays until another handler or a rebuild changes it.
	 */
	private RemoteViews notificationPlayer;
	/**
	 * Held from createNotification until removeNotification.
	 */
	private WifiManager.WifiLock wifiLock;

	private MediaPlayerObserverImpl observer = new MediaPlayerObserverImpl();

	public static final String ACTION_PLAY = "com.zalralor.devpackage.ACTION_PLAY";
	
	public static final String ACTION_PAUSE = "com.zalralor.devpackage.ACTION_PAUSE";
	
	public static final String ACTION_NEXT = "com.zalralor.devpackage.ACTION_NEXT";
	
	public static final String ACTION_CANCEL = "com.zalralor.devpackage.ACTION_CANCEL";
	
	private class MediaPlayerObserverImpl extends MediaPlayerObserverAdapter {

        @Override
        public void handleStateChanged(MediaPlayerStates state) {
            L.d(TAG, "********* New Play State " + state.toString());

            // PAUSED, COMPLETED and IDLE all show the play button; LOADING and any state not
            // listed here show the loading placeholder.
            switch(state) {
                case PLAYING:
                    makeControlsForPlayingState();
                    break;
                case LOADING:
                    makeControlsForLoadingState();
                    break;
                case PAUSED:
                case COMPLETED:
                case IDLE:
                    makeControlsForPausedState();
                    break;
                case REFRESH_TITLE:
                    updatePlayerContent(false);
                    break;
                case DESTROYED:
                    updatePlayerContent(true);
                    break;
                case SHOW_NEXT:
                    showNextControls();
                    break;
                case HIDE_NEXT:
                    hideNextControls();
                    break;
                default:
                    makeControlsForLoadingState();
            }
        }

        private void hideNextControls() {
            if(notificationPlayer != null) {
                notificationPlayer.setViewVisibility(R.id.next_button, View.GONE);
                updateNotification();
            }
        }

        private void showNextControls() {
            if(notificationPlayer != null) {
                notificationPlayer.setViewVisibility(R.id.next_button, View.VISIBLE);
                updateNotification();
            }
        }

        /**
         * Does nothing until a notification exists. With clear the content becomes the loading
         * placeholder; otherwise it is rebuilt from the current item and posted.
         */
        private void updatePlayerContent(boolean clear) {
            if(notification != null) {
                if(clear)  {   clearNotification();
                }else {
                    buildNotification();
                    updateNotification();
                }
            }
        }

        private void makeControlsForLoadingState() {
            updatePlayerContent(true);
        }

        /**
         * Runs for the network going up and going down alike. The play button is set first, then
         * the notification, foreground state and Wi‑Fi lock are all dropped.
         */
        @Override
        public void handleNetworkStateChanged(boolean isNetworkUp) {
            makeControlsForPausedState();
            removeNotification();
        }

        private void makeControlsForPausedState() {
            if(notification != null) {
                showPlay();
                updateNotification();
            }
        }

        /**
         * Only the first PLAYING state creates the notification and goes foreground; later ones
         * swap in the pause button and rebuild the content.
         */
        private void makeControlsForPlayingState() {
            if(notification == null) {
                createNotification();
            }else {
                showPause();
                updatePlayerContent(false);
            }
        }
    }

	@Override
	public void onCreate() {
		super.onCreate();
		
		mediaPlayerHelper = MediaPlayerHelper.getInstance();
		// Paired with unRegisterObserver in onDestroy, so the singleton stops calling this service
		// once it is destroyed.
		mediaPlayerHelper.registerObserver(observer);
		notificationMan = (NotificationManager) App.get().getSystemService(NOTIFICATION_SERVICE);
		
		L.d(TAG, "onCreate()");
	}
	
	@Override
	public void onDestroy() {
		removeNotification();
		mediaPlayerHelper.unRegisterObserver(observer);
		stopSelf();
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		if(intent != null) {
			String action = intent.getAction();
			
			// PLAY and PAUSE each toggle only from the opposite state, so a repeated tap can't
			// reverse the state; the play is tracked only when it actually starts.
			if(ACTION_PLAY.equals(action)) {
				if(!mediaPlayerHelper.isPlaying()) {
					mediaPlayerHelper.togglePlay();
					GATrackingHelper.trackPlayTrack();
				}
				
			}else if( ACTION_PAUSE.equals(action)) {
				if(mediaPlayerHelper.isPlaying()) {
					mediaPlayerHelper.togglePlay();
				}
				
			}else if( ACTION_NEXT.equals(action)) {
				mediaPlayerHelper.playNextItem();
	                
			}else if(ACTION_CANCEL.equals(action)) {
				// Playback is paused and the notification removed, but the service itself keeps
				// running.
				mediaPlayerHelper.pause();
				removeNotification();
			}
		}
		
		// A sticky restart delivers a null intent, which the check above skips.
		return START_STICKY;
	}
	
	private void showPlay() {
		if(notificationPlayer != null) {
			notificationPlayer.setViewVisibility(R.id.pause_button, View.GONE);
			notificationPlayer.setViewVisibility(R.id.play_button, View.VISIBLE);
		}
	}
	
	private void showPause() {
		if(notificationPlayer != null) {
			notificationPlayer.setViewVisibility(R.id.play_button, View.GONE);
			notificationPlayer.setViewVisibility(R.id.pause_button, View.VISIBLE);
		}
	}
	
	private void buildNotification() {
		// Needs mBuilder already made by createNotification and a current item from the player.
		DataRow currentItem = mediaPlayerHelper.getCurrentPlayingItem();
		String guid = currentItem.getValue(R.string.K_GUID);
		String songTitle = currentItem.getValue(R.string.K_TITLE);
    	String artist = currentItem.getValue(R.string.K_ARTIST);
    	String thumbUrl = UrlUtils.getListImageUrl(currentItem);

		CharSequence tickerText = buildTickerText(artist, songTitle);
        mBuilder.setTicker(tickerText);
        mBuilder.setContent(buildNotificationPlayer(artist, songTitle, thumbUrl));

        // The tap opens the music detail screen when the "has_music_section" preference is set,
        // otherwise the home screen.
        Class c = prefMan.getBoolean("has_music_section") ? MusicDetailActivity.class : HomeActivity.class;
        Intent notificationIntent = new Intent(this, c);
        notificationIntent.putExtra("guid", guid);
        notificationIntent.putExtra("artist", artist);
        notificationIntent.putExtra("song", songTitle);

    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused, and its
        // extras are replaced by the latest track's guid, artist and song.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        
       notification = mBuilder.build();
	}
	
	private void clearNotification() {
		// An empty artist, the loading string and a null thumbnail URL, which skips the image load
		// so only the default icon shows.
		mBuilder.setContent(buildNotificationPlayer("", getString(R.string.loading), null));
		notification = mBuilder.build();
		updateNotification();
	}
	
	private String buildTickerText(String artist, String songTitle) {
		return Strings.build(getResources().getString(R.string.now_playing), 
				" ",
				songTitle, 
				" ", 
				"-", 
				" ", 
				artist);
	}
	
	private RemoteViews buildNotificationPlayer(String artist, String songTitle, String thumbUrl) {
		if(notificationPlayer == null) 
			notificationPlayer = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_player);
		
    	notificationPlayer.setTextViewText(R.id.track, songTitle);
    	notificationPlayer.setTextViewText(R.id.artist, artist);
    	
    	// The default icon shows until the image load below finishes, or stays if no URL is given.
    	notificationPlayer.setImageViewResource(R.id.thumbnail,  R.drawable.notification_icon);
    	
    	if(!Utils.isEmpty(thumbUrl)) {
    		Glide.with(getApplicationContext())
			.load(thumbUrl)
			.asBitmap()
			.centerCrop()
			.skipMemoryCache(true)
			.error(Utils.getPlaceholderId())
			.diskCacheStrategy (DiskCacheStrategy.ALL)
			.into(new SimpleTarget<Bitmap>(){
				// Runs later, once Glide has the bitmap, and posts the notification again so the
				// new thumbnail appears.
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					notificationPlayer.setImageViewBitmap(R.id.thumbnail, resource);
					updateNotification();
				}
			});
    	}
    	
    	if (mediaPlayerHelper.isPlaying()) {
    		showPause();
    	} else { 
    		showPlay(); 
    	}
    	
    	// Next is offered only when the playlist has at least two items; with 0 or 1 it is hidden.
    	if(mediaPlayerHelper.getPlaylistCount() > 1) {
    		notificationPlayer.setViewVisibility(R.id.next_button, View.VISIBLE);
    	} else {
    		notificationPlayer.setViewVisibility(R.id.next_button, View.GONE);
    	}
    	
    	//Play
        Intent playIntent = new Intent(this, MediaPlayerNotificationService.class);
        playIntent.setAction(ACTION_PLAY);
        // All four button intents share request code 0 but have different actions, so Intent
        // matching keeps them as four separate PendingIntents.
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);
        notificationPlayer.setOnClickPendingIntent(R.id.play_button, playPendingIntent);
        
        //Pause
        Intent pauseIntent = new Intent(this, MediaPlayerNotificationService.class);
        pauseIntent.setAction(ACTION_PAUSE);
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
        notificationPlayer.setOnClickPendingIntent(R.id.pause_button, pausePendingIntent);
        
        //Next
        Intent nextIntent = new Intent(this, MediaPlayerNotificationService.class);
        nextIntent.setAction(ACTION_NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 0, nextIntent, 0);
        notificationPlayer.setOnClickPendingIntent(R.id.next_button, nextPendingIntent);
        
        //Cancel
        Intent closeIntent = new Intent(this, MediaPlayerNotificationService.class);
        closeIntent.setAction(ACTION_CANCEL);
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, 0);
        notificationPlayer.setOnClickPendingIntent(R.id.cancel_button, closePendingIntent);
        
        return notificationPlayer;
	}
	
	private void createNotification() {
		// Any failure is only logged, which can leave the notification built but not foreground,
		// or foreground without the Wi‑Fi lock.
		try {
			    mBuilder = new NotificationCompat.Builder(this);
			    mBuilder.setSmallIcon(R.drawable.notification_icon);
			    mBuilder.setWhen(System.currentTimeMillis());
			    mBuilder.setOngoing(true);
			    buildNotification();
			
			// TAG.hashCode() is the single notification id used here and in updateNotification and
			// removeNotification.
			startForeground(TAG.hashCode(), notification);
			
			WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
			wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL, "mediaPlayerServiceLock");
			
			// A Wi‑Fi lock is reference counted by default, so this check keeps a second acquire
			// from needing a second release.
			if(!wifiLock.isHeld()) wifiLock.acquire();
		}catch(Exception e) { L.e(TAG, "Error in createNotification", e); }

	}
	
	private void removeNotification() {
		// true also removes the foreground notification; the cancel below removes it again when
		// the service was never foreground.
		stopForeground(true);
		
		notificationMan.cancel(TAG.hashCode());
		notification = null;
		
		// The lock may be null if createNotification never ran or failed before creating it.
		if(wifiLock != null && wifiLock.isHeld()) wifiLock.release();
	}
	
	/**
	 * Skipped after removeNotification, so late callbacks such as the image load can't bring the
	 * notification back.
	 */
	private void updateNotification() {
		if(notification != null) 
			notificationMan.notify(TAG.hashCode(), notification);
	}

}
