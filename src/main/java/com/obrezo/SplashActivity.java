/*
 * Shows a progress screen while ObreZoService starts up, then routes the user according to the
 * broadcast the service sends back: to login, to the main screen, to a forced update message, or
 * to a retry dialog on network failure. onResume registers the receiver and calls connect, which
 * starts the service with a launch action and begins changing the progress text every half second.
 * onPause unregisters the receiver and stops the text changes. A failed connection is reported to
 * Flurry from a background thread, but only after a plain HTTP probe succeeds.
 */
package com.obrezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class SplashActivity extends Activity {
    protected static final String LOG_TAG = "SplashActivity";

    private final static int DIALOG_NETWORK_FAILURE = 1;

    private TextView progressMessage;
    private ProgressBar progressBar;

    private BroadcastReceiver broadcastReceiver;

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.splash);

        // The version label is optional: if the package info or the string resource cannot be
        // found, the layout's text stays.
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            String version = String.format(getResources().getString(R.string.version), pi.versionName, pi.versionCode);
            TextView versionView = (TextView) findViewById(R.id.version);
            versionView.setText(version);
        } catch (PackageManager.NameNotFoundException nnfe) {
            // ignore
        } catch (Resources.NotFoundException nfe) {
            // ignore
        }

        // Created on the main thread, so everything posted to it runs on the UI thread, including
        // the background thread's report.
        handler = new Handler();

        progressMessage = (TextView) findViewById(R.id.progress_message);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is created and registered on every resume and unregistered in onPause, so
        // broadcasts sent while the activity is paused are missed.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_LOGIN_REQUIRED")) {
                        // Request code 1 is matched in onActivityResult. The splash stays open
                        // underneath, so a successful login can reconnect.
                        startActivityForResult(new Intent(SplashActivity.this, WelcomeActivity.class), 1);
                    } else if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_LOADING_COMPLETED")) {
                        Intent launchIntent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(launchIntent);
                        // finish removes the splash, so Back from MainActivity does not return
                        // here.
                        finish();
                    } else if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_NETWORK_FAILURE")) {
                        progressBar.setVisibility(View.GONE);
                        progressMessage.setText("Couldn't connect");
                        // Stops the progress-text loop so it cannot overwrite "Couldn't connect".
                        handler.removeCallbacks(alternateMessages);
                        reportNetworkFailure();
                        showDialog(DIALOG_NETWORK_FAILURE);
                    } else if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_UPDATE_REQUIRED")) {
                        progressBar.setVisibility(View.GONE);
                        progressMessage.setText("Couldn't connect");
                        handler.removeCallbacks(alternateMessages);

                        // The service's HTML message is passed on with forceUpdate set, and the
                        // splash closes.
                        Intent i = new Intent(SplashActivity.this, MessageActivity.class);
                        i.putExtra("messageHTML", intent.getStringExtra("updateMessage"));
                        i.putExtra("forceUpdate", true);
                        startActivity(i);
                        finish();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrezo.ObreZoService.ACTION_LOGIN_REQUIRED");
        filter.addAction("com.obrezo.ObreZoService.ACTION_LOADING_COMPLETED");
        filter.addAction("com.obrezo.ObreZoService.ACTION_NETWORK_FAILURE");
        filter.addAction("com.obrezo.ObreZoService.ACTION_UPDATE_REQUIRED");

        registerReceiver(broadcastReceiver, filter);
        connect();
    }

    /**
     * Each run advances iteration, takes the number of dots from iteration % 3 (2, 3 or 4 dots for
     * 0, 1, 2) and the wording from iteration % 20, then reposts itself 500 ms later. For example,
     * run 1 shows "Connecting...", run 10 (10 % 3 = 1, 10 % 20 = 10) shows "Still connecting...",
     * and run 20 goes back to "Connecting..".
     */
    private Runnable alternateMessages = new Runnable() {
        // Kept across connect calls, so a retry continues the count instead of restarting at 1.
        int iteration = 0;

        public void run() {
            iteration++;
            switch (iteration % 3) {
                case 0:
                    if (iteration % 20 < 10) {
                        progressMessage.setText("Connecting..");
                    } else {
                        progressMessage.setText("Still connecting..");
                    }
                    break;

                case 1:
                    if (iteration % 20 < 10) {
                        progressMessage.setText("Connecting...");
                    } else {
                        progressMessage.setText("Still connecting...");
                    }
                    break;
                case 2:
                    if (iteration % 20 < 10) {
                        progressMessage.setText("Connecting....");
                    } else {
                        progressMessage.setText("Still connecting....");
                    }
                    break;
            }
            // Reposting makes this a repeating chain that only removeCallbacks stops.
            handler.postDelayed(this, 500);
        }

    };

    private void connect() {
        // Removing first leaves at most one pending chain when connect runs again, for example
        // from Retry; the first text change appears after one second.
        handler.removeCallbacks(alternateMessages);
        handler.postDelayed(alternateMessages, 1000);
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = new Intent(this, ObreZoService.class);
        intent.setAction("com.obrezo.ObreZoService.ACTION_LAUNCH");
        startService(intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d;
        AlertDialog ad;
        switch (id) {
            case DIALOG_NETWORK_FAILURE:
                ad = new AlertDialog.Builder(this).create();
                d = ad;
                ad.setMessage(getResources().getString(R.string.download_failed));
                // Retry repeats the same launch request and restarts the progress text.
                ad.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                connect();
                            }
                        });
                // Both Cancel and dismissing the dialog with Back close the splash screen.
                ad.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });

                return d;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request is handled: RESULT_OK reconnects, and any other result, including
        // Back from the login screen, finishes the splash.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                connect();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the text loop is also stopped so it does not
        // keep running while hidden.
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacks(alternateMessages);
    }

    private void reportNetworkFailure() {
        // The probe does network I/O, so it runs on its own thread; only the logging is posted
        // back to the UI thread.
        new Thread() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection =
                            (HttpURLConnection) new URL("http://api.streaming.example/").openConnection();

                    // A 200 from the test URL means plain HTTP works, so the failure is treated as
                    // specific to the service and sent to Flurry with the carrier. Any other code
                    // is only written to the local log.
                    if (connection != null && connection.getResponseCode() == 200) {
                        handler.post(new Runnable() {
                            public void run() {
                                final TelephonyManager telephonyManager =
                                        (TelephonyManager) getApplicationContext()
                                                .getSystemService(Context.TELEPHONY_SERVICE);
                                // Formatted as the operator name followed by the network country
                                // code in parentheses.
                                String carrierName = telephonyManager.getNetworkOperatorName() +
                                        " (" + telephonyManager.getNetworkCountryIso() + ")";

                                Log.i(LOG_TAG, "Logging network failure, carrier '" + carrierName + "'");
                                FlurryAgent.onError(
                                        "Connectivity Problem",
                                        "Carrier: " + carrierName,
                                        "SplashActivity");

                                HashMap<String, String> oParams = new HashMap<String, String>();
                                oParams.put("Carrier", carrierName);
                            }
                        });
                    } else {
                        Log.i(LOG_TAG, "Ignoring network failure, because HTTP doesn't work either ("
                                + connection.getResponseCode() + ")");
                    }

                } catch (Exception e) {
                    // Any exception, including failure to open or read the connection, is only
                    // logged.
                    Log.e(LOG_TAG, "Couldn't get to a test server", e);
                } finally {
                    // Runs on every path, so the connection is released whether or not the probe
                    // succeeded.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }
}
