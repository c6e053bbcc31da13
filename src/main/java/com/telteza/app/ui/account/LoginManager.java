package com.telteza.app.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telteza.app.ClientApp;

/**
 * Sends a visitor who is not logged in to the login screen. SkyLoginActivity shows
 * ClientApp.getBlurBitmap() as its background, so the current screen is captured first, at one
 * eighth of its size; scaled back up by the login screen it shows as a blurred copy.
 */
public class LoginManager {
	private static final int SCALE = 8;

	private static LoginManager mInstance;

	public static LoginManager getInst() {
		if (mInstance == null) {
			mInstance = new LoginManager();
		}
		return mInstance;
	}

	private LoginManager() {
	}

	/**
	 * Opens SkyLoginActivity from the given context. A context that is not an Activity starts it
	 * in a new task and leaves no background.
	 */
	public void jumpToLogin(Context context) {
		ClientApp.getApp().setBlurBitmap(captureScreen(context));
		Intent intent = new Intent(context, SkyLoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The activity's window drawn into a bitmap SCALE times smaller, or null when there is no
	 * laid-out window to draw.
	 */
	private Bitmap captureScreen(Context context) {
		if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
			return null;
		}
		View view = ((Activity) context).getWindow().getDecorView();
		int width = view.getWidth() / SCALE;
		int height = view.getHeight() / SCALE;
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1f / SCALE, 1f / SCALE);
		view.draw(canvas);
		return bitmap;
	}
}
