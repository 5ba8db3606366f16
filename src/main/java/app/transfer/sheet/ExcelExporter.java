/*
 * Writes the fragment's transfer requests into a new .xls workbook inside a directory the user
 * picks, then offers to open it. TransferSheetFragment.exportToExcel registers an ExcelExporter
 * with the file lister. onFileSelected reads the fragment's columnHeaders and requests and calls
 * back into its writeRequestToExcel once per request. The headers fill row 0 and request n fills
 * row n + 1. viewExcel runs only when both write and close succeed.
 */
package app.transfer.sheet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selbeto.EXC.Entities.TrnsferRequset;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yogesh.firzen.filelister.OnFileSelectedListener;

/**
 * Callback handed to the file lister by exportToExcel; onFileSelected writes the sheet as a new
 * .xls file inside the directory given by path.
 */
class ExcelExporter implements OnFileSelectedListener {
    /**
     * Source of columnHeaders and requests, and the host whose activity shows the toasts and
     * starts the viewer.
     */
    final TransferSheetFragment sheet;

    ExcelExporter(TransferSheetFragment fragment) {
        sheet = fragment;
    }

    /**
     * callt when file  selected
     *
     * @param file
     * @param path
     */

    @Override
    public void onFileSelected(File file, String path) {
        WritableWorkbook workbook = null;
        // Cleared by a failed write or close; decides between opening the file and showing the
        // error toast.
        boolean saved = true;
        Date currentDate = new Date();
        // The English locale keeps the digits Western, and underscores replace slashes and colons,
        // so the time stamp is a valid file name; two exports within one second get the same name.
        SimpleDateFormat formatter = new SimpleDateFormat("MM_dd_yyyy_HH_mm_ss", new Locale("EN"));
        String fileDate = formatter.format(currentDate);
        File excelFile = new File(path, fileDate + ".xls");
        WorkbookSettings settings = new WorkbookSettings();
        settings.setLocale(new Locale("ar", "EN"));
        try {
            workbook = Workbook.createWorkbook(excelFile, settings);
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(sheet.getActivity(), "Could not save the Excel file", Toast.LENGTH_SHORT).show();
            // Nothing has been written yet, so returning here leaves no file to open.
            return;
        }
        // Excell sheet
        WritableSheet excelSheet = workbook.createSheet("الحوالات المرسلة", 0);
        int i = 0;
        //Excell sheet data heads
        for (String cellConent : sheet.columnHeaders) {
            // A header cell that fails is only logged; i still advances, so later headers keep
            // their columns.
            try {
                excelSheet.addCell(new Label(i, 0, cellConent));
            } catch (WriteException ex) {
                ex.printStackTrace();
            }
            i++;
        }
        // add data
        for (int index = 0; index < sheet.requests.size(); index++) {
            TrnsferRequset requset = sheet.requests.get(index);
            try {
                // row 0 holds the column headers
                sheet.writeRequestToExcel(requset, excelSheet, index + 1);
            } catch (WriteException ex) {
                // A failed row is only logged and does not clear saved, so the file is still
                // offered with that row incomplete.
                ex.printStackTrace();

            }

        }
        try {

            workbook.write();
        } catch (IOException ex) {
            ex.printStackTrace();
            saved = false;
        }

        // The workbook is closed even when writing failed; the file is opened only when both worked.
        try {
            workbook.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            saved = false;
        } catch (WriteException ex) {
            ex.printStackTrace();
            saved = false;
        }
        if (saved)
            viewExcel(excelFile);
        else
            Toast.makeText(sheet.getActivity(), "Could not save the Excel file", Toast.LENGTH_SHORT).show();
    }

    /**
     * view excell
     *
     * @param file
     */
    void viewExcel(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/xls");
        Intent intentWithChooser = Intent.createChooser(intent, "Open File");
        intentWithChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The chooser lists the apps that accept the intent; when none can be started the
            // exception is turned into a toast.
            sheet.startActivity(intentWithChooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(sheet.getActivity(), "No Application available to viewExcel", Toast.LENGTH_SHORT).show();
        }
    }

}
