/*
 * Supports an auto-answer phone feature in several ways. It copies greeting audio and mixer/player
 * binaries from the app's assets to storage. It runs root shell commands that mute the call uplink
 * and route played audio into a call. It keeps a coin balance with the AppConnect points service,
 * and it stores VIP expiry, call counts and play counts through ConfigStore. The constructors
 * store the static appContext that nearly every helper reads, so an AmHelper must be built before
 * static methods such as getDeviceId, isApqPhone or loadLocalVipDays are called. Each points
 * request sets pendingAction first, and the getUpdatePoints or getUpdatePointsFailed callback
 * reads it to decide what follow-up to run. isRootSystem caches its answer in rootState for all
 * later root commands.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.example.phoneMgr.reg.ServerClient;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

/**
 * Implements UpdatePointsNotifier so that AppConnect's award, spend and query calls report back to
 * this object's getUpdatePoints and getUpdatePointsFailed.
 */
public class AmHelper implements UpdatePointsNotifier {
	/**
	 * Keys under which VIP status, coin balance, call count and expiry date are saved in the
	 * ConfigStore file named by storeName.
	 */
	static String VIP_PROP = "persist.am.vip";
	static String JINBI_PROP = "persist.am.jinbi";
	static String CALL_TIMES_PROP = "persist.am.callTimes";
	static String playTimesKey = "";
	static String VIP_DATE_PROP = "persist.am.vipdate";
	
	/**
	 * Coins charged to a non-VIP user per answered call (VIP_JINBI_COST) and per played message
	 * (PLAY_JINBI_COST).
	 */
	static int VIP_JINBI_COST = 8;
	static int PLAY_JINBI_COST = 5;
	/**
	 * Last coin total reported by the points service in getUpdatePoints.
	 */
	static int points = 0;
	static boolean flag = false;
	public static String storeName = ConfigStore.filePath;
	public static boolean pending = false;
	public static String tempText = "";
	/**
	 * Holds the process started by execSuCommand while waitFor blocks, so destroySuProcess can
	 * kill it from another thread.
	 */
	public static Process suProcess = null;
	public static boolean enabled = true;
	private static String deviceId = "";
	private static final Charset utf8Charset = Charset.forName("UTF-8");
	/**
	 * Evaluated once when the class loads, from deviceId's value at that moment; later assignments
	 * to deviceId in the constructors do not change these key bytes.
	 */
	private static byte[] keyBytes = deviceId.getBytes(utf8Charset);
	/**
	 * Number of VIP days that pointsToDays grants for a 5000-coin spend.
	 */
	static int bonusDays = 6935;
	/**
	 * Tells the points callbacks which request is outstanding: 4 is a VIP purchase, 2 a recharge,
	 * 3 a call charge, 6 a play charge, and 0 an award or nothing pending.
	 */
	static int pendingAction = 0;
	/**
	 * Coins spent in the last VIP purchase; getUpdatePoints converts it to days through
	 * pointsToDays.
	 */
	static int spendAmount = 20;
	public final static String audioDir = AudioRouteCommands.externalStoragePath + "";
	public final static String leaveMsgPath = AudioRouteCommands.externalStoragePath + "/am/" + "leavemsg.wav" ;
	public final static int sdkVersion = Build.VERSION.SDK_INT;
	public static String dataDir = "/data/data/com.example.phoneMgr/";
	private static String DEFAULT_MIXER = "amix";
	private static String ALT_MIXER = "tinymix";
	private static String DEFAULT_PLAYER = "aplay";
	private static String ALT_PLAYER = "tinyplay";
	private static String leaveMsgFile = "leavemsg.wav";
	public static String mixerTool = "";
	public static String playerTool = "";
	/**
	 * Static and shared by all instances; each constructor overwrites it, and the static helpers
	 * dereference it without a null check.
	 */
	static Context appContext = null;
	static Context pendingContext = null;
	static String logTag = "Util";
	final Handler handler;
	/**
	 * Cached root check result: -1 means not yet checked, 1 means rooted and 0 means not rooted.
	 */
	public static int rootState = -1;
	public static String helloUrl = "http://app-server.example/hello";
	VipDateUpdateTask saveServerTask;
	SaveAudioTask saveAudioTask;
	VipVerifyTask syncTask = null;
	boolean networkOk = false;
	String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "";
	PreferenceScreen accountPref = null;

	final Runnable updateRunnable;

	/**
	 * Returns true only when the ro.mediatek.platform system property exists and passes the prefix
	 * test; a missing property gives false.
	 */
	public static boolean isMediatek() {
		boolean isMediatek = true;
		String deviceDefine = SystemProps.get("ro.mediatek.platform");
		if (deviceDefine != null
				&& (deviceDefine.startsWith("") || deviceDefine
						.startsWith(""))) {
			isMediatek = true;
		} else {
			isMediatek = false;
		}
		Log.i(logTag, "" + isMediatek);

		return isMediatek;
	}
	
	/**
	 * Kills a process that execSuCommand is still waiting on and clears the field. Returns false
	 * only if destroy throws; with nothing running it returns true.
	 */
	public static boolean destroySuProcess( ){
		
		if(null != suProcess){
			try {
				suProcess.destroy();
			} catch (Exception e) {
				e.printStackTrace( );
				return false;
			}
			suProcess = null;
		}
		
		return true;
	}

