/*
 * Hosts the native game: loading the class pulls in the "game" library, and onCreate stores the
 * running activity for sharedCutFruit and builds a main-looper handler, so messages posted from
 * any thread run as UI actions on this activity.
 */
package com.joymetec.qmxfruit3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.utils.classes.JYUtils;

public class CutFruit extends Activity
{
	/**
	 * Null until onCreate runs, so sharedCutFruit returns null before the activity exists.
	 */
	private static CutFruit m_cutFruit = null;
	private JYUtils m_utils = null;
	private Handler m_handler = null;

	static
	{
		System.loadLibrary("game");
	}

	public static CutFruit sharedCutFruit() { return m_cutFruit;}
	public Handler getHandler() { return m_handler;}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_cutFruit = this;
		m_utils = JYUtils.sharedUtils(this, getString(R.string.channel));
		// Codes sent by JYUtils: 0 quit, 2 redeem dialog, 3 redeem answer, 4 more games.
		m_handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Any other code, including 1, falls through and does nothing.
				switch(msg.what)
				{
				case 0:
					JYUtils.nativeCloseApp();
					finish();
					break;
				case 2:
					JYUtils.dialogShow();
					break;
				case 3:
					m_utils.progressDialogDismiss();
					break;
				case 4:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_games_url))));
					break;
				}
			}
		};
	}
}
