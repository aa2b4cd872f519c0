/*
 * Keeps the coin balance in step across the local store, the network value in AmHelper.points and
 * the account preference title. When no calls or plays are pending, it retitles the preference for
 * a trial, lifetime-VIP or day-based VIP user, and copies the network balance into local storage
 * if the two differ. Otherwise users who are not VIPs are charged for the pending usage, both
 * locally and through AppConnect spendPoints. The pending counters are then cleared.
 */
package com.example.phoneMgr;

import android.util.Log;

import cn.waps.AppConnect;

class PointSyncRunnable implements Runnable {
	
	PointSyncRunnable(AmHelper amHelper) {
		this.manager = amHelper;
	}

	final AmHelper manager;
	
	@Override
	public void run() {
		Log.i(AmHelper.logTag, "run in");
	    int callTimes = manager.getCallTimes();
	    int playTimes = manager.getPlayTimes();
	    
	    Log.i(AmHelper.logTag, "get local call time:"+callTimes);
	    
	    // With nothing pending, the network value is the one that wins.
	    if(callTimes <= 0 &&  playTimes <= 0)
	    {
	    	int localPoint = manager.getLocalJinbi();
	    	
	    	Log.i(AmHelper.logTag, "get localPoint:"+localPoint);
	    	Log.i(AmHelper.logTag, "get network point:"+AmHelper.points);
	    	if(manager.accountPref != null)
			{
				// A trial status of "false" is checked before the VIP states. A user who matches
				// none of the three branches keeps the current title.
				if("false".equalsIgnoreCase(((MyApp)AmHelper.appContext.getApplicationContext()).trialStatus))
				{
					Log.i(AmHelper.logTag, "set UI 我的帐户:"+AmHelper.points+"金币");
					manager.accountPref.setTitle( AmHelper.appContext.getString(R.string.am_myaccount) + AmHelper.points + AmHelper.appContext.getString(R.string.am_gold_coin));
				}
				else if(manager.isEverVip())
				{
					Log.i(AmHelper.logTag, "set UI VIP帐户:"+AmHelper.points+"金币");
					
					manager.accountPref.setTitle( AmHelper.appContext.getString(R.string.am_myevervipaccount) + AmHelper.points + AmHelper.appContext.getString(R.string.am_gold_coin));
					manager.accountPref.setSummary(R.string.pref_summary_vip_right);
				}
				else if(manager.isNotFalseVip())
				{
					Log.i(AmHelper.logTag, "set UI VIP帐户:"+AmHelper.points+"金币");
					
					manager.accountPref.setTitle( AmHelper.appContext.getString(R.string.am_myvipaccount) + AmHelper.loadLocalVipDays() + AmHelper.appContext.getString(R.string.am_vipday) + AmHelper.points + AmHelper.appContext.getString(R.string.am_gold_coin));
					manager.accountPref.setSummary(R.string.pref_summary_vip_right);
				}
			
			}
			else 
			{
				Log.i(AmHelper.logTag, "can not set UI 我的帐户:account null");
			}
	    	
	    	if(AmHelper.points != localPoint)
	    	{
	    		Log.i(AmHelper.logTag, "setLocalPoint by network jinbi:"+AmHelper.points);
	    		manager.setLocalJinbi(AmHelper.points);
	    	}
	    }
	    else
	    {
	    	if(!manager.isNotFalseVip())
	    	{
		    	// Example: 2 pending calls and 1 play deduct 2*VIP_JINBI_COST + PLAY_JINBI_COST
		    	// here. The same amount goes to spendPoints below, with the helper as listener.
		    	AmHelper.points = AmHelper.points - callTimes* AmHelper.VIP_JINBI_COST
		    							- playTimes*AmHelper.PLAY_JINBI_COST;
		    	
		    	try
		    	{
		    		AppConnect.getInstance(AmHelper.appContext).spendPoints((callTimes)*AmHelper.VIP_JINBI_COST
		    										+(playTimes)*AmHelper.PLAY_JINBI_COST, 
    						manager);
		    	}
		    	catch (Exception e){
		    		e.printStackTrace();
		    	}
	    	}
	    	// Counters are reset for VIPs too, and also when spendPoints threw, so this usage is
	    	// not charged again on the next run.
	    	manager.resetCallTimes();
	    	manager.resetPlayTimes();
	    }
	    
	}

}
