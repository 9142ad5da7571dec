/*
 * Static accessors over one private SharedPreferences file. They cover the client keyword, the
 * site id, a first-init flag, and the logged-in user's id, name and password. String getters
 * return "" for a missing key, which callers treat as not set. Every setter commits synchronously,
 * so a read right after a write sees the new value.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

	/**
	 * Every accessor uses this file name; a different name would mean a separate, empty store.
	 */
	private static final String PREF_NAME = "jalmetia_pref";

	public static SharedPreferences getPreference(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		// A missing key yields "", never null.
		return getPreference(context).getString(key, "");
	}

	private static void put(Context context, String key, String value) {
		getPreference(context).edit().putString(key, value).commit();
	}

	public static String getClientKeyword(Context context) {
		return get(context, "keyword");
	}

	public static void setClientKeyword(Context context, String keyword) {
		put(context, "keyword", keyword);
	}

	public static String getSiteId(Context context) {
		return get(context, "siteid");
	}

	public static void setSiteId(Context context, String siteId) {
		put(context, "siteid", siteId);
	}

	public static void setIsFirstInit(Context context, boolean isFirst) {
		getPreference(context).edit().putBoolean("isfirstinit", isFirst).commit();
	}

	public static String getUserName(Context context) {
		return get(context, "username");
	}

	public static void setUserName(Context context, String userName) {
		put(context, "username", userName);
	}

	public static String getUserPassword(Context context) {
		return get(context, "password");
	}

	public static void setUserPassword(Context context, String password) {
		put(context, "password", password);
	}

	public static String getUserId(Context context) {
		return get(context, "userid");
	}

	public static void setUserId(Context context, String userId) {
		put(context, "userid", userId);
	}
}
