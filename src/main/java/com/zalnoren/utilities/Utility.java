/*
 * Static helpers for alert dialogs, for string preferences in the default SharedPreferences, and
 * for a favourite-player map stored there as JSON. The favourite methods build on
 * getUserPreference and saveUserPreference: saving reads the whole map, puts one player, and
 * writes the whole map back.
 */
package com.zalnoren.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnoren.data.FavoritePlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utility {

    public static void showDialog(String message, String button, Context context) {
        showDialog(message, button, context, null);
    }

    public static void showDialog(String message, String button, Context context, final IDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is cancelable only without a callback, so when a callback is given the user
        // has to press the button, which runs buttonPress.
        builder.setMessage(message)
                .setCancelable(callback == null)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (callback != null)
                            callback.buttonPress();
                    }
                });
        builder.create().show();
    }

    public static String getUserPreference(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, null);
    }

    public static void saveUserPreference(String key, String value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes asynchronously, but a read right after still sees the new value from
        // memory.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean isNotificationsEnabled(Context context) {
        String enabled = getUserPreference(Config.Preferences.SubscriptionsEnabled, context);
        // No stored value counts as enabled; otherwise only the text "true", in any letter case,
        // enables it.
        return enabled == null || Boolean.parseBoolean(enabled);
    }

    public static boolean hasUserProductIdentifierUpgrade(int upgradeId, Context context) {
        String productIdentifier = getUserPreference(Config.Preferences.ProductIdentifier, context);
        // True only when a stored identifier equals the one Config gives for this upgrade id.
        return productIdentifier != null && productIdentifier.equals(Config.getApplicationUpgradeId(upgradeId, context));
    }

    /**
     * sets the drawable named after the sport as the window background, if there is one
     * @param name drawable name
     * @param activity activity
     */
    public static void setBackground(String name, Activity activity) {
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so the background is left alone.
        if (id != 0)
            activity.getWindow().setBackgroundDrawableResource(id);
    }

    /**
     * favourite players kept in the preferences as a JSON object keyed by player id
     * @param prefKey preference key
     * @param context context
     * @return favourite players by player id
     */
    public static Map<Integer, FavoritePlayer> getFavoritedPlayers(String prefKey, Context context) {
        // LinkedHashMap keeps the order in which keys come out of the stored JSON.
        Map<Integer, FavoritePlayer> favoritePlayers = new LinkedHashMap<Integer, FavoritePlayer>();
        String value = getUserPreference(prefKey, context);

        if (value != null) {
            try {
                JSONObject json = new JSONObject(value);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    FavoritePlayer favoritePlayer = FavoritePlayer.getFavoritePlayer(json.getJSONObject(keys.next()));
                    // The map key is the id inside each entry, not the JSON key it was stored
                    // under.
                    favoritePlayers.put(favoritePlayer.getPlayerId(), favoritePlayer);
                }
            } catch (JSONException e) {
                // A parse error stops reading and returns the players read before it.
                e.printStackTrace();
            }
        }

        return favoritePlayers;
    }

    public static FavoritePlayer getFavoritedPlayer(int playerId, String prefKey, Context context) {
        return getFavoritedPlayers(prefKey, context).get(playerId);
    }

    public static void saveFavoritedPlayers(FavoritePlayer favoritePlayer, String prefKey, Context context) {
        Map<Integer, FavoritePlayer> favoritePlayers = getFavoritedPlayers(prefKey, context);
        // put replaces an entry with the same player id, so saving player 7 twice keeps one entry;
        // saving 9 after 7 stores both, under the keys "7" and "9".
        favoritePlayers.put(favoritePlayer.getPlayerId(), favoritePlayer);

        JSONObject json = new JSONObject();
        try {
            for (FavoritePlayer item : favoritePlayers.values()) {
                json.put(Integer.toString(item.getPlayerId()), item.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveUserPreference(prefKey, json.toString(), context);
    }
}
