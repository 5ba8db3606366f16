/*
 * Debounced click binding for the transfer editing screen. ButterKnife's base class drops rapid
 * repeated taps, and each accepted tap passes the view on to the activity's editTransfer method.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditingEditClickListener extends DebouncingOnClickListener{
    final EditingTransferActivity_ViewBinding binding;
    final EditingTransferActivity activity;

    EditingEditClickListener(EditingTransferActivity_ViewBinding binding, EditingTransferActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.editTransfer(view);
    }
}
