/*
 * The screen that a permission is checked and asked for from.
 */
package com.example.unimpdemo.permission;

import android.app.Activity;
import android.content.Context;

public class UsesPermission
{
	private final Activity ThisActivity;
	
	
	public UsesPermission(Activity activity)
	{
		ThisActivity = activity;
	}
	
	
	public Context GetContext()
	{
		return ThisActivity;
	}
	
	
	public Activity GetActivity()
	{
		return ThisActivity;
	}
}
