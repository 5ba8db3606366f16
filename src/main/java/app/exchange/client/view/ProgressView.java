package app.exchange.client.view;

/**
 * Progress switch that BaseFragment's fetchData turns on and off.
 */
public interface ProgressView {
    void showProgress();

    void hideProgress();
}
