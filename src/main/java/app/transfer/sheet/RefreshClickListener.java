/*
 * Reloads the sheet through fetchData, which shows the progress and posts the sheet's SOAP request
 * again.
 */
package app.transfer.sheet;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TransferSheetFragment fragment;

    RefreshClickListener(TransferSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.fetchData();
    }
}
