package com.example.phoneMgr;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app in its host, Robolectric (not a test of anything): launches the manifest's
 * LAUNCHER activity with the permissions a user grants at install, follows each screen the app
 * opens and prints what it shows. AppTestBase sets up the app as a user has it after install.
 * Run: mvn -q test -Dtest=StartApp [-Dmail=a@b.c] (a stored mail goes straight to the hub).
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		String mail = System.getProperty("mail");
		if (mail != null) {
			app.getSharedPreferences("Identity", Application.MODE_PRIVATE).edit().putString("mail", mail).commit();
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity activity = open(intent);
			intent = nextStarted();
			System.out.println("== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
			if (activity instanceof PreferenceActivity) {
				printPreferences(((PreferenceActivity) activity).getPreferenceScreen(), "  ");
			} else {
				printViews(activity.getWindow().getDecorView(), "  ");
			}
		}
	}

	private static void printPreferences(PreferenceGroup group, String indent) {
		for (int i = 0; group != null && i < group.getPreferenceCount(); i++) {
			Preference pref = group.getPreference(i);
			String state = pref instanceof CheckBoxPreference
					? (((CheckBoxPreference) pref).isChecked() ? "[x] " : "[ ] ") : "";
			System.out.println(indent + state + pref.getTitle()
					+ (pref.getSummary() != null ? " - " + pref.getSummary() : ""));
			if (pref instanceof PreferenceGroup) {
				printPreferences((PreferenceGroup) pref, indent + "  ");
			}
		}
	}

	private static void printViews(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : "";
			if (shown.length() > 0) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
