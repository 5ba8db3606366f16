/*
 * Home screen after login. onCreate asks the server for the user's balance and, for each menu
 * entry, whether the user may use it; each permission listener receives the activity and the
 * entry's index. Tapping an item either opens the transfer sheet as a fragment over the content
 * area or starts EditingTransferActivity. Permission results are passed on to the fragment shown
 * in that area.
 */
package com.selbeto.EXC.UI.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import app.transfer.sheet.TransferSheetFragment;

import com.android.volley.toolbox.StringRequest;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.SessionManager;
import com.selbeto.EXC.Entities.Main_Items;
import com.selbeto.EXC.dhafari.R;

import core.app.common.ui.adapters.ItemsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the user's balance, the menu items the user may use, and logout.
 */
public class MainActivity extends Activity {
    /**
     * Static and rebuilt on each onCreate; item clicks index into mainItems, so its order is the
     * grid's order.
     */
    static List<Main_Items> mainItems;
    static ItemsAdapter adapter;
    static GridView itemsView;
    final String TAG = "MainActivity";
    /**
     * Index i pairs a title with its icon, and the same i is sent as the item of the permission
     * query.
     */
    final MenuData menuData = new MenuData();
    TextView balanceTextView;

    static class MenuData {
        final String[] titles = {"كشف الحوالات", "تعديل حوالة"};
        final Integer[] icons = {R.drawable.ic_sheet, R.drawable.ic_edit};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        balanceTextView = findViewById(R.id.tvBalance);
        itemsView = findViewById(R.id.gvItems);
        mainItems = new ArrayList<>();
        AppController app = AppController.getInstance();
        // The user name is URL-encoded, so Arabic names or names with spaces reach the query
        // string intact.
        String url = app.getServerUrl(), user = "?user=" + Uri.encode(SessionManager.getCurrentUser().getUserName());
        app.addToRequestQueue(new StringRequest(url + "balance" + user, new BalanceResponseListener(this),
                new MainSilentErrorListener(this)), TAG);
        // One permission request per entry, all queued together, so the answers may come back in
        // any order.
        for (int i = 0; i < menuData.titles.length; i++)
            app.addToRequestQueue(new StringRequest(url + "permission" + user + "&item=" + i,
                    new AddItemResponseListener(this, i), new MainErrorIgnoreListener(this)), TAG);
        itemsView.setOnItemClickListener((parent, view, position, id) -> open(mainItems.get(position)));
        findViewById(R.id.btnLogout).setOnClickListener(v ->
                new c.f.a.a.c_2(this, "هل تريد تسجيل الخروج؟", new LogoutCallback(this)).show());
    }

    void open(Main_Items item) {
        // Items are matched by title. The first title opens the sheet in android.R.id.content on
        // the back stack; any other title starts the editing screen.
        if (item.getTitle().equals(menuData.titles[0]))
            getFragmentManager().beginTransaction().replace(android.R.id.content, TransferSheetFragment.newInstance(
                    new Object[]{SessionManager.getCurrentUser().getUserName()})).addToBackStack(null).commit();
        else
            startActivity(new Intent(this, EditingTransferActivity.class));
    }

    /**
     * hands the storage permission's answer on to the shown sheet, which asked for it
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Looks in the container where open put the sheet; if nothing is shown there, the result
        // is dropped.
        Fragment sheet = getFragmentManager().findFragmentById(android.R.id.content);
        if (sheet != null)
            sheet.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
