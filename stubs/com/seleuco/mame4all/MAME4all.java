/*
 * Stand-in for the game's emulator (a whole host program, not rebuilt here):
 * an activity that shows one line saying the game runs here.
 */
package com.seleuco.mame4all;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MAME4all extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("MAME4all stand-in: the game runs here.");
		setContentView(text);
	}
}
