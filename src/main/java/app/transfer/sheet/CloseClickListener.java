/*
 * Closes the sheet by popping the fragment back stack that MainActivity added it to.
 */
package app.transfer.sheet;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TransferSheetFragment fragment;

    CloseClickListener(TransferSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getFragmentManager().popBackStack();
    }
}
