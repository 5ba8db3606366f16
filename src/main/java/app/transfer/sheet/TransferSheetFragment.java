/*
 * Fetches transfer requests from a service, shows them as a four-column report and exports them to
 * PDF or Excel. bindViews picks the display by SDK: on Android 5.0 and 5.1 it uses a TableLayout
 * with a native header row, and otherwise it uses a WebView loaded with an HTML table built in
 * htmlBuilder. onDataReceived parses the service reply into requests and renders it into whichever
 * view was bound. The context menu item ids double as permission request codes, so an export can
 * resume after the permission is granted. Both exports open a file lister whose listener reads
 * requests and columnHeaders back from this fragment.
 */
package app.transfer.sheet;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.exchange.client.base.BaseFragment;
import app.exchange.client.soap.RequestBuilder;
import app.exchange.client.util.LocaleHelper;
import app.exchange.client.util.TransFactory;
import app.exchange.client.util.Utils;
import app.exchange.client.view.ProgressView;

import com.selbeto.EXC.App.SessionManager;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.TrnsferRequset;
import com.selbeto.EXC.dhafari.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import yogesh.firzen.filelister.FileListerDialog;

/**
 * The ProgressView methods toggle progressBar, and onDataReceived hides it before parsing.
 */
public class TransferSheetFragment extends BaseFragment implements ProgressView {

    /**
     * These menu ids are also the permission request codes; any id other than pdfMenuId leads to
     * the Excel export.
     */
    final int pdfMenuId = 1;
    final int excelMenuId = 2;
    /**
     * transfer requests shown in the sheet
     */
    List<TrnsferRequset> requests;
    /**
     * Recreated by initReportState; renderHtmlTable and appendRequestRow only append, so the reset
     * must come first or an earlier page would stay in front.
     */
    private StringBuilder htmlBuilder;
    /**
     * Four titles in the order every row writer uses: transfer number, state, notes, reason.
     * ExcelExporter writes them as row 0.
     */
    ArrayList<String> columnHeaders;
    private ProgressBar progressBar;
    private TableLayout tableLayout;
    /**
     * Passed to the GetTransferRequests call; bindViews fetches data only when this is set.
     */
    private Object[] arguments;
    WebView webView;
    /**
     * Font for every PDF table cell built by addCell.
     */
    Font headerFont;

    /**
     * Set by buildHeaderLabels so the PDF header can show each string in both languages, whatever
     * the app locale is.
     */
    Resources arabicResources;
    Resources englishResources;

    public TransferSheetFragment() {
    }

    /**
     * Crate new Instance with given arguments
     *
     * @param arg
     * @return Fragment, or null when arg is null
     */

    public static TransferSheetFragment newInstance(Object[] arg) {
        // A null argument array gives a null result rather than a fragment without arguments.
        TransferSheetFragment fragment = new TransferSheetFragment();
        if (arg == null)
            return null;
        fragment.arguments = arg;
        return fragment;
    }

    /**
     * generate new pdf request row
     *
     * @param requset
     * @param table
     */
    void addRequestCells(TrnsferRequset requset, PdfPTable table) {
        String content = "";
        // Cells are added in columnHeaders order, so a table built with four columns gets exactly
        // one row per request.
        for (int i = 0; i < 4; i++) {

            switch (i) {
                case 0:
                    content = String.valueOf(requset.getTransferNumber());
                    break;
                case 1:
                    // States 0, 1 and 2 map to three fixed Arabic labels; any other value gives an
                    // empty cell.
                    content = requset.getState() == 0 ? "منتظر" : requset.getState() == 1 ? "نجاح" :
                            requset.getState() == 2 ? "رفض" : "";
                    break;
                case 2:
                    content = requset.getNotes();
                    break;
                case 3:
                    content = requset.getReason();
                    break;
            }
            addCell(table, content);

        }
    }

    /**
     * write tranfer request row  to  excel
     *
     * @param i
     * @param sheet
     * @param requset
     * @throws RowsExceededException
     */
    void writeRequestToExcel(TrnsferRequset requset, WritableSheet sheet, int i) throws RowsExceededException, WriteException {
        Label cell;
        // j only takes the values 0 to 3, so the default branch is never reached; i is the sheet
        // row, and the caller passes index + 1 to keep row 0 for the headers.
        for (int j = 0; j < 4; j++) {
            switch (j) {
                case 0:
                    // A jxl Label takes the column first and then the row.
                    cell = new Label(j, i, String.valueOf(requset.getTransferNumber()));
                    break;
                case 1:
                    // Uses the same three-way state mapping as the PDF and HTML rows, so all
                    // outputs agree.
                    String stateBuffer = requset.getState() == 0 ? "منتظر" : requset.getState() == 1 ? "نجاح" :
                            requset.getState() == 2 ? "رفض" : "";
                    cell = new Label(j, i, stateBuffer);
                    break;
                case 2:
                    cell = new Label(j, i, requset.getNotes());
                    break;
                case 3:
                    cell = new Label(j, i, requset.getReason());
                    break;
                default:
                    continue;
            }
            sheet.addCell(cell);
        }

    }

