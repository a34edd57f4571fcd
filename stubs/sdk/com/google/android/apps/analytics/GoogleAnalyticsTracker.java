/*
 * Stand-in for the Google Analytics SDK's tracker (com.google.android.apps.analytics), which is
 * not available here. It keeps the calls the app makes, in order, and sends nothing. Only the
 * members the app calls are here; a(), d() and e() are the names the app calls them by.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;

	/** The calls received, one text each, e.g. "trackPageView /main screen". */
	public final List<String> calls = new ArrayList<String>();
	private String accountId;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public static GoogleAnalyticsTracker a() {
		return getInstance();
	}

	public synchronized void start(String accountId, Context context) {
		this.accountId = accountId;
		calls.add("start " + accountId);
	}

	public synchronized void trackPageView(String page) {
		record("trackPageView " + page);
	}

	public synchronized void trackPage(String page) {
		record("trackPage " + page);
	}

	public synchronized void trackEvent(String category, String action, String label) {
		record("trackEvent " + category + " " + action + " " + label);
	}

	public synchronized void a(String category, String action, String label) {
		record("event " + category + " " + action + " " + label);
	}

	/** Stops the tracker: later calls are not kept until start is called again. */
	public synchronized void d() {
		accountId = null;
		calls.add("stop");
	}

	/** Whether debug output is on; it is off here. */
	public boolean e() {
		return false;
	}

	private void record(String call) {
		if (accountId != null) {
			calls.add(call);
		}
	}
}
