/*
 * Tests MainActivity against the local server: the balance line for users with credit, with debt
 * and with no balance row; the menu filtered by the server's permission answers; logout; and an
 * edit request that later shows as pending in the transfer sheet. open sets the session user
 * before starting the activity. item finds a shown menu entry by the title at an index of the
 * activity's menu data, because the static list holds only the permitted items, in the order their
 * answers arrive.
 */
package com.selbeto.EXC.UI.activities;

import android.app.Fragment;

import app.transfer.sheet.TransferSheetFragment;

import com.selbeto.EXC.App.SessionManager;
import com.selbeto.EXC.Entities.Main_Items;
import com.selbeto.EXC.Entities.User;
import com.selbeto.EXC.ServerTest;
import com.selbeto.EXC.dhafari.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends ServerTest {

    static MainActivity open(String user) {
        SessionManager.setCurrentUser(new User(user, false));
        return Robolectric.setupActivity(MainActivity.class);
    }

    static Main_Items item(MainActivity main, int index) {
        for (Main_Items item : MainActivity.mainItems)
            if (item.getTitle().equals(main.menuData.titles[index]))
                return item;
        // Null until a permission answer has added the item, which waitFor polls on.
        return null;
    }

    @Test
    public void balanceTellsWhoOwesWhom() throws Exception {
        MainActivity ali = open("ali");
        // The exact text is compared, leading space included, so the label, the number format with
        // its grouping comma and the currency all matter.
        waitFor(() -> ali.balanceTextView.getText().toString().equals(" لكم : 1,500 USD"));
        MainActivity sara = open("sara");
        waitFor(() -> sara.balanceTextView.getText().toString().equals("عليكم : 250.5 YER"));
        MainActivity omar = open("omar");
        // With no balance row there is no answer to wait for, so the test sleeps, drains the
        // looper and expects the label still empty.
        Thread.sleep(300);
        idle();
        assertEquals("", omar.balanceTextView.getText().toString());
    }

    @Test
    public void menuShowsPermittedItemsThatOpenTheirScreens() throws Exception {
        MainActivity sara = open("sara");
        waitFor(() -> item(sara, 0) != null);
        // mainItems is static and shared by every MainActivity, so the sleep and idle let late
        // answers land before the count of one is checked.
        Thread.sleep(300);
        idle();
        assertEquals(1, MainActivity.mainItems.size());
        MainActivity ali = open("ali");
        // Opening the second user must leave exactly two items in the shared list.
        waitFor(() -> MainActivity.mainItems.size() == 2);
        // performItemClick takes the item's position in the shown list: the title at index 1 must
        // open EditingTransferActivity, and the one at index 0 must put the sheet in the content
        // area.
        MainActivity.itemsView.performItemClick(null, MainActivity.mainItems.indexOf(item(ali, 1)), 0);
        assertEquals(EditingTransferActivity.class.getName(), shadowOf(ali).getNextStartedActivity().getComponent().getClassName());
        MainActivity.itemsView.performItemClick(null, MainActivity.mainItems.indexOf(item(ali, 0)), 0);
        ali.getFragmentManager().executePendingTransactions();
        Fragment sheet = ali.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(sheet instanceof TransferSheetFragment);
        waitFor(() -> page(sheet).contains("1003"));
    }

    @Test
    public void logoutAsksThenEndsTheSession() {
        MainActivity ali = open("ali");
        ali.findViewById(R.id.btnLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ali.isFinishing());
        assertNull(SessionManager.getCurrentUser());
    }

    @Test
    public void editRequestShowsInTheSheetAsPending() throws Exception {
        SessionManager.setCurrentUser(new User("ali", false));
        EditingTransferActivity screen = Robolectric.setupActivity(EditingTransferActivity.class);
        screen.transferNumber.setText("1002");
        screen.notes.setText("receiver name fixed");
        screen.findViewById(R.id.btnEdit).performClick();
        // The toast appears once the server has taken the edit, so the new request exists before
        // the sheet loads.
        waitFor(() -> "Request sent".equals(ShadowToast.getTextOfLatestToast()));
        MainActivity main = open("ali");
        // Opens the sheet through the activity's menu handler with the index 0 title, which the
        // menu test shows leads to the sheet.
        main.open(new Main_Items(main.menuData.titles[0], 0));
        main.getFragmentManager().executePendingTransactions();
        Fragment sheet = main.getFragmentManager().findFragmentById(android.R.id.content);
        // 1002 must now appear with the pending state, the same state 1001 has in the sheet test,
        // and the new notes.
        waitFor(() -> page(sheet).contains("<td>1002</td><td >منتظر</td><td  >receiver name fixed</td>"));
        // The edit screen is still alive, so its cancel button can be checked to finish it.
        screen.findViewById(R.id.btnCancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
