/*
 * Starts the app by initialising the Juhe SDK with the application context before any screen uses
 * it.
 */
package com.elbelix.weixins.app;

import android.app.Application;

import com.thinkland.sdk.android.JuheSDKInitializer;

public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		 // Runs once per process, after super.onCreate(), so the SDK is ready before the fragments
		 // call JuheData.
		 JuheSDKInitializer.initialize(getApplicationContext());
	}

}
