/*
 * Lets the user pick a stream set for each of four connection kinds (basic and premium, each over
 * cellular and WiFi), switch automatic screen locking, and log out. onCreate builds the screen,
 * but the four spinners get adapters only when onBindComplete runs, because their choices and
 * current values come from obreZoService. Until then the adapter fields stay null, which is why
 * onResume checks them. Each StreamSetAdapter turns a spinner position into a stream-set key and
 * writes it straight to the service. The auto-lock flag is kept in default SharedPreferences under
 * "autoLockScreen", and log-out goes through a confirmation dialog.
 */
package com.obrezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.obrezo.utils.StreamSets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsActivity extends BaseActivity<Object> {
    protected static final String LOG_TAG = "SettingsActivity";

    private StreamSets streamSetsManager;

    /**
     * Dialog id shared by showDialog and onCreateDialog; the managed dialog is built once for this
     * id and reused.
     */
    private final static int CONFIRM_LOGOUT_DIALOG = 1;

    private Spinner basic3gSpinner,
            basicWiFiSpinner,
            premium3gSpinner,
            premiumWiFiSpinner;

    /**
     * These stay null until onBindComplete builds them; onResume and the selection listeners
     * depend on that order.
     */
    private StreamSetAdapter basic3gAdapter,
            basicWiFiAdapter,
            premium3gAdapter,
            premiumWiFiAdapter;

    private CheckBox autoLockCheckBox;

    private Button signOutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        streamSetsManager = new StreamSets(this, null);
        setContentView(R.layout.settings);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        basic3gSpinner = (Spinner) findViewById(R.id.basic_3g_spinner);
        basicWiFiSpinner = (Spinner) findViewById(R.id.basic_wifi_spinner);
        premium3gSpinner = (Spinner) findViewById(R.id.premium_3g_spinner);
        premiumWiFiSpinner = (Spinner) findViewById(R.id.premium_wifi_spinner);

        autoLockCheckBox = (CheckBox) findViewById(R.id.autolock_screen_button);
        autoLockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // commit writes synchronously. This listener also fires when onResume calls
                // setChecked with a different state, which writes back the value just read.
                sharedPrefs.edit().putBoolean("autoLockScreen", isChecked).commit();
                Log.d(LOG_TAG, "Updating screen lock setting (auto-lock): " + isChecked);
            }
        });

        signOutButton = (Button) findViewById(R.id.sign_out);

        // Only the premium views are hidden; onBindComplete still creates the premium adapters and
        // listeners.
        if (getApp().isPremiumDisabled()) {
            premium3gSpinner.setVisibility(View.GONE);
            premiumWiFiSpinner.setVisibility(View.GONE);
            findViewById(R.id.premium_header).setVisibility(View.GONE);
            findViewById(R.id.premium_3g_label).setVisibility(View.GONE);
            findViewById(R.id.premium_wifi_label).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the service may not be bound yet, so the adapters can be null. On
        // later resumes the stored key is read again so each spinner matches the service's current
        // value.
        if (basic3gAdapter != null) {
            basic3gSpinner.setSelection(basic3gAdapter.getCurrentPosition());
        }
        if (basicWiFiAdapter != null) {
            basicWiFiSpinner.setSelection(basicWiFiAdapter.getCurrentPosition());
        }
        if (premium3gAdapter != null) {
            premium3gSpinner.setSelection(premium3gAdapter.getCurrentPosition());
        }
        if (premiumWiFiAdapter != null) {
            premiumWiFiSpinner.setSelection(premiumWiFiAdapter.getCurrentPosition());
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to true when the key has never been written.
        autoLockCheckBox.setChecked(sharedPrefs.getBoolean("autoLockScreen", true));
    }

    @Override
    protected void onBindComplete() {
        // If the member lookup throws, the button keeps its layout text.
        try {
            String email = obreZoService.getMember().getEmail();
            signOutButton.setText("Log Out: " + email);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get member email address from service");
        }

        // Starts as an empty map so the StreamSets calls below still receive a map when the remote
        // call throws.
        Map<String, String> streamSetDescriptions = new HashMap<String, String>();
        try {
            streamSetDescriptions = obreZoService.getStreamSetDescriptions();
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get stream set descriptions from service", e);
        }

        // The result is copied into a new LinkedHashMap, so the "disabled" entry goes into this
        // copy only. Because put appends a new key at the end, "disabled" becomes the last spinner
        // row. Cellular lists get this extra choice; WiFi lists do not.
        LinkedHashMap<String, String> basic3gStreamSets =
                new LinkedHashMap<String, String>(streamSetsManager.getBasicStreamSets(streamSetDescriptions));
        basic3gStreamSets.put("disabled", "Disabled");
        basic3gAdapter = new StreamSetAdapter(StreamSets.StreamSetType.BASIC_CELLULAR, basic3gStreamSets);
        basic3gSpinner.setAdapter(basic3gAdapter);

        basicWiFiAdapter = new StreamSetAdapter(StreamSets.StreamSetType.BASIC_WIFI,
                streamSetsManager.getBasicStreamSets(streamSetDescriptions));
        basicWiFiSpinner.setAdapter(basicWiFiAdapter);

        LinkedHashMap<String, String> premium3gStreamSets =
                new LinkedHashMap<String, String>(streamSetsManager.getPremiumStreamSets(streamSetDescriptions));
        premium3gStreamSets.put("disabled", "Disabled");
        premium3gAdapter = new StreamSetAdapter(StreamSets.StreamSetType.PREMIUM_CELLULAR, premium3gStreamSets);
        premium3gSpinner.setAdapter(premium3gAdapter);

        premiumWiFiAdapter = new StreamSetAdapter(StreamSets.StreamSetType.PREMIUM_WIFI,
                streamSetsManager.getPremiumStreamSets(streamSetDescriptions));
        premiumWiFiSpinner.setAdapter(premiumWiFiAdapter);

        // Listeners are attached before the initial setSelection calls, so a selection made here
        // may be reported and written back to the service with the key it already holds.
        basic3gSpinner.setOnItemSelectedListener(basic3gAdapter.getSelectedListener());
        basicWiFiSpinner.setOnItemSelectedListener(basicWiFiAdapter.getSelectedListener());
        premium3gSpinner.setOnItemSelectedListener(premium3gAdapter.getSelectedListener());
        premiumWiFiSpinner.setOnItemSelectedListener(premiumWiFiAdapter.getSelectedListener());

        basic3gSpinner.setSelection(basic3gAdapter.getCurrentPosition());
        basicWiFiSpinner.setSelection(basicWiFiAdapter.getCurrentPosition());
        premium3gSpinner.setSelection(premium3gAdapter.getCurrentPosition());
        premiumWiFiSpinner.setSelection(premiumWiFiAdapter.getCurrentPosition());
    }

    /**
     * Shows the labels of a key-to-label map in a spinner and keeps the keys in a parallel list.
     * Both lists are taken from the same LinkedHashMap in its iteration order, so index i of
     * streamSets is the key for label i, and a spinner position maps back to a stream-set key.
     */
    class StreamSetAdapter extends ArrayAdapter<String> {
        private StreamSets.StreamSetType type;
        private ArrayList<String> streamSets;

        public StreamSetAdapter(StreamSets.StreamSetType type, LinkedHashMap<String, String> setKeyToLabelsMap) {
            super(SettingsActivity.this,
                    android.R.layout.simple_spinner_item,
                    new ArrayList<String>(setKeyToLabelsMap.values()));
            this.streamSets = new ArrayList<String>(setKeyToLabelsMap.keySet());
            this.type = type;

            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        /**
         * Asks the service for this type's stored key and returns its index in streamSets. It
         * returns -1 when the call throws (streamSet stays null) or when the stored key is not
         * among this adapter's keys.
         */
        public int getCurrentPosition() {
            String streamSet = null;
            try {
                // The type is passed to the service as its enum ordinal, so reordering the
                // StreamSetType constants changes which setting each int refers to.
                streamSet = obreZoService.getStreamSetForType(type.ordinal());
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't get stream setting for " + type, e);
            }
            return streamSets.indexOf(streamSet);
        }

        public AdapterView.OnItemSelectedListener getSelectedListener() {
            return new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position follows the same order as the labels; for example, choosing the
                        // last row of a cellular spinner sends "disabled".
                        obreZoService.setStreamSetForType(type.ordinal(), streamSets.get(position));
                    } catch (RemoteException e) {
                        Log.e(LOG_TAG, "Couldn't set stream set for type " + type, e);
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
        }

    }

    /**
     * Only opens the confirmation; logout is requested in the dialog's OK handler.
     */
    public void signOut(View v) {
        showDialog(CONFIRM_LOGOUT_DIALOG);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case CONFIRM_LOGOUT_DIALOG:
                return new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle(R.string.confirm_sign_out_title)
                        .setMessage(R.string.confirm_sign_out_message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout is requested from ObreZoService by action; this activity
                                // does not finish itself here.
                                Intent intent = new Intent(SettingsActivity.this, ObreZoService.class);
                                intent.setAction("com.obrezo.ObreZoService.ACTION_LOGOUT");
                                startService(intent);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            // Cancel needs no work; the dialog dismisses itself.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create();
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void doQuit(Intent intent) {
        // When the quit action asks to keep the service running, SplashActivity is started before
        // the base class handles the quit, so the app restarts at the splash screen.
        if (intent != null
            && intent.getAction().equals("com.obrezo.ObreZoService.ACTION_QUIT")
            && intent.getBooleanExtra("keepService", false)) {

            startActivity(new Intent(this, SplashActivity.class));
        }
        super.doQuit(intent);
    }

}
