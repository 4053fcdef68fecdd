/*
 * Builds the info-window view for a map marker. The constructor inflates the balloon layout into
 * an inner LinearLayout and keeps its title, snippet and avatar views. setData fills them from a
 * Marker and a DataRow, hiding the title or snippet when it is empty. The avatar loads through
 * Glide, and once its bitmap is set the marker's info window is shown again, so the image is drawn
 * into it.
 */
package com.zalralor.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.model.Marker;
import com.zalralor.app_31933.R;
import com.zalralor.helpers.App;
import com.zalralor.helpers.OnAvatarClickListener;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

public class BalloonOverlayView extends FrameLayout {
	public static final String TAG = BalloonOverlayView.class.getName();
	
    private LinearLayout layout;
    private ImageView avatar;
    private TextView title;
    private TextView snippet;
    private Activity activity;

    @SuppressWarnings("deprecation")
	public BalloonOverlayView(Activity activity, int balloonBottomOffset) {
        super(activity);
        
        this.activity = activity;
        
        // Horizontal padding is 10 px on each side; the caller supplies the bottom padding.
        setPadding(10, 0, 10, balloonBottomOffset);
        layout = new LinearLayout(activity);
        layout.setVisibility(VISIBLE);

        LayoutInflater inflater = (LayoutInflater) App.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a root attaches the views to layout and returns that root, so the
        // findViewById calls search layout.
        View v = inflater.inflate(R.layout.map_balloon_overlay, layout);
        title = (TextView) v.findViewById(R.id.balloon_item_title);
        snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
        avatar = (ImageView) v.findViewById(R.id.avatar);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;
        
        addView(layout, params);
    } 

    @SuppressWarnings("deprecation")
	public void setData(final Marker item, DataRow data) {
        layout.setVisibility(VISIBLE);
        
        if (!Utils.isEmpty(item.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(item.getTitle());
        } else {
	        title.setVisibility(View.GONE);
        }
        
        if (!Utils.isEmpty(item.getSnippet())) {
	        snippet.setVisibility(View.VISIBLE);
	        snippet.setText(item.getSnippet());
        } else {
	        snippet.setVisibility(View.GONE);
        }
        
        final String profileImage = data.getValue(R.string.K_PROFILE_IMAGE);
		
        // With no profile image, nothing here touches the avatar, so it keeps any earlier image,
        // visibility and click listener.
        if (!Utils.isEmpty(profileImage)) {
	        Glide.with(activity)
				.load(profileImage)
				.asBitmap()
				.centerCrop()
				.skipMemoryCache(false)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new BitmapImageViewTarget(avatar) {
					@Override
					protected void setResource (Bitmap resource) {
						super.setResource(resource);
						
						// redraw the info window now that the avatar is loaded
						item.showInfoWindow();
					}
				});
	        
	        // The click listener is set only when a profile image exists, and it takes the row's
	        // device id and nickname.
	        avatar.setOnClickListener(new OnAvatarClickListener(activity, data.getValue(R.string.K_DEVICE_ID), data.getValue(R.string.K_NICKNAME)));
        }
    }
}
