/*
 * Holds the game's sound switches and a played-before flag in memory, loading them from the app's
 * private SharedPreferences file when constructed and writing them back on request. The sound
 * setters persist at once through saveSoundStatus. The played-before flag reaches storage only
 * when saveStatus is called, and saveStatus is also the only writer of the modifiedTime stamp that
 * loadSavedPrefs uses to expire saved state.
 */
package com.eldazo.paxito.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldazo.paxito.R;

import java.util.Date;

public class DataSource {
	
	private static final String TAG = "DataSource";

	private Context context;

	private boolean isSoundOn = true;
	private boolean isBackGroundSoundOn = true;
	private boolean isPlayedBefore = false;

	
	public DataSource(Context context) {
		this.context = context;
		loadSavedPrefs();
	}
	
	public boolean getIsSoundOn() {
		return isSoundOn;
	}

	public void setIsSoundOn(boolean value) {
		this.isSoundOn = value;
		saveSoundStatus();
	}
	
	public boolean getIsPlayedBefore() {
		return isPlayedBefore;
	}

	/**
	 * Changes memory only; call saveStatus to persist it.
	 */
	public void setIsPlayedBefore(boolean value) {
		this.isPlayedBefore = value;
	}
	
	public boolean getIsBackGroundSoundOn() {
		return isBackGroundSoundOn;
	}
	


	public void setIsBackGroundSoundOn(boolean value) {
		this.isBackGroundSoundOn = value;
		saveSoundStatus();
	}
	
	public void saveSoundStatus() {
		final SharedPreferences.Editor editor = getPrefEditor();
		editor.putBoolean("isSoundOn", isSoundOn);
		editor.putBoolean("isBackGroundSoundOn", isBackGroundSoundOn);
		// commit writes synchronously, so the values are on disk when this returns.
		editor.commit();
	}
	
	private void loadSavedPrefs() {

		final SharedPreferences scorePref = context
				.getSharedPreferences(
						context.getString(R.string.savedPref),
								Context.MODE_PRIVATE);
		
		final Long modifiedTime = scorePref.getLong("modifiedTime", 0);
		final Long currentTime = new Date().getTime();
		
		// reset the saved state when it is older than three days
		if (modifiedTime != 0 && currentTime - modifiedTime > 259200000l) {
			isPlayedBefore = false;
			isSoundOn = true;
		} else {
			isPlayedBefore = scorePref.getBoolean("isPlayedBefore", false);
			isSoundOn = scorePref.getBoolean("isSoundOn", true);
			isBackGroundSoundOn = scorePref.getBoolean("isBackGroundSoundOn", true);
		}
	}


	public void saveStatus() {
		final SharedPreferences.Editor editor = getPrefEditor();
		editor.putBoolean("isSoundOn", isSoundOn);
		editor.putBoolean("isPlayedBefore", isPlayedBefore);
		editor.putLong("modifiedTime", new Date().getTime());
		editor.commit();
	}

	private SharedPreferences.Editor getPrefEditor() {
		final SharedPreferences scorePref = context
				.getSharedPreferences(
						context.getString(R.string.savedPref),
								Context.MODE_PRIVATE);
		return scorePref.edit();
	}
	
}
