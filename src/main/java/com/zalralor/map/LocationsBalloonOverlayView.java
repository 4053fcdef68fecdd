/*
 * Builds the info-window view for location markers in the same way as BalloonOverlayView, with an
 * icon in the avatar slot and no click handling. setData loads the row's icon URL through Glide
 * and shows the marker's info window again once the bitmap arrives; when there is no URL, it hides
 * the icon. The title and snippet are shown or hidden by whether the marker has them.
 */
package com.zalralor.map;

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
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

public class LocationsBalloonOverlayView extends FrameLayout {
	public static final String TAG = LocationsBalloonOverlayView.class.getName();
	
    private LinearLayout layout;
    private ImageView icon;
    private TextView title;
    private TextView snippet;
    

    public LocationsBalloonOverlayView(Context context, int balloonBottomOffset) {
        super(context);
        
        setPadding(10, 0, 10, balloonBottomOffset);
        layout = new LinearLayout(context);
        layout.setVisibility(VISIBLE);

        // Inflates with the given context, and Glide later takes the same context through
        // layout.getContext().
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.map_balloon_overlay, layout);
        title = (TextView) v.findViewById(R.id.balloon_item_title);
        snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
        icon = (ImageView) v.findViewById(R.id.avatar);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;
        
        addView(layout, params);
    } 

    @SuppressWarnings("deprecation")
	public void setData(final Marker item, DataRow data) {
        layout.setVisibility(VISIBLE);
        
        String image = data.getValue(R.string.K_ICON_IMGURL);
		
        // A value of "0" is treated like an empty one and hides the icon.
        if (!Utils.isEmpty(image) && !image.equals("0")) {
			// A reused view may have hidden the icon for an earlier marker.
			icon.setVisibility(VISIBLE);
			Glide.with(layout.getContext())
				.load(image)
				.asBitmap()
				.centerCrop()
				.skipMemoryCache(false)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new BitmapImageViewTarget(icon) {
					@Override
					protected void setResource (Bitmap resource) {
						super.setResource(resource);
						
						// redraw the info window now that the icon is loaded
						item.showInfoWindow();
					}
				});
        } else {
        	// GONE rather than INVISIBLE, so the hidden icon takes no space in the balloon.
        	icon.setVisibility(GONE);
        }
        
        // Each field is shown only when the marker has text for it, so a marker without a snippet
        // shows just the title.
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
    }
}
