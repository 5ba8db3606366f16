/*
 * Form with a transfer number and notes. editTransfer sends them, after the logged-in user's name,
 * as the arguments of an EditTransferRequest SOAP call on the transfer form. The server's result
 * text is shown as a toast. EditingTransferActivity_ViewBinding wires the views and the button
 * clicks.
 */
package com.selbeto.EXC.UI.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.exchange.client.soap.RequestBuilder;
import app.exchange.client.util.Utils;
import app.transfer.sheet.TransferSheetFragment;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.SessionManager;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.dhafari.R;

import core.app.common.utils.DialogUtils;

/**
 * Sends an edit request for a transfer; it then shows in the transfer sheet as pending.
 */
public class EditingTransferActivity extends Activity {
    EditText transferNumber;
    EditText notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing_transfer);
        // Must run after setContentView, because it looks up the fields and buttons in the decor
        // view.
        new EditingTransferActivity_ViewBinding(this, getWindow().getDecorView());
    }

    public void cancel(View view) {
        finish();
    }

    public void editTransfer(View view) {
        // Needs SessionManager's current user, which the login sets. The arguments go in the order
        // user, number, notes, each as text.
        String envelope = RequestBuilder.build(this, 4, "", TransferSheetFragment.transferForm(), "", new MethodInfo("EditTransferRequest", new Object[]{
                SessionManager.getCurrentUser().getUserName(), transferNumber.getText().toString(), notes.getText().toString()}));
        AppController.getInstance().postSoap(envelope, response -> Utils.showMessage(this, Utils.extractResult(response)),
                error -> DialogUtils.showVolleyError(this, error), "edit_transfer");
    }
}
