/*
 * Asks the sheet for an Excel export by passing its excelMenuId to handleExportRequest.
 */
package app.transfer.sheet;

import android.view.View;

class ExcelClickListener implements View.OnClickListener {
    final TransferSheetFragment fragment;

    ExcelClickListener(TransferSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.handleExportRequest(fragment.excelMenuId);
    }
}
