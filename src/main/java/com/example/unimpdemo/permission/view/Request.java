/*
 * Runs a runtime permission prompt through a Fragment with no view. RequestPermissions attaches a
 * fresh instance to the activity, and onActivityCreated then asks for the stored permissions with
 * request code 101. onRequestPermissionsResult detaches the fragment, hands the arrays to the
 * callback and drops its references.
 */
package com.example.unimpdemo.permission.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;

public class Request extends Fragment
{
	public interface RequestPermissionsCallBack
	{
		public void onResult(String[] permissions, int[] results);
	}
	
	private RequestPermissionsCallBack Callback;
	
	private Activity ThisActivity;
	
	private ArrayList<String> Permissions;
	
	
	public static void RequestPermissions(Activity activity, ArrayList<String> permissions, RequestPermissionsCallBack requestPermissionsCallBack)
	{
		Request request = new Request();
		request.ThisActivity = activity;
		request.Permissions = permissions;
		request.Callback = requestPermissionsCallBack;
		// The request is not sent here; it fires in onActivityCreated once the committed fragment
		// is attached.
		activity.getFragmentManager().beginTransaction().add(request, activity.getClass().getName()).commit();
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// An instance the system restores with a recreated activity has nothing to ask and nobody
		// to tell, so it leaves.
		if(Permissions == null)
		{
			getFragmentManager().beginTransaction().remove(this).commit();
			return;
		}
		requestPermissions(Permissions.toArray(new String[] {}), 101);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 101)
		{
			ThisActivity.getFragmentManager().beginTransaction().remove(this).commit();
			Callback.onResult(permissions, grantResults);
			// Clearing these after delivery keeps the removed fragment from holding the activity
			// and callback.
			ThisActivity = null;
			Callback = null;
		}
	}



}
