package com.zalralor.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * A click on a user's avatar: shows the user's nickname. (This code has no profile screen to open.)
 */
public class OnAvatarClickListener implements View.OnClickListener {
	private final String nickname;

	public OnAvatarClickListener(Activity activity, String deviceId, String nickname) {
		this.nickname = nickname;
	}

	@Override
	public void onClick(View v) {
		MoroToast.makeText(nickname, Toast.LENGTH_SHORT);
	}
}
