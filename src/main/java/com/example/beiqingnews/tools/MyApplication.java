/*
 * A lazily made singleton that records each activity passed to addActivity. exit() finishes every
 * recorded activity and empties the list. Activities leave the list only through exit.
 */
package com.example.beiqingnews.tools;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every open activity, so that exit can finish them all.
 */
public class MyApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * synchronized stops two first callers from making two instances.
	 */
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
