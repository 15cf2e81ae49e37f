/*
 * Stand-in for the statistics SDK: c() sets the test group, a() records an event under the
 * current group and b() reports that group; reports keeps all of it in order.
 */
package com.d.d;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
	public static final List<String> reports = new ArrayList<String>();
	private static int group = 0;

	public static void a(int eventId, int value) {
		report("event " + eventId + " = " + value + " in group " + group);
	}

	public static void b() {
		report("group " + group);
	}

	public static void c(int newGroup) {
		group = newGroup;
		Log.i("StatisticsSdk", "group set to " + newGroup);
	}

	private static void report(String line) {
		reports.add(line);
		Log.i("StatisticsSdk", line);
	}
}
