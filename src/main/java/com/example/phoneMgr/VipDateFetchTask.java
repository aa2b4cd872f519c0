/*
 * Downloads the account's VIP date from the server in the background and saves it locally as epoch
 * milliseconds. It marks AmHelper as pending and stores the network check in the shared networkOk
 * flag. It returns false when the network is down, the reply is empty or the date fails to parse.
 * On the UI thread it clears the pending flag and saveServerTask, and shows a network-error dialog
 * only when the network check failed. Cancellation instead clears saveServerTask, adds spendAmount
 * back to the coins and resets it to 20.
 */
package com.example.phoneMgr;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.example.phoneMgr.reg.ServerClient;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class VipDateFetchTask extends AsyncTask<Void, Void, Boolean> {
	

	public VipDateFetchTask(AmHelper amHelper, String account) {
		this.manager = amHelper;
		this.account = account;
	}
	
	final AmHelper manager;
	String account = "";
	
	protected Boolean fetchVipDate(Void... params) 
	{
		
		System.out.println("UpdateVipDateTask doInBackground begin");
		AmHelper.pending = true;
		ServerClient pd = new ServerClient();
		manager.networkOk = pd.checkNetworkStatus();
		if( !manager.networkOk )
		{
			return manager.networkOk;
		}

		System.out.println("GetVipDateTask  pd.getUserVipDateFromServer begin");
		String result = pd.fetchVipDate( account );

		if("".equals(result))
		{
			return false;
		}else{
			
			// 19 is the length of the yyyy-MM-dd HH:mm:ss pattern. Longer replies, such as ones
			// with fractional seconds, are cut to exactly that width before parsing.
			if(result.length() > 19)
			{
				Log.i(manager.logTag, "trim result before:"+result);
				result = result.substring( 0, 19 );
				Log.i(manager.logTag, "trim result after :"+result);
			}
			
			GregorianCalendar tempCalendar =  new GregorianCalendar();	
			
			final SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Timestamp stamp;
			try {
				stamp = new Timestamp(dateFormat.parse( result ).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			tempCalendar.setTime( stamp );
			
			AmHelper.saveLocalVipDate(""+tempCalendar.getTimeInMillis());	
		}
		
		
		return true;
		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return fetchVipDate(params);
	}
	
	@Override
	protected void onCancelled() {
		manager.saveServerTask = null;
		manager.addJinbi(AmHelper.spendAmount);
		AmHelper.spendAmount = 20;
	}
	
	protected void showVipDateResult(final Boolean success)
	{
		manager.saveServerTask = null;
		AmHelper.pending = false;
		
		AlertDialog.Builder builder=new AlertDialog.Builder(AmHelper.appContext);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new VipFetchDismissListener(this));
		if ( success )
		{
			
		} 
		else if(!manager.networkOk)
		{
			builder.setMessage("网络连接错误");
			try
			{
				builder.create().show();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onPostExecute(final Boolean success) {
		showVipDateResult( success );

	}

}
