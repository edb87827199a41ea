// Stand-in for the Umeng game analytics SDK: records each call JYUtils makes in the log under
// the tag UMGameAgent, where the real service would send it to its server.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent
{
	private static final String TAG = "UMGameAgent";

	public static void buy(String item, int number, double price)
	{
		Log.i(TAG, "buy " + item + " " + number + " " + price);
	}

	public static void setPlayerInfo(String userId, int age, int gender, String source)
	{
		Log.i(TAG, "setPlayerInfo " + userId + " " + age + " " + gender + " " + source);
	}

	public static void setPlayerLevel(String level)
	{
		Log.i(TAG, "setPlayerLevel " + level);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map)
	{
		// The context is ignored here, while the real agent uses it to send the event.
		Log.i(TAG, "onEvent " + eventId + " " + map);
	}
}
