/*
 * Opens a settings screen through a Fragment with no view, the way Request runs its prompt.
 * OpenSettings attaches a fresh instance to the activity, onActivityCreated starts the screen with
 * request code 102, and onActivityResult, when the user comes back, detaches the fragment and calls
 * back.
 */
package com.example.unimpdemo.permission.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public class Settings extends Fragment
{
	public interface OpenSettingsCallback
	{
		public void onResult();
	}
	
	private OpenSettingsCallback Callback;
	
	private Activity ThisActivity;
	
	private Intent SettingsIntent;
	
	
	public static void OpenSettings(Activity activity, Intent intent, OpenSettingsCallback openSettingsCallback)
	{
		Settings settings = new Settings();
		settings.ThisActivity = activity;
		settings.SettingsIntent = intent;
		settings.Callback = openSettingsCallback;
		activity.getFragmentManager().beginTransaction().add(settings, activity.getClass().getName() + ".Settings").commit();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// An instance the system restores with a recreated activity has no screen to open and
		// nobody to tell, so it leaves.
		if(SettingsIntent == null)
		{
			getFragmentManager().beginTransaction().remove(this).commit();
			return;
		}
		startActivityForResult(SettingsIntent, 102);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 102)
		{
			ThisActivity.getFragmentManager().beginTransaction().remove(this).commit();
			Callback.onResult();
			ThisActivity = null;
			Callback = null;
		}
	}
}
