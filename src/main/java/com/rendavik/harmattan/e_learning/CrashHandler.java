/*
 * Handles any exception no thread catches: it relaunches SplashActivity with the throwable
 * attached under the app_crashed string key, logs the message, cause and stack trace, then
 * finishes the held activity and ends the process.
 */
package com.rendavik.harmattan.e_learning;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
  Activity activity;

  public CrashHandler(Activity context) {
    activity = context;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    Intent intent = new Intent(activity, SplashActivity.class);
    // Throwable is Serializable, so it can travel in the intent as a serializable extra.
    intent.putExtra(activity.getString(R.string.app_crashed), throwable);

    Log.d("ERROR", "------------" + throwable.getMessage());
    Log.d("ERROR", "------------" + throwable.getCause());
    Log.d("ERROR", "------------" + Arrays.toString(throwable.getStackTrace()));

    activity.startActivity(intent);
    activity.finish();
    System.exit(0);
  }

}
