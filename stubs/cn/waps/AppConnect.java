// Stand-in for the Waps ad/points SDK (cn.waps.AppConnect). Ads, offer, share and feedback walls
// show nothing. Points are a balance kept in memory that starts at 0; answers come on a worker
// thread, as the SDK's network replies do.
package cn.waps;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigInteger;
import java.security.MessageDigest;

public class AppConnect {
	static final String CURRENCY = "金币";
	private static AppConnect instance;
	private static int balance = 0;
	String weixinAppId;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** For tests only: no app code calls it. */
	public static synchronized void setPointsForTest(int points) {
		balance = points;
	}

	public void showOffers(Context context) {
	}

	public void showShareOffers(Context context) {
	}

	public void showFeedback(Context context) {
	}

	public void initPopAd(Context context) {
	}

	public void showPopAd(Context context) {
	}

	public void setWeixinAppId(String appId, Context context) {
		weixinAppId = appId;
	}

	public String getSignatureMd5(Context context) {
		try {
			byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert)));
		} catch (Exception e) {
			return "";
		}
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		change(0, notifier);
	}

	public void awardPoints(int points, UpdatePointsNotifier notifier) {
		change(points, notifier);
	}

	public void spendPoints(int points, UpdatePointsNotifier notifier) {
		change(-points, notifier);
	}

	private void change(final int delta, final UpdatePointsNotifier notifier) {
		new Thread(new Runnable() {
			public void run() {
				int total;
				synchronized (AppConnect.class) {
					total = balance + delta;
					if (total >= 0) {
						balance = total;
					}
				}
				if (total < 0) {
					notifier.getUpdatePointsFailed("余额不足");
				} else {
					notifier.getUpdatePoints(CURRENCY, total);
				}
			}
		}).start();
	}
}
