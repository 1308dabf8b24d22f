package com.galtanix.commons.util;

import android.app.Activity;
import android.os.Handler;

public class DelayedTask
{
	/** Runs the task on the activity's UI thread after the delay. */
	public static void schedule(Activity activity, long delayMs, Runnable task)
	{
		new Handler(activity.getMainLooper()).postDelayed(task, delayMs);
	}
}
