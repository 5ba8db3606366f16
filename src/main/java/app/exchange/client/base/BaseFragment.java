/*
 * Base for the sheet screens. onCreateView inflates the shared sheet layout, keeps the activity as
 * context and then lets the subclass bind its progress bar and its views, in that order. fetchData
 * posts the subclass's SOAP envelope tagged with its sheet key. A success goes straight to
 * onDataReceived; an error hides the progress and shows the Volley error.
 */
package app.exchange.client.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.exchange.client.view.ProgressView;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.dhafari.R;

import core.app.common.utils.DialogUtils;

/**
 * A sheet: inflates its layout, binds its views and fetches its data from the server's SOAP address.
 */
public abstract class BaseFragment extends Fragment implements ProgressView {
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_sheet, container, false);
        // Set before the bind calls so that subclasses, and later the error dialog in fetchData,
        // already have it.
        context = getActivity();
        bindProgressBar(view);
        bindViews(view);
        return view;
    }

    public void fetchData() {
        showProgress();
        // Only the error path hides the progress; on success, hiding it is left to onDataReceived.
        AppController.getInstance().postSoap(callTransferService(), this::onDataReceived, error -> {
            hideProgress();
            DialogUtils.showVolleyError(context, error);
        }, getSheetKey());
    }

    protected abstract void bindViews(View view);

    protected abstract void bindProgressBar(View view);

    protected abstract void onDataReceived(String s);

    protected abstract String getSheetKey();

    protected abstract String getSubtitle();

    protected abstract String callTransferService();
}
