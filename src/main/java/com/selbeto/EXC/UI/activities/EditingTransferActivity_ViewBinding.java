/*
 * Wires EditingTransferActivity to its layout. It fills the two EditText fields and hooks the edit
 * and cancel buttons to listeners that receive both this binder and the activity.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import com.selbeto.EXC.dhafari.R;

/**
 * The binder that butterknife's compiler would make for EditingTransferActivity.
 */
public class EditingTransferActivity_ViewBinding {
    final EditingTransferActivity target;

    public EditingTransferActivity_ViewBinding(EditingTransferActivity target, View source) {
        this.target = target;
        target.transferNumber = source.findViewById(R.id.etTransferNumber);
        target.notes = source.findViewById(R.id.etNotes);
        source.findViewById(R.id.btnEdit).setOnClickListener(new EditingEditClickListener(this, target));
        source.findViewById(R.id.btnCancel).setOnClickListener(new EditingCancelClickListener(this, target));
    }
}
