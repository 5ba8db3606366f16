/*
 * Tests the transfer-request sheet fragment against the ExchangeServer that ServerTest starts
 * before each test. Each test puts a user in the session, starts MainActivity, swaps the sheet
 * into the content area and waits for the server's rows to reach the WebView. The tests then press
 * the sheet's buttons or its context menu and check the HTML, the PDF and Excel files exported to
 * external storage, the chooser intent and the storage permission flow. The main field holds the
 * activity from the latest open call, which later steps use for fragments, started intents and
 * permission requests.
 */
package app.transfer.sheet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.Window;
import android.widget.TableLayout;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.selbeto.EXC.App.SessionManager;
import com.selbeto.EXC.Entities.User;
import com.selbeto.EXC.ServerTest;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.dhafari.R;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferSheetTest extends ServerTest {
    /**
     * Replaced by each open call, so after a second open it refers to the newer activity.
     */
    Activity main;

    // opens the user's sheet as the main menu does
    TransferSheetFragment open(String user) {
        // The session user is set before MainActivity starts, as MainTest does, so the activity
        // comes up for this user.
        SessionManager.setCurrentUser(new User(user, false));
        main = Robolectric.setupActivity(MainActivity.class);
        TransferSheetFragment sheet = TransferSheetFragment.newInstance(new Object[]{user});
        main.getFragmentManager().beginTransaction().replace(android.R.id.content, sheet).addToBackStack(null).commit();
        // Runs the commit at once, so the fragment is added and its view exists when callers use
        // getView.
        main.getFragmentManager().executePendingTransactions();
        return sheet;
    }

    /**
     * Opens the sheet for the user whose sample data holds request 1003 and waits until that row
     * is in the loaded HTML; with storage true, the write permission is granted first, so exports
     * go straight to the folder dialog.
     */
    TransferSheetFragment shown(boolean storage) throws Exception {
        if (storage)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TransferSheetFragment sheet = open("ali");
        waitFor(() -> page(sheet).contains("1003"));
        return sheet;
    }

    // chooses the external storage in the folder dialog, and returns a file written there
    static File chooseFolder(String extension) {
        // The folder is created so the export has a place to write; the missing-folder test
        // deletes it instead to make the save fail.
        File folder = Environment.getExternalStorageDirectory();
        folder.mkdirs();
        // The latest dialog must be the folder chooser, still at its starting folder, whose title
        // is that folder's path; its positive button hands the folder to the sheet.
        assertEquals(folder.getPath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the choice before the folder is listed.
        idle();
        // Any file with the extension counts, so the check only needs one export to have been
        // written.
        File[] written = folder.listFiles((dir, name) -> name.endsWith(extension));
        assertTrue(written.length > 0);
        return written[0];
    }

    @Test
    public void showsTheUsersRequestsOnlyOrSaysThereAreNone() throws Exception {
        String page = page(shown(false));
        for (String text : new String[]{"<th>رقم الحوالة</th><th>الحالة</th><th>ملاحظات</th><th>السبب</th>", "<td>1001</td><td >منتظر</td>",
                "<td>1002</td><td >نجاح</td><td  >paid in &lt;b&gt;cash&lt;/b&gt;</td>", "<td>1003</td><td >رفض</td>"})
            assertTrue(text, page.contains(text));
        // Request 2001 belongs to another user, so its absence shows the sheet asks only for this
        // user's rows.
        assertFalse(page.contains("2001"));
        // A user with no requests in the sample data gets a toast rather than a table.
        open("omar");
        waitFor(() -> "لا توجد بيانات ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshShowsChangesAndCloseGoesBack() throws Exception {
        TransferSheetFragment sheet = shown(false);
        // Tab-separated fields: row kind, user, request number, state, notes and an empty reason;
        // the request shows up only if the refresh button loads the data again.
        addRow("request\tali\t1004\t1\tnew one\t");
        sheet.getView().findViewById(R.id.ivRefresh).performClick();
        waitFor(() -> page(sheet).contains("1004"));
        // The close button is expected to pop the sheet; executePendingTransactions applies the
        // pop before isAdded is checked.
        sheet.getView().findViewById(R.id.ivClose).performClick();
        main.getFragmentManager().executePendingTransactions();
        assertFalse(sheet.isAdded());
    }

    @Test
    public void tableLayoutOnApi22() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is set by reflection; the finally block puts the
        // old value back whether or not the wait succeeds, so later tests see the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            TableLayout table = open("ali").getView().findViewById(R.id.tblMain);
            // With the level forced to 22, the sheet is expected to fill the table view, reaching
            // four child rows.
            waitFor(() -> table.getChildCount() == 4);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void contextMenuItemExports() throws Exception {
        TransferSheetFragment sheet = shown(true);
        // The sheet must have registered itself as the WebView's context-menu listener.
        assertEquals(sheet, shadowOf(sheet.webView).getOnCreateContextMenuListener());
        // MainActivity passes the context menu item on to the fragment; an .xls file appearing in
        // chooseFolder shows that item 2 started the Excel export.
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(2));
        chooseFolder(".xls");
    }

    @Test
    public void pdfHoldsTheCompanyAndTheRequests() throws Exception {
        TransferSheetFragment sheet = shown(true);
        sheet.getView().findViewById(R.id.ivPDF).performClick();
        File pdf = chooseFolder(".pdf");
        // iText reads the text of page 1; the test expects the company heading and all three
        // request numbers in it.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        for (String expected : new String[]{"Exchange Company", "1001", "1002", "1003"})
            assertTrue(text, text.contains(expected));
        // getNextStartedActivity returns the intent started after the export, which must be a
        // chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void excelHoldsHeadersThenRequestsAndNeedsAViewer() throws Exception {
        TransferSheetFragment sheet = shown(true);
        sheet.getView().findViewById(R.id.ivExel).performClick();
        // jxl's getCell takes (column, row): row 0 holds the headers, and cell (3, 3) is the
        // reason column of the third request.
        Sheet excel = Workbook.getWorkbook(chooseFolder(".xls")).getSheet(0);
        assertEquals("رقم الحوالة", excel.getCell(0, 0).getContents());
        assertEquals("السبب", excel.getCell(3, 0).getContents());
        assertEquals("1001", excel.getCell(0, 1).getContents());
        assertEquals("wrong receiver", excel.getCell(3, 3).getContents());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // matches a started intent, so the second export must reach the sheet's no-viewer toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sheet.getView().findViewById(R.id.ivExel).performClick();
        chooseFolder(".xls");
        assertEquals("No Application available to viewExcel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWithoutStorageAsksForItThenGoesOn() throws Exception {
        TransferSheetFragment sheet = shown(false);
        sheet.getView().findViewById(R.id.ivExel).performClick();
        // Without the permission, the Excel button must request write access instead of exporting.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // No dialog yet shows that the export waits for the permission answer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Granting through onRequestPermissionsResult must resume the export at the folder
        // chooser.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        chooseFolder(".xls");
    }

    @Test
    public void excelIntoAMissingFolderSaysSoAndOpensNothing() throws Exception {
        TransferSheetFragment sheet = shown(true);
        sheet.getView().findViewById(R.id.ivExel).performClick();
        // File.delete removes a folder only if it exists and is empty, so this must succeed before
        // the chooser's positive button makes the save fail.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Could not save the Excel file", ShadowToast.getTextOfLatestToast());
        // A failed save must start no viewer or chooser.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
