/*
 * Stand-in for the offer-wall and points service (an ad service, not to be had here):
 * it keeps the points on this device, opens no wall and answers unpaid, 0 points,
 * until a test's own call to setBalance gives some.
 */
package com.nd.dianjin;

import android.content.Context;
import android.util.Log;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {
	public enum Oriention {
		PORTRAIT
	}

	public enum OfferWallStyle {
		ORANGE
	}

	private static float balance;

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		listener.onResponse(0, balance);
	}

	public static void consume(Context context, int points, WebServiceListener<Integer> listener) {
		balance -= points;
		listener.onResponse(0, points);
	}

	public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
		Log.i("DianJinPlatform", "offer wall asked for: " + oriention + " " + style);
	}

	/** For tests only: the points the user holds. */
	public static void setBalance(float points) {
		balance = points;
	}
}
