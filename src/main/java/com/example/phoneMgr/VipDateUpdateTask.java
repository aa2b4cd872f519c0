/*
 * Uploads a number of VIP days for an email, with an optional order id, and reports the outcome on
 * the UI thread. On success it marks the app's trial status "true" and posts AmHelper's
 * updateRunnable. A network failure or a rejected upload refunds spendAmount as coins. Each
 * finish, and each cancellation, clears saveServerTask and resets spendAmount to 20.
 */
package com.example.phoneMgr;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.example.phoneMgr.reg.ServerClient;

public class VipDateUpdateTask extends AsyncTask<Void, Void, Boolean> {

	public VipDateUpdateTask(AmHelper amHelper, int date, String  mail2) {
		this.manager = amHelper;
		Log.i(AmHelper.logTag, "UpdateVipDateTask date "+  date + ", mail " + mail2);
		
		days = date;
		mail = mail2;
	}
	
	public VipDateUpdateTask(AmHelper amHelper,int date,String mail2,String orderId) {
		this.manager = amHelper;
		Log.i(AmHelper.logTag, "UpdateVipDateTask date "+  date + ", mail " + mail2);
		days = date;
		mail = mail2;
		this.extraInfo = orderId;
	}
	
	int days = 0;
	String mail = "";
	/**
	 * Stays empty when the three-argument constructor is used, and is passed to updateVipDate
	 * either way.
	 */
	String extraInfo = "";
	
	final AmHelper manager;

	protected Boolean uploadVipDate(Void... params) 
	{
		
		System.out.println("UpdateVipDateTask doInBackground begin");
		ServerClient pd = new ServerClient();
		manager.networkOk = pd.checkNetworkStatus();
		if( !manager.networkOk )
		{
			return manager.networkOk;
		}

        
		System.out.println("UpdateVipDateTask  pd.updateUserVipDateToServer begin");
		return pd.updateVipDate(mail, days,extraInfo);
		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return uploadVipDate(params);
	}
	
	@Override
	protected void onCancelled() {
		manager.saveServerTask = null;
		
		// A spendAmount of 20 or 0 is not refunded on cancel, while any other value is. Example:
		// 50 goes back to the coins, 20 does not.
		if ( AmHelper.spendAmount != 20 &&
			AmHelper.spendAmount != 0)
		{
			manager.addJinbi(AmHelper.spendAmount);
		}
		AmHelper.spendAmount = 20;
		
	}
	
	protected void showUploadResult(final Boolean success)
	{
		manager.saveServerTask = null;
		
		
		// Dialogs are shown only when pendingContext is set. Without it, the coin refund and the
		// state changes below still happen with no dialog.
		AlertDialog.Builder builder=new AlertDialog.Builder( AmHelper.pendingContext!=null?AmHelper.pendingContext:AmHelper.appContext );
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new VipUpdateDismissListener(this));
		if ( success )
		{
			if(AmHelper.pendingContext != null){
				builder.setMessage("升级VIP成功！");
				builder.create().show();
			}else{
				Log.w(AmHelper.logTag, "multiVipcx null");
			}
			
			((MyApp)AmHelper.appContext.getApplicationContext()).trialStatus = "true";
			manager.handler.post( manager.updateRunnable );
			
			
		} 
		else if(!manager.networkOk)
		{
			if(AmHelper.pendingContext != null){
				builder.setMessage("网络连接错误");
				builder.create().show();
			}
			
			manager.addJinbi(AmHelper.spendAmount);
		}
		else
		{
				if(AmHelper.pendingContext != null){
					builder.setMessage("升级VIP失败，请稍候再试！");
					builder.create().show();
				}
				
			manager.addJinbi(AmHelper.spendAmount);
		}
		AmHelper.spendAmount = 20;
	}
	
	@Override
	protected void onPostExecute(final Boolean success) {
		showUploadResult( success );

	}

}
