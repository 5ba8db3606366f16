/*
 * Writes the transfer sheet to an A4 PDF. It loads the font from the app's assets and writes the
 * sheet's header, then a four-column right-to-left table of column headers followed by each
 * request's cells, using helpers on TransferSheetFragment. On success it offers the file to a PDF
 * viewer through a chooser. A failed write ends with a toast, and no viewer is opened.
 */
package app.transfer.sheet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.selbeto.EXC.Entities.TrnsferRequset;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yogesh.firzen.filelister.OnFileSelectedListener;

/**
 * Callback handed to the file lister by exportToPdf; onFileSelected writes the sheet as a new
 * .pdf file inside the directory given by path: the company header, then the requests' table.
 */
class PdfExporter implements OnFileSelectedListener {
    final TransferSheetFragment sheet;

    PdfExporter(TransferSheetFragment fragment) {
        sheet = fragment;
    }

    @Override
    public void onFileSelected(File file, String path) {
        // A fixed English locale keeps the name's digits ASCII. The name is the time to the
        // second, so a second export in the same second replaces the first file.
        SimpleDateFormat formatter = new SimpleDateFormat("MM_dd_yyyy_HH_mm_ss", new Locale("EN"));
        File pdfFile = new File(path, formatter.format(new Date()) + ".pdf");
        Document document = new Document(PageSize.A4);
        try {
            // DejaVu Sans has the Arabic glyphs; iText shapes them in RTL cells.
            sheet.headerFont = new Font(BaseFont.createFont("DejaVuSans.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED,
                    true, readAsset("DejaVuSans.ttf"), null), 11);
            // The writer must be bound to the output stream before open(), which starts writing
            // the PDF.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();
            sheet.addCompanyHeader(document, sheet.headerFont);
            // PdfPTable starts a new row after every fourth cell, so the headers and each request
            // must add cells in fours to line up.
            PdfPTable table = new PdfPTable(4);
            table.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            table.setWidthPercentage(100);
            table.setSpacingBefore(10);
            for (String header : sheet.columnHeaders)
                sheet.addCell(table, header);
            for (TrnsferRequset requset : sheet.requests)
                sheet.addRequestCells(requset, table);
            document.add(table);
            // Closing finishes and flushes the file before the viewer is started below.
            document.close();
        } catch (DocumentException | IOException ex) {
            ex.printStackTrace();
            Toast.makeText(sheet.getActivity(), "Could not save the PDF file", Toast.LENGTH_SHORT).show();
            // Returning here means a half-written file is never offered to a viewer.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        try {
            // If no activity can take the intent, the exception caught below gives a toast and the
            // app does not crash.
            sheet.startActivity(Intent.createChooser(intent, "Open File").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(sheet.getActivity(), "No Application available to viewPdf", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the whole asset into memory, because createFont is given the font as a byte array.
     */
    private byte[] readAsset(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = sheet.getResources().getAssets().open(name)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
