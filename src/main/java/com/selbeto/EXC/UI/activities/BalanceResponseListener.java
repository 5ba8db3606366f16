/*
 * Formats a balance string from a Volley request and shows it in the activity's balance text view.
 * It strips quotes and any ".0000" from the raw reply, then splits it into a number part and a
 * currency part. The number is grouped with US separators, and a leading label is picked by
 * whether the reply contains a minus sign.
 */
package com.selbeto.EXC.UI.activities;

import android.util.Log;

import com.android.volley.Response;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class BalanceResponseListener implements Response.Listener<String> {
    final MainActivity activity;

    BalanceResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        //Get Balance Main
        String mainBalanceVal = response.replace(".0000", "")
                .replace("\"", "");
        Log.d(activity.TAG, "onBalnce Response: " + response);
        try {


            String amount;
            String currency;


            if (!mainBalanceVal.isEmpty() && !mainBalanceVal.contains("بيانات")) {
                // Keeps digits, dots and the characters ? and !. For "-1500.5USD" this gives
                // amount "1500.5", which formats to "1,500.5", and currency "-.USD".
                amount = mainBalanceVal.replaceAll("[^0-9?!\\.]", "");
                currency = mainBalanceVal.replaceAll("\\d", "");
                DecimalFormat formatter = new DecimalFormat("###,###,###,###.####", new DecimalFormatSymbols(Locale.US));
                mainBalanceVal = formatter.format(Double.valueOf(amount));
            } else {
                currency = "";
            }

            // The minus test looks at the raw reply. The stray "-" and "." are then removed from
            // the currency, so "-1500.5USD" shows 1,500.5 followed by USD. An empty reply, or one
            // with the marker text, is shown unformatted with no currency.
            if (response.contains("-")) {
                amount = currency.replace("-", "");
                activity.balanceTextView.setText("عليكم : " + mainBalanceVal + " " + amount.replace(".", ""));
            } else {
                activity.balanceTextView.setText(" لكم : " + mainBalanceVal + " " + currency.replace(".", ""));
            }
        } catch (Exception e) {
            Log.d(activity.TAG, "onResponse: " + e.getMessage());

        }
    }
}