    /**
     * @param document
     * @throws DocumentException
     */
    void addCompanyHeader(Document document, Font namesFont) throws DocumentException {
        // With three columns, each group of three labels from buildHeaderLabels becomes one row:
        // Arabic text, logo or blank, English text. The right-to-left direction places the Arabic
        // entry on the right.
        PdfPTable headerTable = new PdfPTable(3);
        headerTable.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        PdfPCell cell;
        headerTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        headerTable.setTotalWidth(PageSize.A4.getWidth());
        headerTable.setWidthPercentage(100);
        // The list has twelve labels, so the table gets four rows; each get(i) builds the list
        // afresh.
        for (int i = 0; i < buildHeaderLabels().size(); i++) {
            cell = new PdfPCell();
            cell.setBorder(0);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            Paragraph paragraph;
            // add logo
            if (buildHeaderLabels().get(i).equals("image")) {
                // Offsets of 1 and -10 shift the logo slightly right and down within its line.
                Chunk myImag = new Chunk(createLogoImage(), 1, -10);
                paragraph = new Paragraph(myImag);
            } else paragraph = new Paragraph(buildHeaderLabels().get(i), namesFont);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(paragraph);
            headerTable.addCell(cell);
        }
        document.add(headerTable);
    }

    /**
     * @param table
     * @param header
     */
    void addCell(PdfPTable table, String header) {
        // Each cell is right to left, padded by 5 and centred both ways, so Arabic text reads
        // correctly in the PDF.
        PdfPCell cell = new PdfPCell(new Phrase(header, headerFont));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cell.setPadding(5);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
    }

