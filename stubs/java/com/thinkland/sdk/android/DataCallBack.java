/*
 * Stand-in for the Juhe data SDK's callback (com.thinkland.sdk.android): JuheData calls it on
 * the main thread, onSuccess or onFailure, then onFinish.
 */
package com.thinkland.sdk.android;

public abstract class DataCallBack {
	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFinish();

	public abstract void onFailure(int statusCode, String message, Throwable error);
}