	/**
	 * Order matters here: appContext must be assigned before getDeviceId and isApqPhone run,
	 * because both read it.
	 */
	public AmHelper(Context context) {
		handler = new Handler();
		updateRunnable = new PointSyncRunnable(this);
		saveServerTask = null;
		saveAudioTask = null;
		syncTask = null;
		appContext = context;
		deviceId = getDeviceId();
		// Pick the mixer and player tools by device type and API level
		if (!isApqPhone() && AmHelper.sdkVersion > 18) {
			mixerTool = ALT_MIXER;
			playerTool = ALT_PLAYER;
		} else {
			mixerTool = DEFAULT_MIXER;
			playerTool = DEFAULT_PLAYER;
		}
	}

	public AmHelper(Context context, PreferenceScreen pscreen) {
		this(context);
		accountPref = pscreen;
		deviceId = getDeviceId();
	}
	

	/**
	 * Builds a file name from the current local date and time. One is added to the month because
	 * Calendar.MONTH counts from zero.
	 */
	private static String currentTimestamp() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		String time = String.format("", year, month, day, hour, minute,
				second);

		return time;
	}

	/**
	 * Returns the timestamp-named file under sdcardPath and reuses it if it already exists.
	 * Returns null if either the directory or the file cannot be created.
	 */
	public File createTimestampFile() throws IOException {
		File dir = new File(sdcardPath);
		if (dir.exists() || dir.mkdirs()) {
			File file = new File(sdcardPath, currentTimestamp());
			if (file.exists() || file.createNewFile()) {
				return file;
			}
		}
		return null;
	}

	public void startVipSync() {
		new VipVerifyTask(this).execute((Void) null);
	}

	// 充值前先检查服务器连接
	public void prepare() {
		startVipSync();
	}

	/**
	 * Copies each greeting listed in preset_greeting_filename_list from assets into audioDir
	 * unless it is already there, then makes each new copy read-only through a root chmod. The
	 * result reflects only the last file handled, and a missing asset returns at once with the
	 * result so far.
	 */
	final boolean saveAudioFiles() {
		boolean ok = false; // chmod for change file permission
		Log.i(logTag, "saveAudioFile in");
		File temp = new File(audioDir);
		if (!temp.exists()) {
			temp.mkdirs();
		}
		InputStream is = null;
		String[] leavmsgFileList = appContext.getResources().getStringArray(
				R.array.preset_greeting_filename_list);
		for (int i = 0; i < leavmsgFileList.length; i++) {
			try {
				is = appContext.getAssets().open(leavmsgFileList[i]);
			} catch (IOException e2) {
				e2.printStackTrace();
				Log.e(logTag, "no leavemsg file find:" + leavmsgFileList[i]);
				return ok;
			}
			// The target path is plain concatenation of audioDir and the asset name, with no
			// separator added.
			temp = new File(audioDir + leavmsgFileList[i]);

			if (!temp.exists()) {
				Log.i(logTag, "save" + leavmsgFileList[i]);
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(audioDir + leavmsgFileList[i]);
					byte[] buf = new byte[4096];
					int ret = -1;
					while ((ret = is.read(buf)) > 0) {
						fos.write(buf, 0, ret);
					}
					fos.close();
					is.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed copy removes the partial file so that the exists check doesn't skip
					// it next time. The chmod below still runs.
					temp.delete();
				}
				ok = execSuCommandOnce("/system/bin/chmod 444 " + audioDir
						+ leavmsgFileList[i]);
				Log.i(logTag, "chmod result: " + ok);
			} else {
				Log.i(logTag, "" + leavmsgFileList[i] + " exist");
				ok = true;
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i(logTag, "saveAudioFile out");
		return ok;
	}

	/**
	 * Returns the clip length in milliseconds, or 0 if the player cannot open or prepare the file.
	 * The player is reset and released in both cases.
	 */
	public static long getAudioDuration(String filename) {
		MediaPlayer mp = new MediaPlayer();
		long duration = 0;
		try {
			mp.setDataSource(filename);
			mp.prepare();
			duration = mp.getDuration();
		} catch (Exception e) {
			Log.d(logTag, "Exception with Media Player" + e);
		}
		mp.reset();
		mp.release();

		return duration;

	}

	/**
	 * Returns the file, creating the folder and an empty file as needed, or null if either step
	 * fails. An existing file is returned untouched.
	 */
	public static File createFile(final String folder_name,
			final String file_name) throws IOException {
		File filedir = new File(folder_name);
		if (filedir.exists() || filedir.mkdirs()) {
			File myNewFile = new File(folder_name, file_name);
			if (myNewFile.exists() || myNewFile.createNewFile()) {
				return (myNewFile);
			}
		}
		return null;
	}

	/**
	 * Masking with 0xF0 and 0x0F avoids sign extension for negative bytes. For example, (byte)0xA7
	 * gives index 10 for the high nibble and 7 for the low one, producing "A7".
	 */
	private static String toHex(byte b) {
		StringBuffer sb = new StringBuffer();
		char[] digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
				'B', 'C', 'D', 'E', 'F' };
		sb.append(digit[(b & 0xF0) >> 4]);
		sb.append(digit[(b & 0x0F)]);
		return sb.toString();
	}

	/**
	 * Returns true when the name equals any of the fixed literals checked below.
	 */
	public static boolean isPlaceholder(String file) {
		if ("".equals(file)) {
			return true;
		}
		if ("".equals(file)) {
			return true;
		}
		if ("".equals(file)) {
			return true;
		}
		if ("".equals(file)) {
			return true;
		}
		if ("".equals(file)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false immediately on a device that isRootSystem reports as unrooted. Otherwise it
	 * writes both commands and an exit to the shell's stdin and waits for the shell to end. The
	 * shell's exit status is never read, so true only means no Java exception occurred.
	 */
	public static boolean execSuTwoCommands(String cmd1, String cmd2) {
		boolean ok = false;
		if (!isRootSystem()) {
			return ok;
		}
		Log.i("execCommand1", "cmd:" + cmd1 + "\n" + cmd2);
		ok = true;
		Process p = null;
		try {
			System.out.println("Runtime.getRuntime().exec(su);");
			p = Runtime.getRuntime().exec("");
			DataOutputStream os = new DataOutputStream(p.getOutputStream());
			os.writeBytes(cmd1 + "\n");
			os.writeBytes(cmd2 + "\n");
			os.writeBytes("exit\n");
			os.flush();
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "not root");
			ok = false;
		} finally {
			try {
				p.destroy();
			} catch (Exception e) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * XORs every byte with each key byte in turn, which nets out to XOR with the XOR of all key
	 * bytes. For example, key bytes 0x31 and 0x32 combine to 0x03, so 0x41 becomes 0x42. Applying
	 * the same transform again restores the bytes, and decodeString does exactly that.
	 */
	public static String encodeString(String str) {
		byte[] bytes = str.getBytes(utf8Charset);
		byte[] keybytes = AmHelper.keyBytes;
		for (int i = 0, size = bytes.length; i < size; i++) {
			for (int j = 0, len = keybytes.length; j < len; j++) {
				bytes[i] = (byte) (bytes[i] ^= keybytes[j]);
			}
		}
		return new String(bytes);
	}

	/**
	 * Same transform as encodeString; because XOR undoes itself, this recovers the bytes that
	 * encodeString produced.
	 */
	public static String decodeString(String str) {
		byte[] src = str.getBytes(AmHelper.utf8Charset);
		byte[] keybytes = AmHelper.keyBytes;
		for (int i = 0, size = src.length; i < size; i++) {
			for (int j = 0, len = keybytes.length; j < len; j++) {
				src[i] = (byte) (src[i] ^= keybytes[j]);
			}
		}
		return new String(src);
	}

	/**
	 * Appends the 8-character checksum from computeChecksum to the date text, encodes the result
	 * and stores it under VIP_DATE_PROP. loadLocalVipDays reverses these steps.
	 */
	public static void saveLocalVipDate(String date) {
		Log.i(logTag, "saveLocalVipdate in, date:" + date);
		String security_time = "" + date;
		String check_sum = computeChecksum(security_time);
		Log.i(logTag, "security_chk　" + check_sum);
		Log.i(logTag, "date :" + security_time + check_sum);
		// ENCODE
		String encode_security_time = security_time + check_sum;
		encode_security_time = encodeString(encode_security_time);
		Log.i(logTag, "date encoded:" + encode_security_time);

		ConfigStore store = new ConfigStore();
		store.saveProperty(appContext, storeName, VIP_DATE_PROP,
				encode_security_time);
	}

	/**
	 * Parses the text as a long and returns value*3+3, so "10" gives 33. Text that is not a number
	 * gives 0.
	 */
	public static long scaleTime(String sdata) {
		long ldate = 0;
		try {
			ldate = Long.parseLong(sdata);
			ldate = ldate * 3 + 3;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ldate;
	}

	/**
	 * Like execSuTwoCommands but with a single command. The process is local, so concurrent calls
	 * don't share it. If exec throws, p stays null and the destroy in finally fails silently.
	 */
	public static boolean execSuCommandOnce(String cmd) {
		Log.i("execCommand1", "in cmd:" + cmd);
		boolean ok = true;
		if (!isRootSystem()) {
			Log.i("execCommand1", "out");
			ok = false;
			return ok;
		}
		Log.i("execCommand1", "cmd:" + cmd);
		Process p = null;
		try {
			System.out.println("Runtime.getRuntime().exec(su);");
			p = Runtime.getRuntime().exec("");
			DataOutputStream os = new DataOutputStream(p.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "not root");
			ok = false;
		} finally {
			try {
				p.destroy();
			} catch (Exception e) {
			}
		}
		return ok;
	}
	
	/**
	 * Publishes its process in suProcess so that destroySuProcess can abort it while waitFor
	 * blocks. The finally block always clears the field again.
	 */
	public static boolean execSuCommand(String cmd) {
		Log.i("execCommand1", "incmd:" + cmd);
		boolean ok = true;
		if (!isRootSystem()) {
			Log.i("execCommand1", "out");
			ok = false;
			return ok;
		}
		Log.i("execCommand1", "cmd:" + cmd);
		
		try {
			System.out.println("Runtime.getRuntime().exec(su);");
			suProcess = Runtime.getRuntime().exec("");
			DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			suProcess.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "not root");
			suProcess = null;
			ok = false;
		} finally {
			try {
				suProcess.destroy();
				suProcess = null;
			} catch (Exception e) {
			}
		}
		return ok;
	}

	/**
	 * Starts the command without root and doesn't wait for it. true only means the process was
	 * launched, not that the command succeeded.
	 */
	public static boolean execWithoutSu(String cmd) {
		Log.i("execCommandWithoutSu", "in　cmd=" + cmd);
		try {
			Runtime.getRuntime().exec(cmd + "\n");
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("execCommandWithoutSu", "error");
			return false;
		}
		Log.i("execCommandWithoutSu", "success");
		return true;
	}

	/**
	 * Returns the text between the last '/' and the last '.', so "/a/b/c.wav" gives "c" and
	 * "/a/b/c" gives "c". A path with no '/' gives null.
	 */
	public static String fileNameWithoutExtension(String filePath) {
		int firstIndex = filePath.lastIndexOf("/");
		int lastIndex = filePath.lastIndexOf(".");
		String fileName = null;
		if (firstIndex != -1 && lastIndex != -1) {
			fileName = filePath.substring(firstIndex + 1, lastIndex);
		} else if (firstIndex != -1 && lastIndex == -1) {
			fileName = filePath.substring(firstIndex + 1, filePath.length());
		}

		return fileName;
	}

	/**
	 * Reads and decodes the stored expiry, then splits off the trailing 8-character checksum and
	 * verifies it against the rest. If the checksum matches, it returns the whole days left until
	 * expiry. A missing store, an empty value or a checksum mismatch gives -1.
	 */
	public static int loadLocalVipDays() {
		Log.i(logTag, "loadLocalVipdate in");
		ConfigStore store = new ConfigStore();
		String load_viptime = null;
		int data = -1;
		Properties props = store.loadProperties(appContext,
				storeName);
		if (props != null) {
			load_viptime = (String) props.get(VIP_DATE_PROP);
			Log.i(logTag, "load_viptime encoded:" + load_viptime);
			if (load_viptime != null && !"".equals(load_viptime)) {
			} else {
				Log.i(logTag, "load_viptime invalid");
				data = -1;
				return data;
			}
			load_viptime = decodeString(load_viptime);
			Log.i(logTag, "load_viptime decoded:" + load_viptime);
			// The last 8 characters hold the checksum of the rest
			String check_sum = load_viptime.substring(load_viptime.length() - 8);
			String security_viptime = load_viptime.substring(0,
					load_viptime.length() - 8);
			String compute_chk = computeChecksum(security_viptime);
			Log.i(logTag, "loadLocalVipdate security_viptime"
					+ security_viptime + "" + check_sum + " compute_chk "
					+ compute_chk);
			if (!compute_chk.equals(check_sum)) {
				data = -1;
			} else {
				GregorianCalendar clendar_now = new GregorianCalendar();
				Date date = new Date();
				Timestamp tstamp = new Timestamp(date.getTime());
				clendar_now.setTime(tstamp);
				long milliSec_now = clendar_now.getTimeInMillis();
				// The first three characters of the payload are skipped, and the remainder is read
				// as an epoch-millisecond expiry.
				milliSec_now = Long.parseLong(security_viptime.substring(3,
						security_viptime.length()))
						- milliSec_now;
				// Integer division truncates toward zero. An expiry 2.5 days ahead gives 2, and an
				// expiry less than a day in the past also gives 0.
				data = (int) (milliSec_now / 86400000);
				Log.i(logTag, "loadLocalVipdate out, data " + data);
			}
		} else {
			Log.e(logTag, "can not get loadLocalVipdate" + storeName
					+ "is missing");
			data = -1;
		}
		return data;
	}

	/**
	 * Processes the bytes in groups of four, because the loop's i++ plus i=i+3 steps by 4. Byte k
	 * of each group is XORed into slot k, each slot is inverted and the four slots become 8 hex
	 * characters. For "12345", slot 0 is 0x31^0x35=0x04 and slots 1 to 3 are 0x32, 0x33 and 0x34;
	 * after inversion the result is "FBCDCCCB".
	 */
	private static String computeChecksum(String security_date) {
		byte[] buf = security_date.getBytes();
		byte[] check_sum_buf = { 0, 0, 0, 0 };
		for (int i = 0; i < buf.length; i++) {
			check_sum_buf[0] ^= buf[i];
			if (i + 1 < buf.length) {
				check_sum_buf[1] ^= buf[i + 1];
			}
			if (i + 2 < buf.length) {
				check_sum_buf[2] ^= buf[i + 2];
			}
			if (i + 3 < buf.length) {
				check_sum_buf[3] ^= buf[i + 3];
			}
			i = i + 3;
		}
		check_sum_buf[0] = (byte) (check_sum_buf[0] ^ 0xFFFFFFFF);
		check_sum_buf[1] = (byte) (check_sum_buf[1] ^ 0xFFFFFFFF);
		check_sum_buf[2] = (byte) (check_sum_buf[2] ^ 0xFFFFFFFF);
		check_sum_buf[3] = (byte) (check_sum_buf[3] ^ 0xFFFFFFFF);
		String hexCode = "";
		for (int i = 0; i < 4; i++) {
			hexCode = hexCode + toHex(check_sum_buf[i]);
		}

		return hexCode;
	}

	/**
	 * The first check of the process searches the listed directories and caches the outcome in
	 * rootState. Every later call returns the cached value without checking again.
	 */
	public static boolean isRootSystem() {
		Log.i(logTag, "isRootSystem in");
		if (rootState == 1) {
			Log.i(logTag, "isRootSystem out rooted");
			return true;
		} else if (rootState == 0) {
			Log.i(logTag, "isRootSystem out not rooted");
			return false;
		}
		Log.i(logTag, "isRootSystem serach su");
		String[] myLocations = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < myLocations.length; i++) {
				File root = new File(myLocations[i] + "");
				if (root != null && root.exists()) {
					rootState = 1;
					Log.i(logTag, myLocations[i] + "" + "exist!, may be rooted");
					return true;
				}
			}
		} catch (Exception e) {
		}
		rootState = 0;
		return false;
	}

	/**
	 * Runs a harmless cd as root, which only proves that a root shell could be started.
	 */
	public static boolean checkDataAccess() {
		boolean isOk = false;
		isOk = execSuCommandOnce("cd /data/");
		return isOk;
	}

	/**
	 * Undoes muteCall. On MediaTek it clears the uplink mute through AudioManager parameters. On
	 * other devices it runs the extracted mixer binary under dataDir as root, picking the amix or
	 * tinymix command set with the same device and API tests as the constructor. Only the first
	 * command of each pair is prefixed with dataDir.
	 */
	static boolean unmuteCall() {
		boolean ok = false;
		System.out.println("currentapiVersion:" + AmHelper.sdkVersion);
		if (isMediatek()) {
			AudioManager audioMngr = (AudioManager) appContext
					.getSystemService(Context.AUDIO_SERVICE);
			audioMngr.setParameters("");
			audioMngr.setParameters("Set_SpeechCall_UL_Mute=0");
			ok = true;
		} else {
			if (isApqPhone()) {
				ok = execSuCommandOnce(dataDir
						+ AudioRouteCommands.amixSlimbusRxOff);
			} else if (AmHelper.sdkVersion <= 18) {
				ok = execSuTwoCommands(
						dataDir + AudioRouteCommands.amixIncallMusicOff,
						AudioRouteCommands.amixVoiceMuteOff
				);
			} else {
				ok = execSuTwoCommands(dataDir
						+ AudioRouteCommands.tinymixIncallMusicOff,
						AudioRouteCommands.tinymixVoiceMuteOff);
			}
		}
		return ok;
	}

	/**
	 * Treats a device with no telephony radio (PHONE_TYPE_NONE) as a tablet.
	 */
	public static boolean isTablet() {
		boolean tablet = false;
		TelephonyManager mTelephony = (TelephonyManager) (appContext
				.getSystemService(appContext.TELEPHONY_SERVICE));

		if (mTelephony.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			Log.i(logTag, "is Tablet!");
			tablet = true;
		} else {
			Log.i(logTag, "is phone!");
		}
		return tablet;
	}

	/**
	 * The "8888888888" fallback is used only when the telephony service is unavailable.
	 */
	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "8888888888";
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}
		return deviceId;
	}

	public static String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "8888888888";
		if (tm != null) {
			deviceId = tm.getLine1Number();
		}
		return deviceId;
	}

	public static String getAppTag() {
		return "autoanswermachine";
	}

	/**
	 * The CheckBox_am_apq preference forces true. Otherwise the device model is matched against
	 * the list. Because && binds tighter than ||, an exact case-insensitive match is enough on its
	 * own, while a substring match, which is case-sensitive, must also pass the exclusions such as
	 * "xplay3".
	 */
	public static boolean isApqPhone() {
		Log.i(logTag, "isAPQPhone android.os.Build.MODEL : " + Build.MODEL);
		boolean force_mixer = false;
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(appContext);

		if (sharedPref != null) {
			force_mixer = sharedPref.getBoolean(
					"CheckBox_am_apq", false);
		}
		if (force_mixer) {
			return true;
		}
		String[] apqPhoneModels = { "", "", "", "nexus4",
				"", "", "", "nexus 4", "", "", "",
				"oppo n1", "9505", "9508", "xplay", "",
				"7018", "", "", "240", "9060", "985", "988", "9088", "650",
				"660", "802", "909", "xperiaz", ""

		};
		String model = "";
		if (android.os.Build.MODEL == null) {
			model = "";
		} else {
			model = android.os.Build.MODEL;
		}
		for (int i = 0; i < apqPhoneModels.length; i++) {
			if (model.equalsIgnoreCase(apqPhoneModels[i])
					|| model.contains(apqPhoneModels[i])
					&& !model.contains("xplay3")
					&& !model.contains("")
					&& !model.contains("")
					&& !model.contains("")) {
				Log.i(logTag, "isAPQPhone  : true");
				return true;
			}
		}
		Log.i(logTag, "isAPQPhone  : false");
		return false;
	}
	
	/**
	 * True for any status other than "false", case-insensitively.
	 */
	public boolean isNotFalseVip() {
		String vip = getVipStatus();
		return !"false".equalsIgnoreCase(vip);
	}

	public void sendUserAction(String usrAction) {
		Log.i(logTag, "sendUseractiontoServer in, action:" + usrAction);
		UserActionTask task = new UserActionTask(this,  usrAction);
		task.execute((Void) null);
	}

	/**
	 * Requires a local balance strictly above the cost: with 500 coins, a 500-coin purchase is
	 * refused. It records pendingAction 4 and spendAmount so that getUpdatePoints can convert the
	 * spend into VIP days. It returns true once the request is issued, even if spendPoints throws.
	 */
	public boolean consumeJinbiForVip(int jinbi, Context context) {
		Log.w(logTag, "consumeJinbiforvip jinbi:" + jinbi);
		
		int curjinbi = getLocalJinbi();
		if (curjinbi - jinbi <= 0) {
			Log.w(logTag, "consumeJinbi account not enough, curJinbi:" + curjinbi + "need jinbi:" + jinbi);
			return false;
		}
		pendingContext = context;
		pendingAction = 4;
		spendAmount = jinbi;
		try {
			AppConnect.getInstance(appContext).spendPoints(jinbi, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Maps a coin price to VIP days, for example 500 to 31 and 3600 to 365. A price of 30 maps to
	 * -1, and any unlisted amount maps to 0.
	 */
	public int pointsToDays(int jinbi) {
		int days = 0;
		switch (jinbi) {
		case 30:
			days = -1;
			break;
		case 500:
			days = 31;
			break;
		case 5000:
			days = bonusDays;
			break;
		case 3600:
			days = 365;
			break;
		case 25:
			days = 1;
			break;
		case 140:
			days = 7;
			break;
		default:
			days = 0;
			break;
		}
		return days;
	}

	public void syncWithServer() {
		MyApp myApp = (MyApp) appContext.getApplicationContext();
		VipDateFetchTask task = new VipDateFetchTask(this, myApp.email);
		task.execute((Void) null);
	}

	public void addJinbi(int charge) {
		Log.i(logTag, "addJinbi in");
		pendingAction = 0;
		Log.i(logTag, "addJinbi " + charge);
		try {
			AppConnect.getInstance(appContext).awardPoints(charge, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Awards a fixed 500 coins whatever the argument, then asks the service for a fresh total,
	 * which arrives in getUpdatePoints.
	 */
	public void addJinbiByCharge(String luck) {
		Log.i(logTag, "addJinbiByCharge in");
		pendingAction = 2;
		int charge = 500;
		Log.i(logTag, "addJinbiByCharge " + charge);
		try {
			AppConnect.getInstance(appContext).awardPoints(charge, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i(logTag, "refresh");
		refreshLocalPoints();
	}

	public void setLocalJinbi(int point) {
		ConfigStore store = new ConfigStore();
		Log.i(logTag, "point:" + point);
		store.saveProperty(appContext, storeName, JINBI_PROP, ""+ point);
	}

	/**
	 * A missing value, an empty value or the text "null" counts as 0, so the first increment
	 * stores 1.
	 */
	public void incrementCallTimes() {
		ConfigStore store = new ConfigStore();
		int callTime = 0;
		Properties props = store.loadProperties(appContext, storeName);
		String callTimeStr = (String) props.get(CALL_TIMES_PROP);
		if (callTimeStr == null || callTimeStr.equals("null") || callTimeStr.equals("") ) {
			callTimeStr = "" + 0;
		}
		callTime = Integer.parseInt(callTimeStr);
		callTime += 1;
		store.saveProperty(appContext, storeName, CALL_TIMES_PROP, ""+ callTime);
	}

	public void setCallTimes(int callTimes) {
		ConfigStore store = new ConfigStore();
		store.saveProperty(appContext, storeName, CALL_TIMES_PROP,""+callTimes);
	}

	public void resetCallTimes() {
		ConfigStore store = new ConfigStore();
		store.saveProperty(appContext, storeName, CALL_TIMES_PROP, "" + 0);
	}
	
	public void incrementPlayTimes() {
		ConfigStore store = new ConfigStore();
		int playTime = 0;
		Properties props = store.loadProperties(appContext, storeName);
		String playTimeStr = (String) props.get(playTimesKey);
		if (playTimeStr == null || playTimeStr.equals("null") || playTimeStr.equals("")) {
			playTimeStr = "" + 0;
		}
		playTime = Integer.parseInt(playTimeStr);
		playTime += 1;
		store.saveProperty(appContext, storeName, playTimesKey, ""+ playTime);
	}

	public void setPlayTimes(int playTimes) {
		ConfigStore store = new ConfigStore();
		store.saveProperty(appContext, storeName, playTimesKey, ""+playTimes);
	}

	public void resetPlayTimes() {
		ConfigStore store = new ConfigStore();
		store.saveProperty(appContext, storeName, playTimesKey, "" + 0);
	}
	
	/**
	 * Free for VIPs. Otherwise it needs at least VIP_JINBI_COST coins; for example, a balance of
	 * 10 becomes 2 locally before the remote spend of 8 is sent. If the spend later fails,
	 * getUpdatePointsFailed increments the call count instead.
	 */
	public boolean consumeJinbiForCall() {
		if (isNotFalseVip()) {
			return true;
		}
		pendingAction = 3;// call
		ConfigStore store = new ConfigStore();
		Properties props = store.loadProperties(appContext, storeName);
		String pointStr = (String) props.get(JINBI_PROP);
		int point = Integer.parseInt(pointStr);
		if (point < AmHelper.VIP_JINBI_COST) {
			Log.w(logTag, "consumeJinbi account not enough");
			return false;
		}
		point -= AmHelper.VIP_JINBI_COST;
		try {
			if (!isNotFalseVip()) {
				store.saveProperty(appContext, storeName, JINBI_PROP,"" + point);
				AppConnect.getInstance(appContext).spendPoints(
						AmHelper.VIP_JINBI_COST, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Same flow as consumeJinbiForCall with PLAY_JINBI_COST and pendingAction 6; on failure the
	 * play count is incremented.
	 */
	public boolean consumeJinbiForPlay() {
		if (isNotFalseVip()) {
			return true;
		}
		pendingAction = 6;// play
		ConfigStore store = new ConfigStore();
		Properties props = store.loadProperties(appContext, storeName);
		String pointStr = (String) props.get(JINBI_PROP);
		int point = Integer.parseInt(pointStr);
		if (point < AmHelper.PLAY_JINBI_COST) {
			Log.w(logTag, "consumeJinbi account not enough");
			return false;
		}
		point -= AmHelper.PLAY_JINBI_COST;
		try {
			if (!isNotFalseVip()) {
				store.saveProperty(appContext, storeName, JINBI_PROP,"" + point);
				AppConnect.getInstance(appContext).spendPoints(
						AmHelper.PLAY_JINBI_COST, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean isEverVip() {
		String vipStr = getVipStatus();
		return "evertrue".equalsIgnoreCase(vipStr);
	}

	/**
	 * A checked local expiry of 0 days or more selects one status, and 10*365 days or more selects
	 * another. With no valid expiry, the status depends on isPlaceholder for the saved mail
	 * address.
	 */
	public String getVipStatus() {
		SharedPreferences settings = appContext.getSharedPreferences(
				"Identity", Context.MODE_PRIVATE);
		String email = settings.getString("mail", "");
		int days = loadLocalVipDays();
		String isVip = "";
		if (days >= 0) {
			Log.i(logTag, "initAM vip by local vipdate");
			isVip = "";
			if (days >= 10*365) {
				isVip = "";
			}
		} else {
			if (isPlaceholder(email)) {
				Log.i(logTag, "initAM vip by mail");
				isVip = "";
			}
		}
		Log.i(logTag, "VIP:" + isVip);
		return isVip;
	}

	/**
	 * A missing or empty stored count is written back as 0 before being returned. A missing store
	 * gives 0 without writing anything.
	 */
	public int getCallTimes() {
		ConfigStore store = new ConfigStore();
		int callTimes = 0;
		Properties props = store.loadProperties(appContext, storeName);
		if (props != null) {
			String callTimeStr = (String) props.get(CALL_TIMES_PROP);
			if (callTimeStr == null || callTimeStr.equals("null") || callTimeStr.equals("")) {
				callTimeStr = "" + 0;
				setCallTimes(0);
			}
			callTimes = Integer.parseInt(callTimeStr);
		} else {
			Log.e(logTag, "can not get getCallTimes" + storeName + "is missing");
			callTimes = 0;
		}
		return callTimes;
	}
	
	public int getPlayTimes() {
		ConfigStore store = new ConfigStore();
		int playTimes = 0;
		Properties props = store.loadProperties(appContext, storeName);
		if (props != null) {
			String times = (String) props.get(playTimesKey);
			if (times == null || times.equals("null") || times.equals("")) {
				times = "" + 0;
				setPlayTimes(0);
			}
			playTimes = Integer.parseInt(times);
		} else {
			Log.e(logTag, "can not get getPlayTimes" + storeName + "is missing");
			playTimes = 0;
		}
		return playTimes;
	}

	/**
	 * Sends the VIP days, the user's email and an order number to the server on a background task.
	 */
	public void saveServerVipTime(int days, String orderNumber) {
		Log.i(logTag, "saveServerVipTime in, date:" + days);
		MyApp myApp = (MyApp) appContext.getApplicationContext();
		new VipDateUpdateTask(this, days, myApp.email, orderNumber).execute((Void) null);
	}
	
	public void saveServerVipTime(int days) {
		Log.i(logTag, "saveServerVipTime in, date:" + days);
		MyApp myApp = (MyApp) appContext.getApplicationContext();
		new VipDateUpdateTask(this, days, myApp.email).execute((Void) null);
	}

	/**
	 * Called by AppConnect after an award, spend or query. If the network is down, pendingAction
	 * is left unchanged. Otherwise the UI refresh is posted to the handler and the pending request
	 * is settled. For example, a VIP spend of 500 coins saves 31 days and reports "jinbivip31".
	 * With nothing pending, the VIP date is fetched from the server.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i(logTag, "getUpdatePoints ok, network point:" + pointTotal);
		points = pointTotal;
		ServerClient client = new ServerClient();
		networkOk = client.checkNetworkStatus();
		if (!networkOk) {
			Log.i(logTag, "network_status :" + networkOk);
		} else {
			handler.post(updateRunnable);
			if (pendingAction == 4) {// for member
				int days = pointsToDays(spendAmount);
				pendingAction = 0;
				saveServerVipTime(days);
				String action = "jinbivip" + days;
				sendUserAction(action);
			} else if (pendingAction == 2) {
				pendingAction = 0;// for recharge
			} else if (pendingAction == 3) {
				pendingAction = 0;// update after call
			} else if (pendingAction == 1) {
				pendingAction = 0;
			} else if (pendingAction == 6) {
				pendingAction = 0;// spent jinbi for play
				sendUserAction("playrealmsg");
			} else {
				syncWithServer();
			}
		}
	}

	/**
	 * Only call and play charges are handled here: for a non-VIP user the matching counter is
	 * incremented, and pendingAction is reset. Any other pending value is left as it is.
	 */
	@Override
	public void getUpdatePointsFailed(String error) {
		Log.e(logTag, "getUpdatePoints NG");
		if (pendingAction == 3) {
			if (!isNotFalseVip()) {
				incrementCallTimes();
			}
			pendingAction = 0;
		} else if (pendingAction == 6) {
			if (!isNotFalseVip()) {
				incrementPlayTimes();
			}
			pendingAction = 0;
		}
	}

	/**
	 * Copies the named asset into dataDir unless it already exists, then marks it executable with
	 * a root chmod 744. Both API branches run the same command. The result reflects only the
	 * chmod, so a failed copy can still return true.
	 */
	public boolean saveExecFile(String fileExec) {
		boolean flag = false;
		Log.i(logTag, "saveExecFile in");
		InputStream is = null;
		try {
			is = appContext.getAssets().open(fileExec);
		} catch (IOException e2) {
			e2.printStackTrace();
			Log.e(logTag, "no exec file find");
			return flag;
		}

		File out = new File(dataDir + fileExec);
		if (!out.exists()) {
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(dataDir + fileExec);
				byte[] buf = new byte[4096];
				int ret = -1;
				while ((ret = is.read(buf)) > 0) {
					fos.write(buf, 0, ret);
				}
				fos.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				out.delete();
			}
		} else {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String chmodEx = "";
		if (sdkVersion <= 18) {
			chmodEx = "/system/bin/chmod 744 " + dataDir + fileExec;
			flag = execSuCommandOnce(chmodEx);
		} else {
			chmodEx = "/system/bin/chmod 744 " + dataDir + fileExec;
			flag = execSuCommandOnce(chmodEx);
		}
		Log.i(logTag, "chmod result: " + flag);
		Log.i(logTag, "saveExecFile out");
		return flag;
	}

	/**
	 * Same copy-and-chmod sequence as saveExecFile, fixed to the aplay binary.
	 */
	public boolean saveAplayFile() {
		boolean ok = false;
		Log.i(logTag, "saveExecFileAplay in");
		InputStream is = null;
		try {
			is = appContext.getAssets().open(DEFAULT_PLAYER);
		} catch (IOException e2) {
			e2.printStackTrace();
			Log.e(logTag, "no exec file find");
			return ok;
		}

		File out = new File(dataDir + DEFAULT_PLAYER);
		if (!out.exists()) {
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(dataDir + DEFAULT_PLAYER);
				byte[] buf = new byte[4096];
				int ret = -1;
				while ((ret = is.read(buf)) > 0) {
					fos.write(buf, 0, ret);
				}
				fos.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				out.delete();
			}
		} else {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String chmodEx = "";
		{
			chmodEx = "/system/bin/chmod 744 " + dataDir + DEFAULT_PLAYER;
			ok = execSuCommandOnce(chmodEx);
		}
		Log.i(logTag, "chmod result: " + ok);
		Log.i(logTag, "saveExecFileAplay out");
		return ok;
	}
	
	/**
	 * A missing or empty balance is saved as 0 and returned as 0.
	 */
	public int getLocalJinbi() {
		ConfigStore store = new ConfigStore();
		String point = null;
		Properties props = store.loadProperties(appContext, storeName);
		point = (String) props.get(JINBI_PROP);
		if (point == null || point.equals("null") || point.equals("")) {
			point = "" + 0;
			setLocalJinbi(0);
		}
		Log.i(logTag, "getLocalPont:" + point);
		return Integer.parseInt(point);
	}

	/**
	 * Asks AppConnect for the current total; the answer arrives asynchronously in getUpdatePoints.
	 */
	public void refreshLocalPoints() {
		Log.i(logTag, "refreshLocalPoint in");
		try {
			AppConnect.getInstance(appContext).getPoints(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of unmuteCall, using the same device and API choice. It sets the MediaTek uplink
	 * mute, or runs the "On" variants of the mixer commands as root.
	 */
	boolean muteCall() {
		boolean ok = false;
		System.out.println("currentapiVersion:" + AmHelper.sdkVersion);
		if (isMediatek()) {
			AudioManager audioMngr = (AudioManager) appContext
					.getSystemService(Context.AUDIO_SERVICE);
			audioMngr.setParameters("");
			audioMngr.setParameters("Set_SpeechCall_UL_Mute=1");
			ok = true;
		} else {
			if (isApqPhone()) {
				ok = execSuCommandOnce(dataDir
						+ AudioRouteCommands.amixSlimbusRxOn);
			} else if (AmHelper.sdkVersion <= 18) {
				ok = execSuTwoCommands(
						dataDir + AudioRouteCommands.amixIncallMusicOn,
						AudioRouteCommands.amixVoiceMuteOn
				);
			} else {
				ok = execSuTwoCommands(dataDir
						+ AudioRouteCommands.tinymixIncallMusicOn,
						AudioRouteCommands.tinymixVoiceMuteOn);
			}
		}
		return ok;
	}

	/**
	 * Runs the greeting extraction on a background task and keeps a reference to it in
	 * saveAudioTask.
	 */
	public void saveAudioByTask() {
		Log.i(logTag, "saveAudioByTask in");
		saveAudioTask = new SaveAudioTask(this);
		saveAudioTask.execute((Void) null);
	}
}
