/*
 * Shows the debts of one entry as rows in a RecyclerView and lets the user share, delete or edit
 * each row. The debts are stored as a JSON array in the "debts" column of the "entry" row whose
 * _id matches entryId. The items list holds one JSON object string per row, and debtsArray holds
 * the array last read back from the database. bindRow parses a row, fills its views and attaches
 * click listeners. Delete and edit write a new array to the column, read it back into items, and
 * then ask the adapter and list held in DebtOfClientNew's static fields to redraw.
 */
package com.app.debtbook;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.list.DebtDbHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw Adapter type, so onBindViewHolder has to cast its holder to DebtViewHolder
 * before binding.
 */
public class DebtAdapter extends RecyclerView.Adapter {

    /**
     * Identifies the entry row that every query and update here touches. It is passed as a string
     * to "_id LIKE ?".
     */
    int entryId;
    private final Context context;
    /**
     * Keeps the list object the caller passed in. loadDebts and the delete handler clear and
     * refill it in place, so the caller sees the same contents. Each element is the JSON text of
     * one debt, and getItemCount returns the size of this list.
     */
    private final ArrayList items;
    /**
     * Replaced only when a matching row has a non-null "debts" value; otherwise it keeps the array
     * it held before, and that array is copied into items again.
     */
    JSONArray debtsArray = new JSONArray();

    DebtAdapter(Context context, ArrayList items, int entryId) {
        this.context = context;
        this.items = items;
        this.entryId = entryId;
    }

    /**
     * Caches the row's child views once per inflated row, so bindRow does not look them up again
     * each time a row is rebound.
     */
    static class DebtViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        ImageView typeIcon;
        TextView amountText;
        TextView currencyText;
        ImageView editButton;
        ImageView deleteButton;
        ImageView shareButton;
        TextView dateText;
        TextView commentText;

