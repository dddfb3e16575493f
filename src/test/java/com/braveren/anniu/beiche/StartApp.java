/*
 * Starts the app under Robolectric and prints each screen, reading commands from standard input: a
 * button's text presses it, "back" goes back, and "quit" or end of input stops.
 */
package com.braveren.anniu.beiche;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app's start under Robolectric: type a button's text to press it, back, or quit. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		// Sends the app's log lines to the console between screens.
		ShadowLog.stream = System.out;
		App app = App.launch();
		System.out.println(app.screen());
		// Printing before and after the check shows the loading dialog and then the result.
		app.awaitCheck();
		System.out.println(app.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// Lines are trimmed first, so surrounding spaces still match a button's text.
		for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("quit");) {
			if (line.equals("back")) {
				app.back();
			} else if (!app.press(line)) {
				System.out.println("No button " + line + " here.");
			}
			System.out.println(app.screen());
		}
	}
}
