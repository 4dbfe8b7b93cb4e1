/*
 * Checks and asks for one kind of permission. Check tells whether it is held (Resolve), may still
 * be asked for (Reject) or can only be granted on a settings screen (FinalReject); Request asks and
 * calls back when the user is done.
 */
package com.example.unimpdemo.permission.handle;

import com.example.unimpdemo.permission.UsesPermission;

public abstract class Handle
{
	public enum CheckResult
	{
		Resolve,
		Reject,
		FinalReject
	}
	
	
	public interface RequestCallback
	{
		public void onResult();
	}
	
	
	public abstract CheckResult Check(UsesPermission usesPermission, String permission);
	
	
	public abstract void Request(UsesPermission usesPermission, String permission, RequestCallback callback);
}
