/*
 * Reads every row of the "entry" table, turns each client's stored debt records into a one-page
 * PDF named after the client in the app's private "backup" folder, then lists that folder in a
 * grid and can share all of its files at once. onCreate must create the folder before loadEntries
 * runs, because buildDebtPdf writes into it. loadEntries fills the client fields and a list of
 * debt strings for one row, then hands them to buildDebtPdf, so both methods read the same
 * instance state row by row. The static name lists are cleared and refilled on each onCreate and
 * passed to the grid adapter.
 */
package com.app.debtbook;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.list.DebtListAdapter;
import app.list.DebtDbHelper;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePDF extends androidx.appcompat.app.AppCompatActivity{
    /**
     * Names of every file found in the backup folder after the PDFs are written; shareBackups
     * sends each of them, not only the ones made in this run.
     */
    static ArrayList<String> backupFileNames =  new ArrayList<>();
    /**
     * Names of the PDFs written during this onCreate; a client name that appears in two rows is
     * added twice.
     */
    static ArrayList<String> pdfFileNames =  new ArrayList<>();
    File backupDir;
    private BannerAdView bannerAd;
    JSONArray debts;
    /**
     * Fields of the row being processed, set by loadEntries just before buildDebtPdf reads them.
     */
    String clientName,clientPhone,clientDetails,clientEmail ;
    int maxLength=5000;
    int pageWidth = 500;
    private GridView backupGrid;
    DebtListAdapter gridAdapter;
    /**
     * Running totals per currency, reset at the start of each buildDebtPdf call so one client's
     * sums never carry into the next.
     */
    Double  balanceLc=0.0,balanceDollar=0.0,balanceEuro=0.0;
    ArrayList lines=new ArrayList<>();

    /**
     * Becomes 1 once any row has been read and stays so; it chooses the toast after loading and
     * decides whether sharing is allowed.
     */
    int entriesLoaded=0;
    /**
     * Converts the screen width from pixels to density-independent units for the banner size, e.g.
     * 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private int getScreenWidthDp() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float dpWidth  = outMetrics.widthPixels / density;
        return (int) dpWidth;
    }
    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }
    static ArrayList<String> cachedEntries = new ArrayList<>();
    /**
     * Reads each client row and writes its PDF in cursor order, then reports with a toast whether
     * any row was found at all.
     */
    private void loadEntries()
    {
        DebtDbHelper dbHelper =new DebtDbHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns, selection and ordering are all null, so every column of every row comes back in
        // the database's own order.
        Cursor cursor = db.query("entry", null, null, null,null, null, null);

        if (!cachedEntries.isEmpty()) {
            cachedEntries.clear();
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            // The "name" column holds a JSON object with name, phone, email and details; "debts"
            // holds a JSON array whose items are themselves JSON object strings.
            String information = cursor.getString(cursor.getColumnIndex("name"));
            String debt = cursor.getString(cursor.getColumnIndex("debts"));
            // Starts as an empty array so a row with no debts, or with debts that fail to parse,
            // still yields a PDF holding only the header and balance lines.
            debts = new JSONArray();
            if(debt!=null)
            {
                try {
                    debts=new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }



            JSONObject nameObj = null;
            try {
                nameObj = new JSONObject(information);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString returns an empty string for a missing key, so buildDebtPdf can compare
            // these fields without null checks.
            clientName = nameObj.optString("name");
            clientPhone = nameObj.optString("phone");
            clientEmail = nameObj.optString("email");
            clientDetails=nameObj.optString("details");
            entriesLoaded=1;

            if(debts!=null)
            {
                ArrayList<String> debtsList = new ArrayList<>();

                for (int i= 0; i < debts.length(); i++) {
                    try {
                        debtsList.add(debts.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Each row writes its PDF here before the cursor moves on; two clients with the
                // same name write the same file, the later one replacing the earlier.
                buildDebtPdf(debtsList);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        if(entriesLoaded==1) {
            Toast toast=Toast.makeText(this,getString(R.string.balance_backup_created),Toast.LENGTH_SHORT);
            toast.show();
        }
        else{
            Toast toast=Toast.makeText(this,getString(R.string.no_clients),Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Builds all text lines first (header, one block per debt, then per-currency balances) and
     * only then sizes a single page to fit them, so the line count decides the page height.
     */
    private void buildDebtPdf(ArrayList debtsList) {
        ArrayList<String> lines = new ArrayList<>();

        // hh is the 12-hour clock, paired with the a pattern for the AM/PM marker.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.getDefault());
        String dateTime=sdf.format(new Date());
        lines.add(getString(R.string.debt_created_on)+" "+dateTime);
        lines.add(getString(R.string.name_label)+": "+clientName);
        // "NODATA" marks a field the user left empty; the label is still printed so every PDF
        // keeps the same header layout.
        if(!clientPhone.equals("NODATA")) {
            lines.add(getString(R.string.client_phone_info)+ ": " + clientPhone);
        }
        else
        {
            lines.add(getString(R.string.client_phone_info)+ ": ");
        }
        if(!clientEmail.equals("NODATA")) {
            lines.add(getString(R.string.client_email_info)+ ": " + clientEmail);
        }
        else
        {
            lines.add(getString(R.string.client_email_info)+ ": ");
        }

        if(!clientDetails.equals("NODATA")) {
            lines.add(getString(R.string.information)+" " + clientDetails);
        }
        else
        {
            lines.add(""+getString(R.string.information));
        }
        lines.add("*********************");
        balanceLc=0.0;
        balanceDollar=0.0;
        balanceEuro=0.0;

        // Each parsed debt adds six lines: action, amount, currency, date, comment and a dotted
        // separator.
        for(int i=0;i<debtsList.size();i++)
        {
            JSONObject debtsObj = null;
            try {
                debtsObj=new JSONObject((String) debtsList.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
                // An entry that is not JSON has no amount to print, so it is left out.
                continue;
            }

            // Any value other than "WITHDRAW" is labelled as a deposit here, but the totals below
            // move only for exactly "WITHDRAW" or "DEPOSIT".
            String actionDebt=debtsObj.optString("actiond");
            if(actionDebt.equals("WITHDRAW")) {

                lines.add(getString(R.string.withdraw_label));
            }
            else
            {
                lines.add(getString(R.string.deposit_label) );
            }
            String debtText=debtsObj.optString("debttext");
            // The en-US formatter with at most two decimals turns 1234.567 into "1,234.57", with
            // comma grouping whatever the device language.
            NumberFormat formatter = NumberFormat.getNumberInstance(new Locale("en","US"));
            formatter.setMaximumFractionDigits(2);
            String amount2=formatter.format(Double.parseDouble(debtText));

            lines.add(amount2);
            String currency=debtsObj.optString("currency");
            // Any currency other than "L.C." or "DOLLAR" is shown as €, yet only "EURO" is added
            // to the euro total.
            if(currency.equals("L.C.")) {
                lines.add(getString(R.string.local_currancy));
            }
            else if(currency.equals("DOLLAR"))
            {
                lines.add("$");
            }
            else
            {
                lines.add("€");
            }
            String dateDebt=debtsObj.optString("date");
            // For an Arabic device language the stored date text is parsed with an English locale
            // and reformatted with an Arabic one; if parsing fails the added line stays null.
            if(Locale.getDefault().getLanguage().equals("ar")) {
                Locale arabicLocale = new Locale("ar");
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
                String result = null;
                try {
                    Date date = format.parse(dateDebt);
                    format = new SimpleDateFormat("yyyy.MM.dd hh:mm a", arabicLocale);
                    result = null;
                    if (date != null) {
                        result = format.format(date);
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                lines.add(result);
            }
            else {
                lines.add(dateDebt);
            }
            String commentDebt=debtsObj.optString("comment");
            if(!commentDebt.equals("NODATA")) {
                lines.add(commentDebt);
            }
            else
            {
                lines.add(getString(R.string.no_comment));
            }
            lines.add("..............");

            // Totals use the raw amount text, not the rounded display value; e.g. a deposit of 100
            // and a withdrawal of 150, both in "L.C.", leave balanceLc at -50.
            if(actionDebt.equals("WITHDRAW")&&currency.equals("L.C."))
            {
                balanceLc= balanceLc - Double.parseDouble(debtText);
            }
            if(actionDebt.equals("DEPOSIT")&&currency.equals("L.C."))
            {
                balanceLc=balanceLc+ Double.parseDouble(debtText);
            }
            if(actionDebt.equals("WITHDRAW")&&currency.equals("DOLLAR"))
            {
                balanceDollar= balanceDollar- Double.parseDouble(debtText);
            }
            if(actionDebt.equals("DEPOSIT")&&currency.equals("DOLLAR"))
            {
                balanceDollar=balanceDollar+ Double.parseDouble(debtText);
            }

            if(actionDebt.equals("WITHDRAW")&&currency.equals("EURO"))
            {
                balanceEuro= balanceEuro- Double.parseDouble(debtText);
            }
            if(actionDebt.equals("DEPOSIT")&&currency.equals("EURO"))
            {
                balanceEuro=balanceEuro+ Double.parseDouble(debtText);
            }
        }
        NumberFormat formatter = NumberFormat.getNumberInstance(new Locale("en","US"));
        formatter.setMaximumFractionDigits(2);
        String amount2=formatter.format(balanceLc);
        lines.add(getString(R.string.balance_bpdf_label)+" "+amount2+" "+getString(R.string.lc_label));
        // A positive total prints balance_after_string with the amount, a negative one
        // balance_before_string with its absolute value (-50 prints "50"), and zero prints
        // balance_equal.
        if(balanceLc>0)
        {
            lines.add(getString(R.string.balance_after_string)+" "+amount2+" "+getString(R.string.local_currancy));
        }
        else if(balanceLc<0)
        {
            amount2=formatter.format(Math.abs(balanceLc));
            lines.add(getString(R.string.balance_before_string)+ " "+ amount2+" "+getString(R.string.local_currancy));
        }
        else
        {
            lines.add(getString(R.string.balance_equal));
        }
        amount2=formatter.format(balanceDollar);
        lines.add(getString(R.string.balance_dpdf_label)+" "+amount2+" $");
        if(balanceDollar>0)
        {
            lines.add(getString(R.string.balance_after_string)+ " "+ amount2+" $");
        }
        else if(balanceDollar<0)
        {
            amount2=formatter.format(Math.abs(balanceDollar));
            lines.add(getString(R.string.balance_before_string)+ " "+ amount2+" $");
        }
        else
        {
            lines.add(getString(R.string.balance_equal));
        }
        amount2=formatter.format(balanceEuro);
        lines.add(getString(R.string.balance_epdf_label)+" "+amount2+" €");
        if(balanceEuro>0)
        {
            lines.add(getString(R.string.balance_after_string)+" "+amount2+" €");
        }
        else if(balanceEuro<0)
        {
            amount2=formatter.format(Math.abs(balanceEuro));
            lines.add(getString(R.string.balance_before_string)+ " "+amount2+" €");
        }
        else
        {
            lines.add(getString(R.string.balance_equal));
        }

        PdfDocument.PageInfo pageInfo=null;
        PdfDocument pdf = new PdfDocument();
        Canvas canvas = null;
        Paint paint = new Paint();

        // Page height is 20 points per line plus 100: 30 lines give 700, with the first baseline
        // at 70 and the last at 650, leaving 50 points below.
        pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, lines.size() * 20 + 100, 1).create();
        PdfDocument.Page page = pdf.startPage(pageInfo);
        canvas = page.getCanvas();
        int x =20;
        int y=0;

        // For Arabic the text is right-aligned 20 points from the right edge, i.e. x = 480 on the
        // 500-wide page.
        if(Locale.getDefault().getLanguage().equals("ar")) {
            x=canvas.getWidth() -20;
            paint.setTextAlign(Paint.Align.RIGHT);
        }
        else
        {
            paint.setTextAlign(Paint.Align.LEFT);
        }

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(15);
        paint.setColor(ContextCompat.getColor(this, R.color.black));
        y=50;
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        paint.setColor(ContextCompat.getColor(this, R.color.black));
        paint.setTextSize(15);

        for (String line : lines)
        {
            // y is raised by 20 before each draw, so the first line sits at 70; String.valueOf
            // turns a null line into the text "null".
            canvas.drawText(String.valueOf(line), x, y += 20, paint);
        }
        pdf.finishPage(page);

        FileOutputStream out = null;

        // The file name is the raw client name, so this overwrites any earlier PDF for the same
        // name.
        File file = new File(backupDir,clientName+".pdf");
        try {
            out = new FileOutputStream(file);
            pdf.writeTo(out);
            out.flush();
            out.close();
            // Only a written file counts as created.
            pdfFileNames.add(clientName+".pdf");
        } catch (IOException e) {
            // A failed write is only logged, and the name is then missing from pdfFileNames.
            e.printStackTrace();
        }
        // Releases the document whether or not the write succeeded.
        pdf.close();

    }
    /**
     * Builds content URIs through the app's FileProvider authority for every name in
     * backupFileNames and offers them together as PDFs in a chooser; any failure, including a file
     * the provider cannot map, ends in a toast.
     */
    private void shareBackups()
    {

        ArrayList<Uri> pdfUris  = new ArrayList<>();
        for(int i = 0 ; i < backupFileNames.size(); i++) {
            File backup = new File(getFilesDir()+File.separator+"backup" + File.separator + backupFileNames.get(i));
            Uri contentUri = FileProvider.getUriForFile(this, "com.app.debtbook.fileprovider", backup);
            pdfUris.add(contentUri);
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("application/pdf");
            String message = getString(R.string.balance_sbackup_label) + " " + getString(R.string.app_name) + " " + getString(R.string.sharing_msg_one) + " " + getString(R.string.sharing_msg_two) + "\n" + getString(R.string.sharing_msg_three);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.balance_sbackup_label) + " " + getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUris);
            startActivity(Intent.createChooser(shareIntent, "Share by"));
        }
        catch (Throwable t)
        {
            Toast.makeText(this , "Request failed try again: ", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Order matters: the folder is created, pdfFileNames is cleared and refilled by loadEntries,
     * then the folder is listed, so freshly written PDFs are in backupFileNames before the adapter
     * receives both lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pdf);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        bannerAd = findViewById(R.id.banner_ad);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.setAdSize(BannerAdSize.stickySize(this, getScreenWidthDp()));
        bannerAd.loadAd(adRequest);

        backupDir = new File(getFilesDir()+File.separator+"backup");
        backupGrid = (GridView) findViewById(R.id.backup_list);
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!backupDir.exists() && !backupDir.isDirectory()) {
            // create empty directory
            backupDir.mkdirs();
        }
        if(!pdfFileNames.isEmpty())
        {
            pdfFileNames.clear();
        }
        loadEntries();
        if(!backupFileNames.isEmpty())
        {
            backupFileNames.clear();
        }
        // Every file in the folder is listed, including files left from earlier runs.
        File listFile[] = backupDir.listFiles();
        for(int i=0;i<listFile.length;i++) {
            backupFileNames.add(listFile[i].getName());
            Log.d("CreatePDF", backupFileNames.get(i));
        }

        gridAdapter = new DebtListAdapter(this, backupFileNames,pdfFileNames);
        backupGrid.setAdapter(gridAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_backup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            // Sharing is offered only once loadEntries has found at least one row in this activity
            // instance.
            if(entriesLoaded==1)
            {
                shareBackups();
            }
            else
            {
                Toast toast=Toast.makeText(this,getString(R.string.no_clients),Toast.LENGTH_SHORT);
                toast.show();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
