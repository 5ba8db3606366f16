/*
 * Handles the server's reply to adding a menu entry. When the reply text contains "true", it adds
 * the title and icon at the stored index from the activity's menu data to the shared static item
 * list, then rebuilds the list adapter and attaches it again.
 */
package com.selbeto.EXC.UI.activities;

import com.android.volley.Response;
import com.selbeto.EXC.Entities.Main_Items;

import core.app.common.ui.adapters.ItemsAdapter;

class AddItemResponseListener implements Response.Listener<String> {
    final MainActivity activity;
    final int index;

    AddItemResponseListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            // This is a substring check, so a body with "true" anywhere in it counts as success;
            // any other reply leaves the list untouched.
            if (response.contains("true")) {
                MainActivity.mainItems.add(new Main_Items(activity.menuData.titles[index], activity.menuData.icons[index]));
                MainActivity.adapter = new ItemsAdapter(activity, MainActivity.mainItems);
                MainActivity.itemsView.setAdapter(MainActivity.adapter);
            }
        }

    }
}
