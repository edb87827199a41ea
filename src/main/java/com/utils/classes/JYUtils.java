/*
 * Acts as the Java-side helper for the CutFruit activity, reached through static methods and
 * native hooks. The constructor fills static fields with the device model, OS release, app name,
 * app version and a carrier label, and the static getters return them. Other static methods post
 * numbered Messages to the activity's handler, run a redeem-code dialog whose input goes to native
 * rewardRequest, and send purchase and event data to UMGameAgent. sharedUtils must run first,
 * because most static methods dereference m_context.
 */
package com.utils.classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.joymetec.qmxfruit3.CutFruit;
import com.joymetec.qmxfruit3.R;
import com.umeng.analytics.Gender;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class JYUtils 
{
	/**
	 * Single instance made by sharedUtils; the arguments of later sharedUtils calls are ignored
	 * once it exists.
	 */
	private static JYUtils m_utils = null;
	/**
	 * Activity used as the Context for resources, dialogs, toasts and its handler, shared by every
	 * static method.
	 */
	private static CutFruit m_context = null;
	private static String m_deviceModel = "default";
	private static String m_gameName = "CutFruit";
	private static String m_gameVer = "0";
	private static String m_spName = "joyme";
	private static String m_deviceVersion = "default";
	/**
	 * Stays "default", as no code here assigns it.
	 */
	private static String m_pos = "default";
	private static String m_comm = "default";
	private static CharSequence mHint = "请输入您的兑换码";
	private static EditText mEditText = null;
	/**
	 * Non-null only while a redeem request is pending; progressDialogDismiss clears it, so a
	 * second dismiss call does nothing.
	 */
	private static ProgressDialog progressDialog = null;
	// 0: wrong code, 1: success, 2: network failure
	private static int m_rewardState = 0;
	
	/**
	 * Every field it sets is static, so building another instance directly overwrites the values
	 * the getters return.
	 */
	public JYUtils(CutFruit context,String mmChannel)
	{	
		m_context =context;
		// For example, channel "abc" gives "zm_abc".
		m_spName = "zm_"+mmChannel;
		m_deviceModel = android.os.Build.MODEL;
		m_gameName = (String) m_context.getResources().getText(R.string.app_name);
		computeGameVersion();
		m_deviceVersion = android.os.Build.VERSION.RELEASE;
		initPhoneUseMobileType();
	}
	
	/**
	 * Creates the instance lazily on the first call and then always returns that same object.
	 */
	public static JYUtils sharedUtils(CutFruit context,String mmChannel)
	{
         if(m_utils == null)
         {
        	 m_utils = new  JYUtils(context,mmChannel);
         }
         return m_utils;
	}
	//native
	public native static void nativeCloseApp();
	
	/**
	 * If the package lookup fails, m_gameVer keeps its earlier value, initially "0".
	 */
	public void computeGameVersion()
	{
		  PackageManager packageManager = m_context.getPackageManager();
		  PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(m_context.getPackageName(),0);
			m_gameVer = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static String getDeviceInf() { return m_deviceModel;}
	public static String getGameName() { return m_gameName;}
	public static String getGameVersionCode() { return m_gameVer ;}
	public static String getSpName() { return m_spName;}
	public static String getSystemVersion() { return m_deviceVersion;}
	public static String getPos() { return  m_pos;}
	public static String getComm() { return m_comm;}
	/**
	 * Posts what=4 to the activity's handler; nothing is sent when the handler is null.
	 */
	public static void moreGame()
	{
		Message msg = new Message();
		msg.what = 4;
		if(m_context.getHandler()!=null)
		{
			m_context.getHandler().sendMessage(msg);
		}
	}
	
	/**
	 * Same pattern as moreGame, using what=0.
	 */
	public static void quitGame() 
	{
		Message msg = new Message();
		msg.what = 0;
		if(m_context.getHandler()!=null)
		{
			m_context.getHandler().sendMessage(msg);
		}
	}
	
	/**
	 * Starts from "ChinaMobile", so a missing SIM operator or an unmatched code keeps that label.
	 */
	public static void initPhoneUseMobileType()
	{
	    String mobileType = "ChinaMobile";
	    TelephonyManager telephonyManager = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
	    
	    if(telephonyManager==null)
	    {
	    	// Tries a second service name when the usual telephony service is unavailable.
	    	telephonyManager = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE+"2");
	    }
	    String simOperator = telephonyManager.getSimOperator();
	    if (simOperator != null && simOperator.length()>0)
	    {
	     
	        // Several operator codes share one label; only the codes listed here change m_comm.
	        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) 
	        {
	           mobileType = "ChinaMobile";
	        } 
	        else if (simOperator.equals("46001"))
	        {
	            mobileType = "ChinaUnit";
	        } 
	        else if (simOperator.equals("46003"))
	        {
	            mobileType = "ChinaNet";
	        }
	    }
	    m_comm = mobileType;
	}
	
	/**
	 * Posts what=2 to the handler.
	 */
	public static void sendShowRViewMsg()
	{
		Message msg = new Message();
		msg.what = 2;
		if(m_context.getHandler()!=null)
		{
			m_context.getHandler().sendMessage(msg);
		}
	}
	
	/**
	 * Maps "false" to 0, "true" to 1 and any other text to 2, then posts what=3. A null argument
	 * throws at the first equals call.
	 */
	public static void disRViewMsg(String rewardState)
	{
		if(rewardState.equals("false"))
			m_rewardState = 0;
		else if(rewardState.equals("true"))
			m_rewardState = 1;
		else 
			m_rewardState = 2;
		
		Message msg = new Message();
		msg.what = 3;
		if(m_context.getHandler()!=null)
		{
			m_context.getHandler().sendMessage(msg);
		}
	}
	/**
	 * Builds the redeem-code prompt around a new EditText, kept in a static field so the click
	 * listener can read it.
	 */
	public static void dialogShow()
	{
		mEditText = new EditText(m_context);
		mEditText.setHint(mHint);
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context).setTitle("请输入您的兑换码").setView(mEditText).setNegativeButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 // Empty input only shows a toast, and no request is sent.
				 if(mEditText.getText().toString()==null || mEditText.getText().toString().equals(""))
				 {
					 Toast.makeText(m_context, "请输入兑换码", Toast.LENGTH_SHORT).show();
				 }
				 else
				 {
					 String numString = mEditText.getText().toString();
					 // The progress dialog is shown before the native request so that
					 // progressDialogDismiss finds it when the result comes back.
					 progressDialog = ProgressDialog.show(m_context, "", "Please wait...", true);
					 dialog.dismiss();
					 rewardRequest(numString);
				 }
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	public  static native void rewardRequest(String numInf);
	
	/**
	 * Shows one toast according to m_rewardState: 2 for network failure, 1 for success, anything
	 * else for a wrong code.
	 */
	public void progressDialogDismiss()
	{
		if(progressDialog != null )
		{
			progressDialog.dismiss();
			progressDialog = null;
			if(m_rewardState==2)
			{
				Toast.makeText(m_context, "兑换失败，请连接网络！", Toast.LENGTH_SHORT).show();
			}
			else if(m_rewardState==1) {
				Toast.makeText(m_context, "兑换成功！", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(m_context, "兑换码错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Sends a purchase of quantity 1 at price value, named by index into the 27-entry table.
	 */
	public static void costDiamond(int index ,int value) {
		String sName[] = {"coin","dragon","sword","zhizun1","zhizun2",
				"jingtie","buyHero1","buyHero2","storeDragon","storeSword",
				"luck10","luck20","luck30","revive","itemGift",
				"upHero0","upHero1","upHero2","upWeapon0","upWeapon1",
				"upWeapon2","upWeapon3","upWeapon4","buyWeapon1","buyWeapon2",
				"buyWeapon3","buyWeapon4"};
		String itemName = "coin";
		// Indexes outside 0..26 fall back to "coin". For example, 13 gives "revive" and 30 gives
		// "coin".
		if(index<0 || index >26) {
			itemName = sName[0];
		}
		else {
			itemName = sName[index];
		}
		Log.d("utilslog", "*********cost diamond:" +itemName +"   price:" +String.valueOf(value));
		UMGameAgent.buy(itemName, 1, value);
	}
	
	public static void userInfo(int userId) {
		String sId  = String.valueOf(userId);
		Log.d("utilslog", "*********user info:" + sId);
		// Records only the id; gender and the remaining fields are fixed values.
		UMGameAgent.setPlayerInfo(sId, 0, Gender.Unknown.value(), "...");
		UMGameAgent.setPlayerLevel("level-1");
	}
	
	public static void firstPay(String gameTime,String logTime,String index) {
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("game_time", gameTime);
		map.put("log_time", logTime);
		map.put("item_index", index);
		Log.d("utilslog", "*********first pay:second->"+gameTime+"day->"+logTime+"index->"+index);
		// The same map is sent under two event ids.
		UMGameAgent.onEvent(CutFruit.sharedCutFruit(),"first_purchase", map);
		UMGameAgent.onEvent(CutFruit.sharedCutFruit(), "first_purchase1", map);
	}
	public static void eventSend(String eventIdText,String ex1, String ex2,String ex3) {

		// Text that is not a number makes Integer.valueOf throw NumberFormatException to the
		// caller.
		int eventId = Integer.valueOf(eventIdText);
		HashMap<String, String> map = new HashMap<String,String>();
        map.put("ex1",ex1 );
        map.put("ex2",ex2 );
        map.put("ex3",ex3 );
        String sName[] = {"null","role","regId","login","prop","guide",
        		"missionEnter","missionDead","cost","missionPass","heroFull","weaponFull",
        		"heroFullSuc","weaponFullSuc","buyHero","buyWeapon","buyHeroSuc","buyWeaponSuc",
        		"luckResource"};
        String itemName = "null";
		// Ids outside 0..18 map to "null". For example, "7" gives "missionDead" and "19" gives
		// "null".
		if(eventId<0 ||eventId>18) {
			itemName  = sName[0];
		}
		else {
			 itemName = sName[eventId];
		}
		Log.d("utilslog", "*********on_evnet: "+" name->"+itemName);
		UMGameAgent.onEvent(CutFruit.sharedCutFruit(), itemName, map);
	}
	
}
