/*
 * Shows a dialog that collects card number, expiry, CVC and email, enables the send button only
 * while all four fields pass simple checks, and on send builds a Paystack card and charge and
 * submits them. Four text watchers each update one slot of fieldValidity and then call
 * hasInvalidField to set the button state; the expiry watcher also inserts or removes the "/"
 * separator as the user types. A send click reads the fields into card, checks the network and
 * calls submitPayment, which reads the amount from amountRef, adds the card and email to the
 * charge and hands it to the SDK with a callback. The progress dialog is shown before the read and
 * dismissed in onCancelled and in each of the three charge callbacks.
 */
package com.rendavik.harmattan.e_learning;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import co.paystack.android.d_2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PaystackCardFragment extends DialogFragment {

    final FirebaseDatabase database = FirebaseDatabase.a();
    EditText cardNumberEditText;
    EditText cardExpiryEditText;
    EditText cardCvcEditText;
    EditText emailEditText;
    Button sendButton;
    Button cancelButton;

    String cardNumber,cvc, email;
    int expiryMonth, expiryYear;

    DatabaseReference amountRef;
    /**
     * One flag per field, in the order card number, expiry, CVC, email; all start false, so
     * hasInvalidField reports true until every watcher has seen valid text.
     */
    boolean[] fieldValidity = new boolean[]{false, false, false, false};
    ProgressDialog progressDialog;

    /**
     * Built on each send click from the field values and read later by submitPayment, so a payment
     * uses the card from the latest click.
     */
    co.paystack.android.c.a_2 card;


    /**
     * Returns false when getActiveNetworkInfo gives null, meaning no active network, or when that
     * network is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Null or empty text is rejected by TextUtils.isEmpty before the pattern runs; otherwise the
     * whole string must match Patterns.EMAIL_ADDRESS.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public PaystackCardFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_paystack_dialog, container, false);

        // The buttons are looked up before the watchers below are attached, because every watcher
        // calls sendButton.setEnabled.
        sendButton = (Button)view.findViewById(R.id.btn_send);
        cancelButton = (Button)view.findViewById(R.id.btn_cancel);
        amountRef = database.a("paystack/amount");
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Processing...");

        // The click handler reads edit text fields that are assigned further down; this works
        // because clicks can only arrive after onCreateView has returned the view.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                co.paystack.android.b_2.a(getActivity());

                cardNumber = cardNumberEditText.getText().toString();
                // Splits the expiry on "/": for "07/26" the month is 7 and the year is "20" + "26"
                // = 2026. The expiry watcher marks the field valid only in digits/digits form,
                // which gives the split two parts here.
                expiryMonth = Integer.parseInt(cardExpiryEditText.getText().toString().split("/")[0]);
                expiryYear = Integer.parseInt("20"+cardExpiryEditText.getText().toString().split("/")[1]);
                cvc = cardCvcEditText.getText().toString();
                email = emailEditText.getText().toString();

                Log.d("tag", String.valueOf(expiryMonth));
                Log.d("tag", String.valueOf(expiryYear));

                card = new co.paystack.android.c.a_2(cardNumber, expiryMonth, expiryYear, cvc);

                // Only when card.a() returns true is the network checked and submitPayment called;
                // otherwise the invalid-details toast is shown and nothing is sent.
                if(card.a()) {
                    Log.d("tag", "pin is valid");

                    if (isNetworkConnected()) submitPayment();
                    else Toast.makeText(getActivity(), "You need internet connection", Toast.LENGTH_SHORT).show();
                
                }else {
                    Toast.makeText(getActivity(), "Your card details are invalid", Toast.LENGTH_LONG).show();
                    Log.d("tag", "pin is Invalid");
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        cardNumberEditText = (EditText)view.findViewById(R.id.cardNumberEditText);
        cardExpiryEditText = (EditText)view.findViewById(R.id.cardDateEditText);
        cardCvcEditText = (EditText)view.findViewById(R.id.cardCVCEditText);
        emailEditText = (EditText)view.findViewById(R.id.email);

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public  void afterTextChanged(Editable s) {
                // Each watcher follows the same steps: update its own flag, then recompute the
                // button state from all four flags, so one field turning invalid disables sending
                // even if the others stay valid.
                fieldValidity[3] = isValidEmail(s.toString());
                Log.d("valid", fieldValidity.toString());
                if (hasInvalidField()) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }
        });

        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public  void afterTextChanged(Editable s) {
                // Only the length is checked: 16 or more characters counts as valid, with no digit
                // or checksum test.
                fieldValidity[0] = s.length() >= 16 ;
                Log.d("valid", fieldValidity.toString());
                if (hasInvalidField()) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }

            }
        });


        cardExpiryEditText.addTextChangedListener(new TextWatcher() {
            // Holds the text as it stood after the last failed parse; it separates a two-digit
            // month typed fresh, with no "/" before, from one left after the "/" was deleted.
            String previousText="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public  void afterTextChanged(Editable s) {
                // Valid needs at least five characters in digits/digits form, such as "07/26";
                // "7/2" fails on length and "0726" on the pattern.
                fieldValidity[1] = s.length() >= 5 && s.toString().matches("\\d+/\\d+");
                Log.d("valid", fieldValidity.toString());
                if(hasInvalidField()){
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }

                String newText = s.toString();
                // Once a year follows the slash the parse succeeds, the text is left alone and
                // previousText is not updated; the formatting below runs only on a ParseException.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.GERMANY);
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(newText));
                }
                catch (ParseException e){
                    // Auto-insert or remove the "/" separator while the expiry date is typed. Text
                    // with another character, such as "1/" left by deleting a month's digit, stays.
                    if(s.length() == 2 && !previousText.endsWith("/") && TextUtils.isDigitsOnly(newText)){
                        // Typing "1" then "2" gives "12", which becomes "12/"; a value such as
                        // "13" is left as typed.
                        if (Integer.parseInt(newText) <= 12){
                            // setText re-enters afterTextChanged with "12/", which fails to parse,
                            // matches no branch and records "12/" as previousText before this
                            // outer call records it again.
                            cardExpiryEditText.setText(cardExpiryEditText.getText().toString() + "/");
                            cardExpiryEditText.setSelection(cardExpiryEditText.getText().toString().length());
                        }
                    }
                    else if (s.length()==2 && previousText.endsWith("/") && TextUtils.isDigitsOnly(newText)){
                        if (Integer.parseInt(newText) <= 12 ){
                            // Reached when the "/" was deleted from "12/": the text drops to its
                            // first digit, "1", so the next deletion can clear the month.
                            cardExpiryEditText.setText(cardExpiryEditText.getText().toString().substring(0,1));
                            cardExpiryEditText.setSelection(cardExpiryEditText.getText().toString().length());

                        }
                        else {
                            // A two-digit value above 12 after a deleted "/" clears the whole
                            // field.
                            cardExpiryEditText.setText("");
                            cardExpiryEditText.setSelection(cardExpiryEditText.getText().toString().length());
                        }
                    } else if (s.length()==1 && TextUtils.isDigitsOnly(newText) && Integer.parseInt(newText) > 1){
                        // A single digit from 2 to 9 cannot start a two-digit month, so "5"
                        // becomes "05/" at once, while "0" and "1" wait for a second digit.
                        cardExpiryEditText.setText("0" + cardExpiryEditText.getText().toString() + "/");
                        cardExpiryEditText.setSelection(cardExpiryEditText.getText().toString().length());

                    }
                    // Read back from the field rather than taken from s, so it holds the text
                    // after any setText above.
                    previousText = cardExpiryEditText.getText().toString();
                }

            }
        });

        cardCvcEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public  void afterTextChanged(Editable s) {
                // The CVC counts as valid at three or more characters, with no upper limit or
                // digit check.
                fieldValidity[2] = s.length() >= 3 ;
                if (hasInvalidField()) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }

            }
        });
        return view;
    }

    /**
     * Shows the progress dialog, then waits for the amount from amountRef before building the
     * charge, so the charge is sent only from inside onDataChange.
     */
    public void submitPayment(){
        progressDialog.show();
        amountRef.b(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The snapshot value goes through Integer.parseInt, so it must be a whole number
                // in string form.
                final int amount = Integer.parseInt(snapshot.a().toString());
                Log.d("amount", snapshot.a().toString());
                co.paystack.android.c.b_2 charge = new co.paystack.android.c.b_2();
                try {
                    charge.a("isMobile", "true");
                } catch (Exception e) {
                    Log.d("", e.getMessage());
                }
                // The stored amount is multiplied by 100 before it is set, so a stored 50 is
                // passed as 5000.
                charge.a(amount * 100);
                charge.a(emailEditText.getText().toString());

                charge.a(card);

                co.paystack.android.b_2.a(getActivity(), charge, new co.paystack.android.a_2.a_3() {
                    @Override
                    public void a(d_2 data) {
                        // Closes both the progress dialog and this card dialog, stores true in the
                        // "pref" preferences under the key from RandomKeyGenerator.generate(), and
                        // opens MainActivity.
                        progressDialog.dismiss();
                        getDialog().dismiss();
                        Toast.makeText(getActivity(), "Transaction successfull!!!", Toast.LENGTH_SHORT).show();
                        SharedPreferences sharedPref = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
                        PreferenceStore settingsStore = new PreferenceStore(getActivity(), sharedPref);
                        settingsStore.edit().putBoolean(RandomKeyGenerator.generate(), true).apply();
                        Toast.makeText(getActivity(), "Activation successful!!!", Toast.LENGTH_LONG).show();
                        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                        startActivity(mainIntent);
                        Log.d("tag", "success");
                    }

                    @Override
                    public void a(Throwable error, d_2 data) {
                        // Leaves the card dialog open with its fields intact so the user can press
                        // send again.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "An error occured. Try again", Toast.LENGTH_SHORT).show();
                        Log.d("tag", error.toString());
                    }

                    @Override
                    public void b(d_2 data) {
                        // Only hides the progress dialog; the card dialog stays open.
                        progressDialog.dismiss();
                        Log.d("tag", "beforeValidate");
                    }


                });
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                // When the amount read is cancelled no charge is built, and the dialog stays open
                // for another attempt.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "An error occured. Try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns true at the first false flag; with the initial all-false array it returns true, and
     * it returns false only when all four flags are true.
     */
    boolean hasInvalidField() {
        for (boolean fieldState : fieldValidity) {
            if (!fieldState)
                return true;
        }

        return false;
    }
}