        public DebtViewHolder(View view) {
            super(view);
            typeText = view.findViewById(R.id.living_object_debtbook_row_difference_text);
            typeIcon = view.findViewById(R.id.living_object_debtbook_row__icon);
            amountText = view.findViewById(R.id.living_object_debtbook_row_amount);
            currencyText = view.findViewById(R.id.living_object_debtbook_row_amount_currency);
            dateText = view.findViewById(R.id.living_object_debtbook_row_date);
            shareButton = view.findViewById(R.id.living_object_debtbook_row_share_button);
            deleteButton = view.findViewById(R.id.living_object_debtbook_row_delete_button);
            commentText = view.findViewById(R.id.living_object_debtbook_row_comment);
            editButton = view.findViewById(R.id.living_object_debtbook_row_edit_button);
        }
    }

    @Override
    public DebtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because the RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.living_object_debtbook_entry_row_layout, parent, false);
        return new DebtViewHolder(v);
    }

    // Reloads the debts JSON array of this entry from the database into the list
    private void loadDebts() throws JSONException {
        // Opens a new helper on each call and closes both the cursor and the database before
        // returning. A JSONException from malformed stored text is thrown to the caller.
        DebtDbHelper databaseHelper = new DebtDbHelper(context);
        SQLiteDatabase readDb = databaseHelper.getReadableDatabase();
        // If more than one row matches, the loop keeps the last non-null "debts" value it reads.
        Cursor cursor = readDb.query("entry", new String[]{"debts"}, "_id LIKE ?", new String[]{String.valueOf(entryId)}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor.getString(cursor.getColumnIndex("debts")) != null) {
                debtsArray = new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
            }
            cursor.moveToNext();
        }
        // Clears items first so that reloading replaces the rows instead of appending to them.
        // getString turns each array element back into text, so object elements come back as their
        // JSON text.
        if (!items.isEmpty()) {
            items.clear();
        }
        if (debtsArray != null) {
            for (int i = 0; i < debtsArray.length(); i++) {
                items.add(debtsArray.getString(i));
            }
        }
        cursor.close();
        readDb.close();
    }

    /**
     * Reads the row at the holder's current adapter position, not the position argument. Every
     * field is read with optString, which returns "" for a missing key, so a missing field lands
     * in the else branch below. For example, a debt with no "actiond" shows as given, and one with
     * no "currency" shows "€".
     */
    public void bindRow(final DebtViewHolder holder, int position) {
        // An entry that is not JSON shows as one without keys.
        JSONObject debt = new JSONObject();
        try {
            debt = new JSONObject((String) items.get(holder.getAdapterPosition()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String action = debt.optString("actiond");
        // "WITHDRAW" is shown as received, with a red label and a minus icon. Any other value,
        // including the "DEPOSIT" that the edit dialog writes, is shown as given, in green with a
        // plus icon.
        if (action.equals("WITHDRAW")) {
            holder.typeText.setText(R.string.client_add_dialog_recieved);
            holder.typeIcon.setImageResource(R.drawable.bth_minus_24);
            holder.typeText.setTextColor(context.getResources().getColor(R.color.light_red));
        } else {
            holder.typeText.setText(R.string.client_add_dialog_given);
            holder.typeIcon.setImageResource(R.drawable.ic_plus_24);
            holder.typeText.setTextColor(context.getResources().getColor(R.color.dark_green));
        }

        String amount = debt.optString("debttext");
        // The first pattern takes an optional sign, optional digits, an optional dot, then at
        // least one digit, such as "12", "-3.5" or ".5". The second takes digits with a trailing
        // dot, such as "7.". An empty string matches neither pattern and goes to the error branch.
        if (amount.matches("[-+]?[0-9]*\\.?[0-9]+") || amount.matches("[-+]?[0-9]+\\.")) {
            // en-US is fixed so the display always uses "." for decimals and "," for grouping,
            // e.g. 1234.567 shows as "1,234.57". The edit dialog starts from the stored amount.
            NumberFormat decimalFormat = NumberFormat.getNumberInstance(new Locale("en", "US"));
            decimalFormat.setMaximumFractionDigits(2); //Rundet auf Zwei Kommastellen
            holder.amountText.setText(decimalFormat.format(Double.parseDouble(amount)));
            // Uses ARGB black with alpha 0x8A for a valid amount, in contrast to the red used for
            // an invalid one.
            holder.amountText.setTextColor(0x8A000000);
        } else {
            // A stored amount that is not numeric is shown unchanged, above the empty-input error
            // text, in red.
            holder.amountText.setText(String.format("%s\n%s"
                    , amount, context.getResources().getString(R.string.entry_add_error_empty_debt_input)
            ));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.light_red));
        }

        String currency = debt.optString("currency");
        // "L.C." and "DOLLAR" are the only codes handled explicitly. Every other value, including
        // "EURO", shows the euro sign.
        if (currency.equals("L.C.")) {
            holder.currencyText.setText(R.string.client_add_dialog_settings_currency_lebanese);
        } else if (currency.equals("DOLLAR")) {
            holder.currencyText.setText("$");
        } else {
            holder.currencyText.setText("€");
        }

        String date = debt.optString("date");
        Locale locale = Locale.getDefault();
        // For an Arabic UI language, the stored date is parsed with the English-locale pattern and
        // reformatted with the same pattern under an Arabic locale. Stored dates use that English
        // pattern because the edit handler writes them with en-US. If parsing fails, dateConverted
        // stays null, and that null is what the date view receives.
        if (locale.getLanguage().equals("ar")) {
            Locale arabicLocale = new Locale("ar");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
            Date targetDate;
            String dateConverted = null;
            try {
                targetDate = sdf.parse(date);
                SimpleDateFormat arabicSDF = new SimpleDateFormat("yyyy.MM.dd hh:mm a", arabicLocale);
                if (targetDate != null) {
                    dateConverted = arabicSDF.format(targetDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.dateText.setText(dateConverted);
        } else {
            holder.dateText.setText(date);
        }

        String comment = debt.optString("comment");
        // "NODATA" marks a debt without a comment. It is shown as the no-comment text, and the
        // edit dialog turns it back into an empty field.
        if (!comment.equals("NODATA")) {
            holder.commentText.setText(comment);
        } else {
            holder.commentText.setText(R.string.living_object_no_comment_middle_text);
        }

        // Builds the shared text from what the views currently display rather than from the stored
        // JSON. It therefore carries the grouped amount, the currency symbol and, in Arabic, the
        // reformatted date.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredDifference = String.valueOf(holder.typeText.getText());
                String enteredAmount = String.valueOf(holder.amountText.getText());
                String enteredCurrency = String.valueOf(holder.currencyText.getText());
                String enteredDate = String.valueOf(holder.dateText.getText());
                String enteredComment = String.valueOf(holder.commentText.getText());

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareString = enteredDifference + "\n\n"
                        + enteredAmount + "  " + enteredCurrency + "\n\n"
                        + enteredDate + "\n\n"
                        + context.getResources().getString(R.string.client_add_dialog_theComment) + "\n\n"
                        + enteredComment + "\n\n"
                        + "###############";
                share.putExtra(Intent.EXTRA_TEXT, shareString);
                share.putExtra(Intent.EXTRA_SUBJECT, " ");
                context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.client_detail_share)));
            }
        });

        // Asks for confirmation first. Only the positive button changes the database; the negative
        // button cancels the dialog.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(view.getContext());
                alertDialog.setTitle(R.string.entry_objectDetail_deleteRow_alertDialogTitle)
                        .setMessage(R.string.entry_objectDetail_deleteRow_alertDialogMessage)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //Responsible for deleting a rows from json array in Database.

                                items.remove(holder.getAdapterPosition());
                                //In die Datenbank und danach neu abschöpfen und Array aufsetzen
                                DebtDbHelper databaseHelper = new DebtDbHelper(context);
                                // By this point the row has already been removed from items. The
                                // remaining strings are what get serialized and written back to
                                // the column.
                                SQLiteDatabase readDb = databaseHelper.getReadableDatabase();
                                String[] debts_database_column = new String[]{"debts"};
                                String[] entryId_database_value = new String[]{String.valueOf(entryId)};

                                // Builds the array from the remaining strings, so each debt is
                                // stored as a string element that holds its JSON text.
                                JSONArray itemsJsonArray = new JSONArray(items);
                                ContentValues cv = new ContentValues();
                                cv.put("debts", String.valueOf(itemsJsonArray));
                                // Writes through the database handle returned by
                                // getReadableDatabase; the same handle is used for the read-back
                                // below.
                                readDb.update("entry", cv, "_id LIKE ?", entryId_database_value);

                                // Reads back the value just written and rebuilds items from it, so
                                // the list mirrors what the column now holds.
                                Cursor cursor = readDb.query("entry", debts_database_column, "_id LIKE ?", entryId_database_value, null, null, null);
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    if (cursor.getString(cursor.getColumnIndex("debts")) != null) {
                                        try {
                                            debtsArray = new JSONArray(cursor.getString(cursor.getColumnIndex("debts")));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    cursor.moveToNext();
                                }
                                if (!items.isEmpty()) {
                                    items.clear();
                                }
                                if (debtsArray != null) {
                                    for (int i = 0; i < debtsArray.length(); i++) {
                                        try {
                                            items.add(debtsArray.getString(i));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                cursor.close();
                                readDb.close();

                                // Redraws through the adapter and list stored in DebtOfClientNew's
                                // static fields rather than calling this adapter's own notify
                                // methods.
                                DebtOfClientNew.debtAdapter.notifyDataSetChanged();
                                DebtOfClientNew.debtList.invalidate();

                                Toast toast = Toast.makeText(context, R.string.entry_successfully_deleted, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();
            }
        });

        // Pre-fills the dialog from the values bindRow parsed for this row: action, amount,
        // currency and comment. The stored date is kept so it can be reused when the user chooses
        // to keep it.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Locale englishLocale = new Locale("en", "US");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle(R.string.entry_objectDetail_editRow_editItemDialogTitle);
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
                View dialogView = layoutInflaterAndroid.inflate(R.layout.living_object_detail_add_edit_dialog, (ViewGroup) view.findViewById(android.R.id.content), false);
                final EditText amountEdit = dialogView.findViewById(R.id.living_object_detail_add_dialog_amount_text);
                final EditText commentEdit = dialogView.findViewById(R.id.living_object_detail_add_dialog_comment_text);
                // Limits the amount keyboard to digits and a decimal point. Only an empty string
                // and a lone "." are rejected on submit.
                amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                Button buttonSubmit = dialogView.findViewById(R.id.living_object_detail_add_dialog_send_button);
                Button buttonCancel = dialogView.findViewById(R.id.living_object_detail_add_dialog_cancle_button);
                final RadioButton recievedRadioButton = dialogView.findViewById(R.id.living_object_detail_add_dialog_recieved_button);
                final RadioButton givenRadioButton = dialogView.findViewById(R.id.living_object_detail_add_dialog_given_button);
                final RadioButton lebaneseRadioButton = dialogView.findViewById(R.id.living_object_detail_add_dialog_currency_lebanese_radio_button);
                final RadioButton dollarRadioButton = dialogView.findViewById(R.id.living_object_detail_add_dialog_currency_dollar_radio_button);
                final RadioButton euroRadioButton = dialogView.findViewById(R.id.living_object_detail_add_dialog_currency_euro_radio_button);
                final RadioButton keepDateButton = dialogView.findViewById(R.id.living_object_detail_add_dialog_keep_date_button);
                final RadioButton updateDateButton = dialogView.findViewById(R.id.living_object_detail_add_dialog_update_date_button);
                //Check selected action
                if (action.equals("WITHDRAW")) {
                    recievedRadioButton.setChecked(true);
                } else {
                    givenRadioButton.setChecked(true);
                }
                //Fill everything in
                amountEdit.setText(amount);
                //Fill the right currency
                if (currency.equals("L.C.")) {
                    lebaneseRadioButton.setChecked(true);
                } else if (currency.equals("DOLLAR")) {
                    dollarRadioButton.setChecked(true);
                } else {
                    euroRadioButton.setChecked(true);
                }

                // Maps the "NODATA" marker to an empty field, so the marker never shows up as
                // editable text.
                if (!comment.equals("NODATA")) {
                    commentEdit.setText(comment);
                } else {
                    commentEdit.setText("");
                }

                dialogBuilder.setView(dialogView);
                final AlertDialog debtDialog = dialogBuilder.create();
                debtDialog.show();
                // Turning off cancel and outside-touch dismissal means the dialog closes only
                // through the submit and cancel buttons.
                debtDialog.setCancelable(false);
                debtDialog.setCanceledOnTouchOutside(false);

                buttonSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String date2;
                        boolean keepDate;
                        // If the date is kept, the stored string is reused unchanged. Otherwise
                        // the current time is formatted with the en-US pattern that stored dates
                        // use, so the Arabic branch of bindRow can still parse it.
                        if (keepDateButton.isChecked()) {
                            keepDate = true;
                        } else {
                            keepDate = false;
                        }

                        if (keepDate) {
                            date2 = date;
                        } else {
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd hh:mm a", englishLocale);
                            date2 = sdf.format(cal.getTime());
                        }
                        final String editAmountString = amountEdit.getText().toString();
                        // An empty or "." amount, after trimming, shows an error toast and leaves
                        // the dialog open for correction. Any other text is saved as typed, so
                        // "5." is stored and later matches the second display pattern.
                        if (editAmountString.trim().equals("") || editAmountString.trim().equals(".")) {
                            Toast toast = Toast.makeText(context, R.string.client_add_dialog_error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // Closes the dialog and shows the success toast before any database
                            // write takes place.
                            debtDialog.dismiss();
                            Toast toast = Toast.makeText(context, R.string.entry_successfully_edited, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            String choosenDifference;
                            // Maps the radio buttons back to the stored codes: received becomes
                            // "WITHDRAW", and given becomes "DEPOSIT".
                            if (recievedRadioButton.isChecked()) {
                                choosenDifference = "WITHDRAW";
                            } else {
                                choosenDifference = "DEPOSIT";
                            }
                            //Check selected currency
                            String choosenCurrency;
                            // Euro is the fallback, so "EURO" is written whenever neither of the
                            // other two currency buttons is checked.
                            if (lebaneseRadioButton.isChecked()) {
                                choosenCurrency = "L.C.";
                            } else if (dollarRadioButton.isChecked()) {
                                choosenCurrency = "DOLLAR";
                            } else {
                                choosenCurrency = "EURO";
                            }
                            //Check comment
                            final String comment;
                            // An empty comment field is stored as "NODATA", which bindRow
                            // recognizes as no comment.
                            if (!commentEdit.getText().toString().equals("")) { //Falls Kommentar eingetragen wurde
                                comment = commentEdit.getText().toString();
                            } else {
                                comment = "NODATA";
                            }
                            //Hier die Entry aktualisieren
                            final JSONObject dataObj = new JSONObject();
                            // Each put has its own try, so a failure on one key is logged and the
                            // remaining keys are still set.
                            try {
                                dataObj.put("actiond", choosenDifference);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                dataObj.put("debttext", editAmountString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                dataObj.put("currency", choosenCurrency);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                dataObj.put("date", date2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                dataObj.put("comment", comment);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final JSONArray editedDebts = new JSONArray();
                            // Copies every other row's string unchanged and puts dataObj at the
                            // edited row's adapter position, keeping the order. For example, with
                            // three rows and the middle one edited, the result is [items 0,
                            // dataObj, items 2]. Unlike the other elements, the edited row goes in
                            // as a JSON object.
                            for (int i = 0; i < DebtAdapter.this.items.size(); i++) {
                                if (i != holder.getAdapterPosition()) {
                                    editedDebts.put(items.get(i));
                                } else {
                                    editedDebts.put(dataObj);
                                }
                            }
                            DebtDbHelper databaseHelper = new DebtDbHelper(context);
                            SQLiteDatabase writeDb = databaseHelper.getWritableDatabase();
                            ContentValues cv = new ContentValues();
                            cv.put("debts", String.valueOf(editedDebts));
                            String[] entryId_database_values = {String.valueOf(entryId)};
                            // Replaces the whole "debts" value with the rebuilt array.
                            writeDb.update("entry", cv, "_id LIKE ?", entryId_database_values);
                            // Letztes Datum ändern; a kept date is an older one, so it moves
                            // no last date.

                            if (items.isEmpty()) {
                                // When items is empty, firstdate and lastdate are both set to the
                                // chosen date.
                                ContentValues cv2 = new ContentValues();
                                cv2.put("firstdate", date2);
                                cv2.put("lastdate", date2);
                                writeDb.update("entry", cv2, "_id LIKE ?", entryId_database_values);
                            } else if (!keepDate) {
                                // A fresh date is the newest one, so it becomes the entry's
                                // lastdate.
                                ContentValues cv1 = new ContentValues();
                                cv1.put("lastdate", date2);
                                writeDb.update("entry", cv1, "_id LIKE ?", entryId_database_values);
                            }
                            writeDb.close();

                            try {
                                // Reloads the stored array into items so the rows reflect the
                                // saved edit. A parse failure is logged, and the list keeps
                                // whatever loadDebts managed to load.
                                loadDebts();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DebtOfClientNew.debtAdapter.notifyDataSetChanged();
                            DebtOfClientNew.debtList.invalidate();
                        }
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        debtDialog.cancel();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the shared items list, so the row count follows every clear and refill done by
        // loadDebts and the delete handler.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DebtViewHolder instances.
        bindRow((DebtViewHolder) holder, position);
    }
}
