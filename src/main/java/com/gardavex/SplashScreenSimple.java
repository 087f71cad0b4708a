/*
 * Shows a splash screen with a frame animation, then opens MainActivity after two seconds when the
 * device is online. onCreate records the device's Android ID, reads any stored registration token
 * from the UserDetails preferences, and starts MyFirebaseInstanceIDService. When the device is
 * offline it shows a dialog whose OK closes the activity, and it sets up nothing else. When online
 * it posts the delayed navigation and registers a local receiver for Config.REGISTRATION_COMPLETE,
 * which saves the token from AppConstants.REG_ID through storeRegIdinSharedPref. onDestroy cancels
 * the pending navigation and unregisters the receiver, guarding both for the offline path where
 * neither was created.
 */
package com.gardavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.service.MyFirebaseInstanceIDService;

import java.util.ArrayList;

import module.common.constants.AppConstants;
import module.common.constants.Config;

public class SplashScreenSimple extends Activity {
	
	 ConnectionDetector cd;
	 boolean net_onl = false;
	 AlertDialogManager alert = new AlertDialogManager();
	 Handler handler;
	 SharedPreferences prefs;
	 public static String android_id = null;
	 Runnable runnable;
	 String[] details = new String[2];
	protected boolean _active = true;
    /**
     * Delay in milliseconds between posting the navigation runnable and opening MainActivity.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    Thread splashTread;
    public String check = null;
    protected Context viewContext;
    Animation animFadein;
    TextView tv,tv2,textViewn;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    static ArrayList<String> email_accounts;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Preference key for the stored registration token, used both when onCreate reads it and when
     * storeRegIdinSharedPref writes it.
     */
    public static final String REG_ID = "regId";
    String registration_id = null;
    public static final String DEVICE_ID = "deviceId";
    String device_id = null;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    TextView txtMessage;
    TextView txtMessage2;
    /**
     * registered is set in onCreate when a non-empty token is already stored; when it is true, the
     * second service start is skipped.
     */
    boolean progress = false,registered = false;
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    LinearLayout maiin;
    ImageView imageViewProgress;
    AnimationDrawable rocketAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_splash);
        viewContext = this;
        // Kept in a static field so the receiver below and other classes can read it, and also
        // copied to AppConstants.DEVICE_ID.
        android_id = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
        Intent in = new Intent(this,MyFirebaseInstanceIDService.class);
        startService(in);
        AppConstants.DEVICE_ID=android_id;
        maiin = (LinearLayout) findViewById(R.id.maiin);
        imageViewProgress = (ImageView) findViewById(R.id.imageViewProgress);
        imageViewProgress.setBackgroundResource(R.drawable.image_animation);
        // The cast relies on image_animation being a frame animation; the receiver later stops
        // this same object.
        rocketAnimation = (AnimationDrawable)imageViewProgress.getBackground();
        rocketAnimation.start();
        details[0] = android_id;
        details[1]= "";
        prefs = getSharedPreferences(
                "UserDetails",Context.MODE_PRIVATE);
        // The empty default makes a missing key look the same as an empty token, so both leave
        // registered false.
        registration_id = prefs.getString(REG_ID, "");
        Log.e("Reg_id", "" + registration_id);
        if (registration_id != null && registration_id.length() > 0)
            registered = true;

        ConnectionDetector cd = new ConnectionDetector(SplashScreenSimple.this);
        // Offline: the dialog's only button finishes the activity, and the return below skips the
        // timer and the receiver, leaving handler and mRegistrationBroadcastReceiver null.
        if (!cd.isConnectingToInternet()) {
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(SplashScreenSimple.this).create();
            alertDialog.setTitle("Network/Connection Error");
            alertDialog.setMessage("The server is taking too long to respond Or something is wrong with your Internet connection. Please try again later.");
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();

                }
            });

            alertDialog.show();
            net_onl = false;
            return;
        } else {
            net_onl = true;
        }

        if (net_onl) {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    Intent mainIntent = new Intent(SplashScreenSimple.this, MainActivity.class);
                    // Calling finish() right after starting MainActivity removes the splash, so
                    // Back from MainActivity does not come back to it.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();

                }
            };
            // Navigation fires after 2000 ms whether or not registration has finished, unless the
            // splash is destroyed first.
            handler.postDelayed(runnable, SPLASH_DISPLAY_LENGTH);


            if (!registered) {
                Intent intent = new Intent(this, MyFirebaseInstanceIDService.class);
                startService(intent);
            }
            // On the broadcast, the wake lock is held while a re-registration is requested for an
            // empty AppConstants.REG_ID, and a token is stored otherwise. The animation is then
            // stopped and the lock released, in that order, so each acquire is paired with a release.
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    WakeLocker.acquire(getApplicationContext());
                    Log.e("SplashScreenSimple", "" + AppConstants.REG_ID);
                    // No token yet: ask the service to register again
                    if (AppConstants.REG_ID == null || AppConstants.REG_ID.length() <= 0) {
                        Log.e("BroadcastReceiverCmplt", "Start IntentService to register this application with GCM");
                        Intent intent2 = new Intent(SplashScreenSimple.this, MyFirebaseInstanceIDService.class);
                        startService(intent2);

                    }
                    else
                        storeRegIdinSharedPref(context, AppConstants.REG_ID, android_id);
                    rocketAnimation.stop();
                    WakeLocker.release();

                }
            };
            // A LocalBroadcastManager receiver only gets broadcasts sent inside this app, and it
            // must be unregistered through the same manager, as onDestroy does.
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(Config.REGISTRATION_COMPLETE));
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (Back) drops the pending navigation to MainActivity.
        if (handler != null)
            handler.removeCallbacks(runnable);
        if (mRegistrationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();
    }
    /**
     * Writes the token and the device ID into the same UserDetails file and REG_ID key that
     * onCreate reads, so registered starts true on a later launch. commit() writes synchronously,
     * on the thread that runs the receiver.
     */
    private void storeRegIdinSharedPref(Context context, String regId, String user_id) {
        Log.e("SharedPrefId",""+regId);
        SharedPreferences prefs = getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.putString(DEVICE_ID, user_id);
        editor.commit();
    }
}
