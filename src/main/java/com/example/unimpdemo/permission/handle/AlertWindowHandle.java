/*
 * Handles the draw-over-other-apps permission. Check reads Settings.canDrawOverlays, and Request
 * opens the system overlay settings screen for this package. The callback carries no outcome, so
 * the result has to be read with Check again.
 */
package com.example.unimpdemo.permission.handle;

import android.provider.Settings;

import com.example.unimpdemo.permission.UsesPermission;

public class AlertWindowHandle extends Handle
{
	@Override
	public CheckResult Check(UsesPermission usesPermission, String permission)
	{
		if (Settings.canDrawOverlays(usesPermission.GetContext()))
		{
			return CheckResult.Resolve;
		}
		// A missing overlay grant is FinalReject because the runtime permission dialog cannot
		// grant it.
		return CheckResult.FinalReject;
	}
	
	
	@Override
	public void Request(final UsesPermission usesPermission, String permission, final RequestCallback callback)
	{
		android.content.Intent intent = new android.content.Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
		intent.setData(android.net.Uri.parse("package:" + usesPermission.GetActivity().getPackageName()));
		com.example.unimpdemo.permission.view.Settings.OpenSettings(usesPermission.GetActivity(), intent, new com.example.unimpdemo.permission.view.Settings.OpenSettingsCallback()
		{
			@Override
			public void onResult()
			{
				callback.onResult();
			}
		});
	}
	
	
}
