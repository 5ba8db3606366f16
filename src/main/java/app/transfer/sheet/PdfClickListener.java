/*
 * Asks the sheet for a PDF export by passing its pdfMenuId to handleExportRequest.
 */
package app.transfer.sheet;

import android.view.View;

class PdfClickListener implements View.OnClickListener {
    final TransferSheetFragment fragment;

    PdfClickListener(TransferSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.handleExportRequest(fragment.pdfMenuId);
    }
}
