/*
 * Lets the user either set a parental-control PIN or prove the current one. If the preferences
 * already hold a PIN, the change panel asks for it and, on a match, places a DashboardFragment in
 * that panel's container. Otherwise the set panel takes a new PIN and its confirmation and saves
 * it. Both panels share one click handler that ignores taps within 100 ms of the last accepted
 * one, and either cancel button finishes the host activity.
 */
package com.dorvobex.iptv.player.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.ParentOnlyActivity;

import java.util.Objects;

public class ParentalPinFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onCreate; the second argument is never read back.
     */
    public String param1;

    public ParentOnlyActivity activity;

    public FrameLayout pinPanel;
    /**
     * Inputs and buttons of the set-PIN panel.
     */
    public EditText pinInput, pinConfirmInput;
    public TextView okButton, cancelButton;

    /**
     * Input and buttons of the panel that asks for the current PIN.
     */
    public FrameLayout changePinPanel;
    public EditText oldPinInput;
    public TextView changeOkButton, changeCancelButton;
    /**
     * Elapsed-realtime time of the last accepted click, used by onClick to drop repeated taps.
     */
    public long lastClickTime = 0;
    public Fragment currentFragment;
    /**
     * Assigned in showInitialPanel, so it is set once the view exists and before any button can be
     * clicked.
     */
    public FragmentManager fragmentManager;

    public ParentalPinFragment() {
        // Required empty public constructor
    }

    private void showInitialPanel() {
        fragmentManager = getParentFragmentManager();
        // A stored PIN of any value counts as set; only null leads to the set-PIN panel.
        if (MyApplication.getInstance().getPrefManager().getParentalControlPin() != null){
            showPanel(changePinPanel);
        } else {
            showPanel(pinPanel);
        }
    }

    private void bindViews(View rootView) {
        pinPanel    = rootView.findViewById(R.id.pin_panel);
        pinInput    = rootView.findViewById(R.id.pin_input);
        pinConfirmInput = rootView.findViewById(R.id.pin_confirm_input);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        okButton    = rootView.findViewById(R.id.ok_button);

        changePinPanel  = rootView.findViewById(R.id.change_pin_panel);
        oldPinInput     = rootView.findViewById(R.id.old_pin_input);
        changeCancelButton = rootView.findViewById(R.id.change_cancel_button);
        changeOkButton  = rootView.findViewById(R.id.change_ok_button);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        changeOkButton.setOnClickListener(this);
        changeCancelButton.setOnClickListener(this);
    }

    public static ParentalPinFragment newInstance(String param1, String param2) {
        ParentalPinFragment fragment = new ParentalPinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_parental_pin, container, false);
        bindViews(rootView);
        showInitialPanel();
        return rootView;
    }

    /**
     * Checks format only. Empty text and text under four characters get a field error, and text
     * that Integer.parseInt rejects gets a toast. There is no upper length limit beyond the int
     * range, so "1234567890" passes while "9999999999" overflows and fails. parseInt also accepts
     * a leading sign, so "-123" passes.
     */
    public final boolean isOldPinValid(){
        if (oldPinInput.getText().toString().length() <= 0) {
            oldPinInput.setError(activity.getString(R.string.enter_pin_code));
            return false;
        } else if (oldPinInput.getText().toString().length() < 4) {
            oldPinInput.setError(activity.getString(R.string.enter_four_digit_pin_code));
            return false;
        }
        String inputPin = oldPinInput.getText().toString();
        try {
            Integer.parseInt(inputPin);
        } catch (NumberFormatException nfe){
            Toast.makeText(activity,
                    activity.getString(R.string.enter_four_digit_pin_code),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Applies the same format rules as isOldPinValid to the new PIN. The confirmation must then be
     * non-empty and equal to it; equalsIgnoreCase acts like equals for digits. Checks stop at the
     * first failure, so only one message appears at a time.
     */
    public final boolean isNewPinValid(){
        if (pinInput.getText().toString().length() <= 0) {
            pinInput.setError(activity.getString(R.string.enter_pin_code));
            return false;
        } else if (pinInput.getText().toString().length() < 4) {
            pinInput.setError(activity.getString(R.string.enter_four_digit_pin_code));
            return false;
        }
        String inputPin = pinInput.getText().toString();
        try {
            Integer.parseInt(inputPin);
        } catch (NumberFormatException nfe){
            Toast.makeText(activity,
                    activity.getString(R.string.enter_four_digit_pin_code),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        if (pinConfirmInput.getText().toString().length() <= 0){
            pinConfirmInput.setError(activity.getString(R.string.enter_confirm_pin_code));
            return false;
        } else if (!pinInput.getText().toString()
                .equalsIgnoreCase(pinConfirmInput.getText().toString())){
            Toast.makeText(activity,
                    activity.getString(R.string.new_pin_code_doesnt_match),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Hides both panels, then shows the one given; null leaves both hidden.
     */
    public final void showPanel(View visiblePanel) {
        pinPanel.setVisibility(View.GONE);
        changePinPanel.setVisibility(View.GONE);

        if (visiblePanel != null) {
            visiblePanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks less than 100 ms after the last accepted one are dropped. An accepted click
        // resets the timer before its action runs.
        if (SystemClock.elapsedRealtime() - lastClickTime < 100L){
            return;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        switch (view.getId()){
            case R.id.cancel_button:
            case R.id.change_cancel_button:
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.change_ok_button:
                if (isOldPinValid()){
                    // Format is checked first, then the text is compared exactly with the stored
                    // PIN.
                    if (oldPinInput.getText().toString()
                            .equals(MyApplication.getInstance().getPrefManager().getParentalControlPin())) {
                        currentFragment = DashboardFragment.newInstance();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The dashboard replaces whatever sits in the change panel's container and
                        // is tagged with its class name. commit only schedules the transaction, so
                        // the dashboard appears later, not before this method returns.
                        transaction.replace(R.id.change_pin_panel, currentFragment,
                                currentFragment.getClass().getName());
                        transaction.commit();
                    } else {
                        Toast.makeText(activity,
                                activity.getString(R.string.old_pin_code_doesnt_match),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ok_button:
                if (isNewPinValid()){
                    String newPin = pinInput.getText().toString();
                    // The new PIN is saved immediately and the set panel stays on screen.
                    MyApplication.getInstance().getPrefManager().setParentalControlPin(newPin);
                    Toast.makeText(activity,
                            activity.getString(R.string.pin_changed_successfully),
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the host is another activity; the reference supplies the strings and
        // the toast context.
        activity = (ParentOnlyActivity) getActivity();
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
        }
    }
}