    /**
     * after transform Data to Request Entity Render  Html  example and show
     *
     * @param entities
     */
    private void renderHtmlTable(List<TrnsferRequset> entities) {
        // Resets htmlBuilder and columnHeaders, so a second call renders a fresh page instead of
        // appending to the old one.
        initReportState();
        // Header start
        htmlBuilder.append("<!DOCTYPE html><html dir=\"rtl\" lang='ar'> <header><style> .table td{text-align : center;  font-size:medium ; font-weight:bold}.table th{text-align : center;  font-size:medium ; font-weight:bold}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=0.4\" charset=\"UTF-8\">\n" +
                "<link rel=\"stylesheet\" href=\"https://stackpath.bootstrapcdn.com/bootstrap/4.3.1/css/bootstrap.min.css\"></header><body> <center><h3> الحوالات المصروفة </h3></center> \n");
        // table style,head and nead detaild columns
        htmlBuilder.append("<table  class=\"table table-striped\"><thead class='thead-dark'><tr>");
        for (int i = 0; i < columnHeaders.size(); i++) {
            // Header titles are fixed strings and go in without HTML encoding, unlike the request
            // fields.
            htmlBuilder.append("<th>" + columnHeaders.get(i) + "</th>");
        }
        htmlBuilder.append("</tr>");
        // head end_
        htmlBuilder.append("</thead>");
        //loop for  check requests list
        htmlBuilder.append("<tbody>");
        for (int i = 0; i < entities.size(); i++) {
            TrnsferRequset entity = entities.get(i);
            appendRequestRow(entity);
        }
        htmlBuilder.append("</tbody>");
        htmlBuilder.append("</table>");

        htmlBuilder.append("</body></html>");
        // Both branches hand the page over as UTF-8 so the Arabic text displays correctly; before
        // API 23 the charset travels inside the MIME type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            webView.loadData(htmlBuilder.toString(), "text/html; charset=utf-8", null);
        } else {
            webView.loadDataWithBaseURL(null, htmlBuilder.toString(), "text/html", "UTF-8", null);
        }
    }

    /**
     * Render data in the table layout (Android 5.x)
     *
     * @param requestList
     */
    private void populateTable(List<TrnsferRequset> requestList) {
        // Only data rows are added here; the header row comes from buildHeaderRow in bindViews,
        // and TransFactory.fillRow fills each row's cells.
        initReportState();
        for (int count = 0; count < requestList.size(); count++) {
            TableRow tableRow = new TableRow(getActivity());
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
            tableRow.setLayoutParams(lp);
            tableRow.setBackgroundResource(R.drawable.table_row_style);
            TransFactory.fillRow(getActivity(), requestList.get(count), tableRow);
            tableLayout.addView(tableRow);
        }
    }

    // asks for the storage permission, else exports (pdfMenuId = PDF, otherwise Excel)
    void handleExportRequest(int menuId) {
        // The request code (the export asked for) comes back to onRequestPermissionsResult. The
        // export runs here only when the permission is already held.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // menuId is the request code, so onRequestPermissionsResult knows which export to
            // resume.
            ActivityCompat.requestPermissions(getActivity(), permissions, menuId);
        } else {
            if (menuId == pdfMenuId)
                exportToPdf();
            else
                exportToExcel();
        }
    }

    private void loadRequests(String reportData) {
        // An empty parse result leaves the screen unchanged.
        requests = TransFactory.parseRequests(reportData);
        if (requests.size() > 0) {
            // This SDK test mirrors bindViews: API 21 and 22 bound only tableLayout, and every
            // other version bound only webView.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1)
                renderHtmlTable(requests);
            else populateTable(requests);
        }

    }

    /**
     * this method  will  create image from the background drawable  and add its to PDF
     *
     * @return image
     */
    private Image createLogoImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        // The bitmap is scaled to 1000 by 1000 and saved as PNG; scalePercent(7) then draws it at
        // 7% of that size, 70 by 70.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 1000, 1000, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Image myImg = null;
        try {
            myImg = Image.getInstance(byteArray);
            myImg.scalePercent(7);
            myImg.setAlignment(Image.ALIGN_CENTER);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when iText cannot read the PNG bytes.
        return myImg;
    }

    /**
     * Export an  transfer sheet report to Excell file
     */
    final void exportToExcel() {
        FileListerDialog locator = FileListerDialog.createFileListerDialog(getActivity());
        locator.show();
        // The lister reports the chosen directory as path, and ExcelExporter creates its file
        // inside it.
        locator.setOnFileSelectedListener(new ExcelExporter(this));
    }

    /**
     * Export and  transfer sheet report to PDF file
     */
    final void exportToPdf() {
        FileListerDialog locator = FileListerDialog.createFileListerDialog(getActivity());
        locator.show();
        locator.setOnFileSelectedListener(new PdfExporter(this));
    }

    /**
     * Loads Arabic and English resources explicitly so the PDF header shows both languages side by
     * side.
     */
    private ArrayList<String> buildHeaderLabels() {
        // get Resource from each language
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            arabicResources = LocaleHelper.getResourcesByLanguage(getActivity(), new Locale("ar"));
            englishResources = LocaleHelper.getResourcesByLanguage(getActivity(), new Locale("en"));
        }
        // header Labels
        ArrayList<String> headerLables = new ArrayList<>();
        //row 1
        headerLables.add(arabicResources.getString(R.string.company_name));
        // A marker that addCompanyHeader replaces with the logo image.
        headerLables.add("image");
        headerLables.add(englishResources.getString(R.string.company_name));
        //row 2
        headerLables.add(arabicResources.getString(R.string.company_addres));
        // An empty middle cell keeps the address texts in the outer columns.
        headerLables.add("");
        headerLables.add(englishResources.getString(R.string.company_addres));
        //row 3
        headerLables.add(arabicResources.getString(R.string.company_contact));
        // cell used as place holder
        headerLables.add("");
        headerLables.add(englishResources.getString(R.string.company_contact));
        // The last row is blank, then the report title, then blank, so the title sits in the
        // centre column.
        headerLables.add("");
        headerLables.add("الحوالات المصروفة");
        headerLables.add("");
        return headerLables;
    }

    /**
     * Used before every HTML render and by bindViews, so columnHeaders exists before any export
     * reads it.
     */
    final void initReportState() {
        htmlBuilder = new StringBuilder();
        columnHeaders = new ArrayList<>();
        columnHeaders.add("رقم الحوالة");
        columnHeaders.add("الحالة");
        columnHeaders.add("ملاحظات");
        columnHeaders.add("السبب");
    }

    /**
     * builds the header row for screen table layout
     */
    private void buildHeaderRow() {
        // Clears earlier rows so that the header is always the first row of the table.
        tableLayout.removeAllViews();
        columnHeaders = new ArrayList<>();
        columnHeaders.add("رقم الحوالة");
        columnHeaders.add("الحالة");
        columnHeaders.add("ملاحظات");
        columnHeaders.add("السبب");
        TableRow tableRow = new TableRow(getActivity());

        for (String cellConent : columnHeaders) {
            TextView tv = new TextView(getActivity());
            tv.setTypeface(Typeface.SERIF, Typeface.BOLD);
            // Wide horizontal padding sets the header widths, which the data rows added later line
            // up with.
            tv.setPadding(50, 20, 50, 20);
            tv.setBackgroundResource(R.drawable.table_header_style);
            tv.setTextColor(Color.WHITE);
            tv.setText(cellConent);
            tv.setGravity(Gravity.CENTER);
            tableRow.addView(tv);
        }
        tableLayout.addView(tableRow);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant continues with the export that asked for the permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == pdfMenuId)
                exportToPdf();
            else
                exportToExcel();
        } else {
            // A denial only logs; no export starts and the user is not told.
            Log.i("Permission", "SMS permission was NOT granted.");
        }
    }

    public void appendRequestRow(TrnsferRequset request) {
        htmlBuilder.append("<tr>");


        for (int i = 0; i < 4; i++) {

            switch (i) {
                case 0:
                    // Request fields are HTML-encoded before they go into the page; String.valueOf
                    // turns a null notes or reason value into the text "null".
                    htmlBuilder.append("<td>" + TextUtils.htmlEncode(String.valueOf(request.getTransferNumber())) + "</td>");
                    break;
                case 1:
                    String stateBuffer = request.getState() == 0 ? "منتظر" : request.getState() == 1 ? "نجاح" :
                            request.getState() == 2 ? "رفض" : "";
                    // The state label is one of the fixed strings, so it goes in without encoding.
                    htmlBuilder.append("<td >" + stateBuffer + "</td>");
                    break;
                case 2:
                    htmlBuilder.append("<td  >" + TextUtils.htmlEncode(String.valueOf(request.getNotes())) + "</td>");
                    break;
                case 3:
                    htmlBuilder.append("<td  >" + TextUtils.htmlEncode(String.valueOf(request.getReason())) + "</td>");
                    break;
            }
        }
        htmlBuilder.append("</tr>");
    }

    @Override
    protected void bindViews(View view) {
        //Handle different views according to android version
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            tableLayout = view.findViewById(R.id.tblMain);
            buildHeaderRow();
        } else {
            webView = view.findViewById(R.id.webview);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            initReportState();
        }
        // The context menu attaches to whichever view this SDK branch bound; webView stays null on
        // 5.x.
        registerForContextMenu(webView != null ? webView : tableLayout);
        // Without arguments no request is sent and the report stays empty.
        if (arguments != null)
            fetchData();
        ImageView close = view.findViewById(R.id.ivClose);
        ImageView refresh = view.findViewById(R.id.ivRefresh);
        ImageView excellIcon = view.findViewById(R.id.ivExel);
        ImageView pdfIcon = view.findViewById(R.id.ivPDF);
        close.setOnClickListener(new CloseClickListener(this));
        pdfIcon.setOnClickListener(new PdfClickListener(this));
        excellIcon.setOnClickListener(new ExcelClickListener(this));
        refresh.setOnClickListener(new RefreshClickListener(this));
    }

    @Override
    protected void bindProgressBar(View view) {
        progressBar = view.findViewById(R.id.pbLoading);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(ProgressBar.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    @Override
    protected void onDataReceived(String s) {
        hideProgress();
        // A reply counts as data only if it is non-empty and mentions TransferNumber; backslashes
        // are stripped before the result is extracted.
        if (!TextUtils.isEmpty(s) && s.contains("TransferNumber")) {
            String result = Utils.extractResult(s.replace("\\", ""));
            loadRequests(result);
        } else
            Utils.showMessage(context, "لا توجد بيانات ");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids pdfMenuId and excelMenuId reach onContextItemSelected and from there
        // handleExportRequest.
        menu.setHeaderTitle("تصدير الكشف");
        menu.add(0, pdfMenuId, 0, "PDF");
        menu.add(0, excelMenuId, 0, "أكسل");

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every item is consumed here, so no other handler sees the selection.
        handleExportRequest(item.getItemId());
        return true;
    }

    @Override
    protected String getSheetKey() {
        return "fetch_account_sheet";
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    /**
     * request for GetTransferRequests with the fragment's arguments
     *
     * @return request text
     */
    @Override
    protected String callTransferService() {
        // The fragment's arguments become the parameters of the GetTransferRequests method call on
        // the form from transferForm.
        return RequestBuilder.build(context, 4, "", transferForm(), "", new MethodInfo("GetTransferRequests", arguments)).toString();
    }

    /**
     * the service form of the transfer requests, which the editing screen uses too
     */
    public static String transferForm() {
        // The form name gets the EBS prefix only when SessionManager.isEbs is true.
        return SessionManager.isEbs() ? "EBS.Transfers.frmAndroidTransferDeliveringRequests" :
                "Transfers.frmAndroidTransferDeliveringRequests";
    }

}
