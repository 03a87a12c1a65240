/*
 * Stores and reads the app's login, profile, country, language, menu and version settings in
 * Android SharedPreferences, with one getter and one setter per value. Most values live in the
 * "LoyaltyApp" file, while country id, country ISO code, language, menu items and the push token
 * each use their own file, and the theme uses the default preferences file. Every setter writes
 * through apply(), so later reads see the change at once while the disk write happens in the
 * background. Each getter returns a fixed fallback, such as -1 or a "No..." string, when nothing
 * was stored. The instance holds no state of its own, and every call passes the Context that opens
 * the files.
 */
package com.ixtator.ansarsmile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixtator.ansarsmile.R;

import static android.content.Context.MODE_PRIVATE;

public class LASession {
    public static LASession laSession = null;

    // Constructor
    private LASession() {
    }

    /**
     * Returns the shared instance, creating it on the first call; because LASession has no
     * instance fields, any instance reads and writes the same preference files.
     */
    public static LASession getInstance() {
        if (laSession == null) {
            synchronized (LASession.class) {
                laSession = new LASession();
            }
        }
        return laSession;
    }

    /**
     * Stores the array as a count plus one entry per index, all keyed by the country code, so
     * several countries' menus can share the "LoyaltyMenu" file; for code "AE" and two items this
     * writes AE_size=2, AE_0 and AE_1. Saving a shorter list later overwrites the count but leaves
     * the older higher-index entries in place, unread.
     */
    public void saveMenuItems(String[] menuItems, String countryCode, Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyMenu", MODE_PRIVATE).edit();
        prefs.putInt(countryCode + "_" + "size", menuItems.length);
        for (int i = 0; i < menuItems.length; i++)
            prefs.putString(countryCode + "_" + i, menuItems[i]);
        prefs.apply();
    }

    /**
     * Rebuilds the array from the count written by saveMenuItems; an unknown country code gives
     * size 0 and so an empty array, and any index whose entry is absent comes back as null.
     */
    public String[] getMenuItems(String countryCode, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LoyaltyMenu", MODE_PRIVATE);
        int size = prefs.getInt(countryCode + "_" + "size", 0);
        String array[] = new String[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getString(countryCode + "_" + i, null);
        return array;
    }

    public void setKey(Context context, String key) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("key", key);
        prefs.apply();
    }

    /**
     * Returns "noKey" rather than null when no key was stored, or after destroy cleared the file.
     */
    public String getKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("key", "noKey");
    }

    public void setCountryId(Context context, int countryId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyCountryId", MODE_PRIVATE).edit();
        prefs.putInt("country_id", countryId);
        prefs.apply();
    }

    /**
     * -1 means no country was saved; this value sits in its own file and survives destroy.
     */
    public int getCountryId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyCountryId", MODE_PRIVATE);
        return preferences.getInt("country_id", -1);
    }

    public void setCountryIsoCode(Context context, String countryIso) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyCountryIso", MODE_PRIVATE).edit();
        prefs.putString("country_iso", countryIso);
        prefs.apply();
    }

    public String getCountryIsoCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyCountryIso", MODE_PRIVATE);
        return preferences.getString("country_iso", "No CountryIso");
    }

    /**
     * -1 marks no stored user; the id lives in "LoyaltyApp", so destroy resets it to -1.
     */
    public int getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getInt("user_id", -1);
    }

    public void setUserId(Context context, int userId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putInt("user_id", userId);
        prefs.apply();
    }

    public void setLanguage(Context context, String lang) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyLang", MODE_PRIVATE).edit();
        prefs.putString("lang", lang);
        prefs.apply();
    }

    /**
     * With a null Context it skips the preferences and returns "English", while a Context with
     * nothing stored yields "Nolang", so callers see two different fallbacks.
     */
    public String getLanguage(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("LoyaltyLang", MODE_PRIVATE);
            return preferences.getString("lang", "Nolang");
        } else
            return "English";
    }

    public void setBarcode(Context context, String barcode) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("barcode", barcode);
        prefs.apply();
    }

    public String getBarcode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("barcode", "NoBarcode");
    }

    /**
     * Unlike the other members this is static, and it writes to the app's default preferences
     * under a key taken from a string resource, so destroy and the named files never touch it.
     */
    public static void setTheme(Context context, int theme) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putInt(context.getString(R.string.prefs_theme_key), theme).apply();
    }

    /**
     * Returns 1 when no theme was saved.
     */
    public static int getTheme(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(context.getString(R.string.prefs_theme_key), 1);
    }

    public void setUserName(Context context, String firstName) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("firstName", firstName);
        prefs.apply();
    }

    /**
     * The name is stored under "firstName", and when it is absent the fallback comes from the
     * R.string.user resource rather than a fixed string.
     */
    public String getUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("firstName", context.getString(R.string.user));
    }

    /**
     * Clears every entry in "LoyaltyApp" only: key, user id, barcode, names, profile fields,
     * mobile number, version data, bonus message, ref key and the ask flag all return to their
     * fallbacks, while country id, ISO code, language, theme, menu items and the push token stay.
     */
    public void destroy(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    public void setLastName(Context context, String lastName) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("lastName", lastName);
        prefs.apply();
    }

    public void setNationality(Context context, String nationality) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("nationality", nationality);
        prefs.apply();
    }

    public void setGender(Context context, String gender) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("gender", gender);
        prefs.apply();
    }

    public void setDob(Context context, String dob) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("dob", dob);
        prefs.apply();
    }

    public String getLastName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("lastName", "NoLastName");
    }

    public String getNationality(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("nationality", "NoNationality");
    }

    public String getDob(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("dob", "NoDob");
    }

    public String getGender(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("gender", "NoGender");
    }

    /**
     * Kept in the separate "LoyaltyAppFcm" file, so the token outlives destroy.
     */
    public void saveRefToken(String token, Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyAppFcm", MODE_PRIVATE).edit();
        prefs.putString("RefToken", token);
        prefs.apply();
    }

    public String getSavedRefToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyAppFcm", MODE_PRIVATE);
        return preferences.getString("RefToken", "noRefToken");
    }

    /**
     * Saved under the generic key "status" in "LoyaltyApp"; the getter returns false until a value
     * is saved, and again after destroy.
     */
    public void saveVersionDialogStatus(boolean status, Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putBoolean("status", status);
        prefs.apply();
    }

    public boolean getSavedVersionDialogStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getBoolean("status", false);
    }

    /**
     * The version string defaults to "-1" when none was stored.
     */
    public String getVersionFromWeb(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("version", "-1");
    }

    public void setVersionFromWeb(String version, Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("version", version);
        prefs.apply();
    }

    public void setMobileNo(Context context, String mobileNo) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("mobile_no", mobileNo);
        prefs.apply();
    }

    public String getMobileNo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("mobile_no", "NoMobileNo");
    }

    public void setBonusMessage(Context context, String bonusMessage) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("BonusMessage", bonusMessage);
        prefs.apply();
    }

    public String getBonusMessage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("BonusMessage", "NoBonusMessage");
    }

    public void setRefKey(Context context, String refKey) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putString("RefKey", refKey);
        prefs.apply();
    }

    public String getRefKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getString("RefKey", "NoRefKey");
    }

    /**
     * Reads a one-way flag: setRefKeyAsked can only set it to true, and only destroy turns it back
     * to false.
     */
    public boolean refKeyAskedEarlier(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE);
        return preferences.getBoolean("askRefKey", false);
    }

    public void setRefKeyAsked(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("LoyaltyApp", MODE_PRIVATE).edit();
        prefs.putBoolean("askRefKey", true);
        prefs.apply();
    }

}
