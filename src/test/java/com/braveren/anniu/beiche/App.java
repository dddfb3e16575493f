/*
 * Drives the app under Robolectric as a user would, holding the current activity in one field that
 * launch fills and press replaces when a click starts another activity. Each action idles the main
 * looper, so dialogs and activity starts have happened before the next call, and dialog lookups
 * read only the latest dialog shown.
 */
package com.braveren.anniu.beiche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a phone's home screen would and works it as a user does. */
class App {
	/**
	 * Replaced by press when a click starts a new activity, so callers read it again after each
	 * press.
	 */
	Activity activity;

	/** Starts the launcher activity that the manifest names. */
	static App launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Matches MAIN plus LAUNCHER in this package as a home screen would; setClassName then
		// makes the intent explicit for open.
		ActivityInfo info = context.getPackageManager().resolveActivity(main, 0).activityInfo;
		App app = new App();
		app.open(main.setClassName(info.packageName, info.name));
		return app;
	}

	/** Starts the app and waits until its mode check ends. */
	static App start() throws Exception {
		App app = launch();
		app.awaitCheck();
		return app;
	}

	private void open(Intent intent) throws ClassNotFoundException {
		activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Expects the loading dialog to be the latest shown; polls at most 3000 times at 10 ms, about
	 * 30 seconds, idling so the check's posted results can dismiss it, and returns quietly on
	 * timeout.
	 */
	void awaitCheck() throws InterruptedException {
		Dialog loading = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 3000 && loading.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** The dialog in front, if one shows. */
	AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Presses the button with this text, in the dialog in front or on the screen. */
	boolean press(String text) throws ClassNotFoundException {
		Button button = null;
		AlertDialog dialog = dialog();
		if (dialog != null) {
			// -3, -2 and -1 are DialogInterface's neutral, negative and positive codes; if two
			// visible buttons share the text, the positive one, checked last, wins.
			for (int which = -3; which < 0; which++) {
				Button b = dialog.getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText())) {
					button = b;
				}
			}
		} else {
			button = find(activity.getWindow().getDecorView(), text);
		}
		if (button == null) {
			return false;
		}
		button.performClick();
		idle();
		// A started activity is only queued as an intent; building it here moves the app on, so
		// pressing into the game leaves activity holding a MAME4all.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			open(next);
		}
		return true;
	}

	/**
	 * Sends both down and up, since back is handled on release.
	 */
	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static Button find(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** What the screen shows: its texts, buttons in brackets, then the dialog in front. */
	String screen() {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
		out.append(activity.isFinishing() ? " (closed):" : ":");
		texts(activity.getWindow().getDecorView(), out);
		// Reads the latest dialog directly, not dialog(), so a showing non-alert dialog such as
		// the loading one is listed too.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("\n  dialog ").append(shadowOf(dialog).getTitle()).append(':');
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// Button extends TextView, so buttons land here and are bracketed untrimmed; hidden or
		// empty views are skipped.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			String text = ((TextView) view).getText().toString();
			out.append(view instanceof Button ? " [" + text + "]" : " " + text.trim());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
