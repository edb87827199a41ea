/*
 * Robolectric tests that call JYUtils's static entry points against a freshly created CutFruit and
 * check the effects through shadows. Handler messages run only when the main looper is idled,
 * toasts and dialogs are read from their shadows, and analytics calls are read back from the log
 * written by the UMGameAgent stub. Each test first clears JYUtils's static instance, so state from
 * an earlier test's activity does not carry over.
 */
package com.joymetec.qmxfruit3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.utils.classes.JYUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Launches the game's CutFruit Activity and runs each job as the native engine calls it.
@RunWith(RobolectricTestRunner.class)
public class CutFruitTest
{
	private CutFruit m_game;

	@Before
	public void start() throws Exception
	{
		// Clears the static m_utils field by reflection before the activity is built, so
		// onCreate's sharedUtils call meets a null field rather than an instance left by a
		// previous test.
		Field utils = JYUtils.class.getDeclaredField("m_utils");
		utils.setAccessible(true);
		utils.set(null, null);
		// setup runs onCreate, so the handler and utils exist before any test body.
		m_game = Robolectric.buildActivity(CutFruit.class).setup().get();
	}

	/**
	 * Posted messages stay queued until the main looper is idled; without this the handler cases
	 * never run and the assertions see nothing.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idle();}

	private static List<String> analytics()
	{
		List<String> calls = new ArrayList<String>();
		// Entries come back in the order they were logged, so index 0 is the first analytics call.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent"))
			calls.add(item.msg);
		return calls;
	}

	// Opens the redeem dialog, types the code and presses the button that carries it.
	private static AlertDialog redeem(String code, int button)
	{
		JYUtils.sendShowRViewMsg();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		// Idling again lets any messages posted by the click run before the caller checks toasts.
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void startGivesTheGameFacts()
	{
		assertEquals(Build.MODEL, JYUtils.getDeviceInf());
		assertEquals("CutFruit", JYUtils.getGameName());
		assertEquals("1.0", JYUtils.getGameVersionCode());
		assertEquals("zm_joyme", JYUtils.getSpName());
		assertEquals(Build.VERSION.RELEASE, JYUtils.getSystemVersion());
		assertEquals("default", JYUtils.getPos());
		// No SIM operator is set yet, so this matches the empty-code case in the operator table
		// below.
		assertEquals("ChinaMobile", JYUtils.getComm());
	}

	@Test
	public void quitClosesTheEngineAndFinishes()
	{
		JYUtils.quitGame();
		idle();
		assertTrue(m_game.isFinishing());
	}

	@Test
	public void moreGameOpensThePage()
	{
		JYUtils.moreGame();
		idle();
		Intent page = shadowOf(m_game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The string resource more_games_url must resolve to this value in the test build.
		assertEquals("http://localhost/", page.getDataString());
	}

	@Test
	public void listedCodeIsRedeemed()
	{
		// In this dialog the negative button submits the code, while the positive one cancels.
		redeem("JOY888", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void redeemRules()
	{
		AlertDialog cancelled = redeem("JOY888", AlertDialog.BUTTON_POSITIVE);
		assertFalse(cancelled.isShowing());
		// Cancelling closes the dialog and shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());

		AlertDialog empty = redeem("", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		// An empty code leaves this dialog as the latest one, so no other dialog opened after it.
		assertSame(empty, ShadowDialog.getLatestDialog());

		redeem("NOPE", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("兑换码错误", ShadowToast.getTextOfLatestToast());
		JYUtils.sharedUtils(m_game, "joyme").progressDialogDismiss();
		// The count stays at 2, the empty-code and wrong-code toasts, so progressDialogDismiss
		// shows no toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void carrierTypeFollowsTheOperatorCode()
	{
		// Pairs of SIM operator code and expected carrier: 46000, 46002 and 46007 give
		// ChinaMobile, 46001 ChinaUnit, 46003 ChinaNet, and both an empty code and a foreign one
		// such as 31026 fall back to ChinaMobile.
		String[][] cases = {{"46000", "ChinaMobile"}, {"46002", "ChinaMobile"}, {"46007", "ChinaMobile"},
				{"46001", "ChinaUnit"}, {"46003", "ChinaNet"}, {"", "ChinaMobile"}, {"31026", "ChinaMobile"}};
		for (String[] c : cases)
		{
			shadowOf(m_game.getSystemService(TelephonyManager.class)).setSimOperator(c[0]);
			// Re-run after each operator change, before getComm is checked.
			JYUtils.initPhoneUseMobileType();
			// The operator code is the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], JYUtils.getComm());
		}
	}

	@Test
	public void costDiamondRecordsThePurchase()
	{
		// Item index 2 logs as "sword" with count 1, and the price 30 prints as the double 30.0.
		JYUtils.costDiamond(2, 30);
		assertEquals("buy sword 1 30.0", analytics().get(0));
	}

	@Test
	public void userInfoRecordsThePlayer()
	{
		JYUtils.userInfo(42);
		// Player 42 is logged with age 0 and gender 0, and the level string is "level-1".
		assertEquals("[setPlayerInfo 42 0 0 ..., setPlayerLevel level-1]", analytics().toString());
	}

	@Test
	public void firstPaySendsTwoEvents()
	{
		// The two events are logged in this order, and the first one's map carries the first
		// argument as game_time.
		JYUtils.firstPay("60", "2", "5");
		List<String> calls = analytics();
		assertTrue(calls.get(0).startsWith("onEvent first_purchase {"));
		assertTrue(calls.get(0).contains("game_time=60"));
		assertTrue(calls.get(1).startsWith("onEvent first_purchase1 {"));
	}

	@Test
	public void eventSendNamesTheEvent()
	{
		JYUtils.eventSend("3", "a", "b", "c");
		assertTrue(analytics().get(0).startsWith("onEvent login {"));
	}

	@Test
	public void indexesOutOfRangeFallBack()
	{
		// Item indexes -1 and 27 both fall back to "coin" rather than throwing.
		JYUtils.costDiamond(-1, 5);
		JYUtils.costDiamond(27, 5);
		// Event indexes -1 and 19 log a null event id rather than throwing.
		JYUtils.eventSend("-1", "", "", "");
		JYUtils.eventSend("19", "", "", "");
		List<String> calls = analytics();
		assertEquals("buy coin 1 5.0", calls.get(0));
		assertEquals("buy coin 1 5.0", calls.get(1));
		assertTrue(calls.get(2).startsWith("onEvent null {"));
		assertTrue(calls.get(3).startsWith("onEvent null {"));
		// A non-numeric event index throws NumberFormatException, so the index string is parsed as
		// a number.
		assertThrows(NumberFormatException.class, () -> JYUtils.eventSend("abc", "", "", ""));
	}
}
