/*
 * Form for replacing the parental PIN kept in the app's preference manager, with inputs for the
 * current, new and confirmed PIN plus cancel and save buttons that bindViews wires to onClick.
 * Save runs validateInput and writes the new PIN only when every check passes; cancel closes the
 * host activity. Taps within 100 ms of the last accepted one are ignored.
 */
package com.dorvobex.iptv.player.fragments;

import android.content.Context;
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

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.Objects;

public class ChangePinFragment extends Fragment implements View.OnClickListener {

    public String requestTag;
    public Context context;
    public FrameLayout container;
    public EditText currentPinInput;
    public EditText newPinInput;
    public EditText confirmPinInput;
    public TextView cancelButton;
    public TextView saveButton;
    public long lastClickTime = 0;

    public ChangePinFragment() {
        super();
    }

    private void bindViews(View view) {
        container = view.findViewById(R.id.container);
        currentPinInput = view.findViewById(R.id.current_pin);
        newPinInput = view.findViewById(R.id.new_pin);
        confirmPinInput = view.findViewById(R.id.confirm_pin);
        cancelButton = view.findViewById(R.id.cancel_button);
        saveButton = view.findViewById(R.id.save_button);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    // Factory method with arguments
    public static ChangePinFragment newInstance(String param1) {
        ChangePinFragment fragment = new ChangePinFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_pin, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as context; it supplies the error strings and the toasts in
        // validateInput.
        context = getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString("req_tag");
        }
    }

    /**
     * Checks stop at the first failure, in this order: empty current, empty new and empty confirm,
     * each marked with a field error; then a wrong current PIN, then a mismatch, each shown as a
     * toast. Only emptiness, the stored PIN and the match are checked here, with no length or
     * digit rule.
     */
    public final boolean validateInput() {

        if (currentPinInput.getText().toString().length() <= 0) {
            currentPinInput.setError(context.getString(R.string.please_type_your_current_pin));
            return false;
        }

        if (newPinInput.getText().toString().length() <= 0) {
            newPinInput.setError(context.getString(R.string.please_type_your_new_pin));
            return false;
        }
        if (confirmPinInput.getText().toString().length() <= 0) {
            confirmPinInput.setError(context.getString(R.string.please_confirm_your_new_pin));
            return false;
        }
        String parentalPin = MyApplication.getInstance().getPrefManager().getParentalControlPin();
        // With no stored PIN the current-PIN comparison is skipped, although the field must still
        // be non-empty. For example, a stored 1234 with 1243 typed fails here.
        if (parentalPin != null) {
            if (!currentPinInput.getText().toString().equalsIgnoreCase(parentalPin)) {
                Toast.makeText(context, context.getString(R.string.current_pin_is_wrong), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (!newPinInput.getText().toString().equalsIgnoreCase(confirmPinInput.getText().toString())) {
            Toast.makeText(context, context.getString(R.string.new_pin_not_match_with_confirm_pin), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The same 100 ms debounce as the other fragments; the first tap passes because
        // lastClickTime starts at 0.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.cancel_button:
                // Cancel closes the whole host activity, not just this tab.
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.save_button:
                DebugLog.log("thread123_", String.valueOf(Thread.currentThread().getName()));
                if (validateInput()) {
                    String newPin = newPinInput.getText().toString();
                    // The new PIN replaces the stored one at once; ParentalControlFragment's
                    // verify step compares against this value.
                    MyApplication.getInstance().getPrefManager().setParentalControlPin(newPin);
                }
                break;
        }
    }
}
