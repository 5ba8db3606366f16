/*
 * Debounced click binding for the transfer editing screen. ButterKnife's base class drops rapid
 * repeated taps, and each accepted tap passes the view on to the activity's cancel method.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditingCancelClickListener extends DebouncingOnClickListener{
    final EditingTransferActivity_ViewBinding binding;
    final EditingTransferActivity activity;

    EditingCancelClickListener(EditingTransferActivity_ViewBinding binding, EditingTransferActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.cancel(view);
    }
}
