/*
 * Shows the clients of a debt book as RecyclerView cards and lets the user delete, edit, inspect
 * or open each one. Each row's data comes from four parallel lists that share an index: row ids,
 * JSON record strings with name, phone, email and details keys, and first and last date strings.
 * Edits and deletes go straight to the SQLite table "entry" through DebtDbHelper. After each
 * change, loadEntries rereads the whole table into the static lists on MainNew and MainNew.adapter
 * is notified. Click listeners read the row index from the holder when clicked, not when bound, so
 * they follow a row that has since moved.
 */
package com.app.debtbook;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.list.DebtDbHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one client card per element of records; every lookup uses the same index across the four
 * lists given to the constructor.
 */
public class ClientListAdapter2 extends RecyclerView.Adapter {

    /**
     * Used for database helpers, toasts and the clipboard service; the dialogs instead take the
     * context of the clicked view.
     */
    private final Context context;
    /**
     * One JSON string per client, read with the keys name, phone, email and details. Its size is
     * the item count, so ids, firstDates and lastDates must be at least as long.
     */
    private final ArrayList records;
    /**
     * Row ids of table "entry", at the same index as records; used as the selection argument for
     * delete and update, and passed on to the debts screen.
     */
    private final ArrayList ids;
    /**
     * Per-row date text or null; under an Arabic default locale a non-null value must match
     * yyyy.MM.dd hh:mm a to be reformatted.
     */
    private final ArrayList firstDates;
    /**
     * Same shape and rules as firstDates, but for the last date of each row.
     */
    private final ArrayList lastDates;

    /**
     * Looks up the card's views once per inflated card, so binding a recycled card does not repeat
     * findViewById.
     */
    static class ClientViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, firstDateView, lastDateView, subtitleView;
        public ImageView deleteButton, editButton, detailsButton;
        public ClientViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.textView_client);
            firstDateView = view.findViewById(R.id.textView_firstdate);
            lastDateView = view.findViewById(R.id.textView_lastdate);
            deleteButton = view.findViewById(R.id.imageView_delbtn_cardview);
            detailsButton = view.findViewById(R.id.imageView_detailsbtn_cardview);
            editButton = view.findViewById(R.id.imageView_editbtn_cardview);
            subtitleView = view.findViewById(R.id.textView_phone); //phone
        }
    }

    /**
     * Stores the given lists themselves, so later changes the caller makes to them show up here at
     * the next notify.
     */
    ClientListAdapter2(Context context,
                             ArrayList ids,
                             ArrayList json,
                              ArrayList firstDates, ArrayList lastDates) {
        this.context = context;
        this.ids = ids;
        this.records = json;
        this.firstDates = firstDates;
        this.lastDates = lastDates;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Fills the card's text and sets four listeners. The position argument is not read; each
     * lookup calls holder.getAdapterPosition(), including those inside listeners when they fire.
     */
    public void bindItem(final ClientViewHolder holder, final int position) {
        JSONObject json;
        try {
            // The record string is parsed afresh on every bind; only its name is shown on the
            // card.
            json = new JSONObject((String) records.get(holder.getAdapterPosition()));
        } catch (JSONException err) {
            json = null;
            err.printStackTrace();
        }
        final String client = json.optString("name");
        holder.nameView.setText(client);
        // A null first date shows the FirstDate string resource instead of a date.
        if (firstDates.get(holder.getAdapterPosition()) != null) {
            // Only when the device language is Arabic is the stored text parsed and reformatted;
            // in any other language it is shown exactly as stored.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                String new_date_str = null;
                Locale arabic = new Locale("ar");
                // Parsing uses Locale.ENGLISH to match the stored English AM/PM markers. A second
                // format with the Arabic locale then writes the same instant using that locale's
                // symbols.
                SimpleDateFormat arabic_format = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
                try {
                    Date date = arabic_format.parse((String) firstDates.get(holder.getAdapterPosition()));
                    arabic_format = new SimpleDateFormat("yyyy.MM.dd hh:mm a", arabic);
                    if (date != null) {
                        new_date_str = arabic_format.format(date);
                    }
                } catch (ParseException e) {
                    // If parsing fails, new_date_str stays null, and that null is what the view is
                    // given.
                    e.printStackTrace();
                }
                holder.firstDateView.setText(new_date_str);
            } else {
                holder.firstDateView.setText((CharSequence) firstDates.get(holder.getAdapterPosition()));
            }
        } else {
            holder.firstDateView.setText(R.string.FirstDate);
        }
        // Same steps as for the first date, except that a null last date leaves the view empty
        // rather than showing a resource string.
        if (lastDates.get(holder.getAdapterPosition()) != null) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                String new_date_str = null;
                Locale arabic = new Locale("ar");
                SimpleDateFormat arabic_format = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
                try {
                    Date date = arabic_format.parse((String) lastDates.get(holder.getAdapterPosition()));
                    arabic_format = new SimpleDateFormat("yyyy.MM.dd hh:mm a", arabic);
                    if (date != null) {
                        new_date_str = arabic_format.format(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.lastDateView.setText(new_date_str);
            } else {
                holder.lastDateView.setText((CharSequence) lastDates.get(holder.getAdapterPosition()));
            }
        } else {
            holder.lastDateView.setText("");
        }
        // Deleting asks for confirmation first; choosing no only cancels the dialog and touches
        // nothing.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(view.getContext());
                dialog.setTitle(R.string.yon_dialog_title);
                dialog.setMessage(R.string.client_del_dialog);
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DebtDbHelper helper = new DebtDbHelper(context);
                        SQLiteDatabase database = helper.getReadableDatabase();
                        // The id is read at confirmation time, so it belongs to the row the card
                        // shows at that moment.
                        database.delete("entry", "_id LIKE ?", new String[]{String.valueOf(ids.get(holder.getAdapterPosition()))});
                        database.close();
                        // The table is reread into MainNew's lists before MainNew.adapter is
                        // notified, so the refreshed list no longer has the deleted row.
                        loadEntries();
                        MainNew.adapter.notifyDataSetChanged();
                        MainNew.recyclerView.invalidate();
                        // Clears the search text and collapses the first menu item, so the full
                        // refreshed list shows instead of a filtered one.
                        MainNew.searchView.setQuery("", false);
                        MainNew.optionsMenu.getItem(0).collapseActionView();
                        Toast toast = Toast.makeText(context, R.string.client_deleted, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                    }
                });
                dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
        // Editing opens a form filled from the stored record. A phone, email or details value of
        // "NODATA" shows as an empty field.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
                builder.setTitle(R.string.client_edit_dialog);
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(view.getContext());
                View dialogView = layoutInflaterAndroid.inflate(R.layout.layout_edit_dialog, view.findViewById(android.R.id.content), false);
                final EditText inputName = dialogView.findViewById(R.id.editText_edit_name);
                final EditText inputPhone = dialogView.findViewById(R.id.editText_edit_phone);
                final EditText inputEmail = dialogView.findViewById(R.id.editText_edit_email);
                final EditText inputDetails = dialogView.findViewById(R.id.editText_edit_details);
                final Button saveBtn = dialogView.findViewById(R.id.button_save_editDialog);
                final Button cancelBtn = dialogView.findViewById(R.id.button_cancel_editDialog);
                inputName.setTextColor(Color.parseColor("#000000"));
                inputPhone.setTextColor(Color.parseColor("#000000"));
                inputEmail.setTextColor(Color.parseColor("#000000"));
                inputDetails.setTextColor(Color.parseColor("#000000"));
                JSONObject json;
                try {
                    json = new JSONObject((String) records.get(holder.getAdapterPosition()));
                } catch (JSONException err) {
                    json = null;
                    err.printStackTrace();
                }
                // client keeps the name as it was before editing; the duplicate check on save
                // compares against it so a client may keep its own name.
                final String client = json.optString("name");
                inputName.setText(client);
                String phone = json.optString("phone");
                if (!phone.equals("NODATA")) {
                    inputPhone.setText(phone);
                } else {
                    inputPhone.setText("");
                }
                String email = json.optString("email");
                if (!email.equals("NODATA")) {
                    inputEmail.setText(email);
                } else {
                    inputEmail.setText("");
                }
                String details = json.optString("details");
                if (!details.equals("NODATA")) {
                    inputDetails.setText(details);
                } else {
                    inputDetails.setText("");
                }
                inputName.requestFocus();
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // These are set after show, so only the save and cancel buttons close the dialog,
                // not the back key or a touch outside it.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String cur_name = inputName.getText().toString();
                        String new_phone = inputPhone.getText().toString();
                        String new_email = inputEmail.getText().toString();
                        String new_details = inputDetails.getText().toString();
                        // A name made only of spaces counts as empty; the toast shows and the
                        // dialog stays open for correction.
                        if (cur_name.trim().equals("")) {
                            Toast toast = Toast.makeText(context, R.string.client_empty_name, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        // Normalized names of all other clients, to reject duplicates
                        ArrayList<String> otherNames = new ArrayList<String>();
                        // Collects normalized names (lowercased, spaces removed) of every record
                        // whose normalized name differs from the original name. Example: when
                        // editing "John Smith" with one other record "Ann Lee", the list is
                        // ["annlee"]. Typing "ann lee" normalizes to "annlee" and is rejected,
                        // while "JOHN SMITH" normalizes to "johnsmith", is not in the list, and is
                        // accepted.
                        for (int i = 0; i < records.size(); i++) {
                            JSONObject json;
                            try {
                                json = new JSONObject((String) records.get(i));
                            } catch (JSONException err) {
                                json = null;
                                err.printStackTrace();
                            }
                            String name = json.optString("name");
                            if (!(name.toLowerCase().replaceAll(" ", ""))
                                    .equals
                                            (client.toLowerCase().replaceAll(" ", ""))) {
                                otherNames.add((name.toLowerCase().replaceAll(" ", "")));
                            }
                        }
                        // The typed name is normalized the same way, so names that differ only in
                        // case or spacing count as duplicates.
                        if (otherNames.contains((cur_name.toLowerCase().replaceAll(" ", "")))) {
                            Toast toast = Toast.makeText(context, R.string.client_exists_error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        // The dialog closes and the success toast shows before the database write.
                        alertDialog.dismiss();
                        Toast toast = Toast.makeText(context, R.string.client_edit_success, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Rebuilds the record from the form. Empty fields are stored as empty
                        // strings, not "NODATA"; every reader here treats both as empty.
                        JSONObject edit_json = new JSONObject();
                        try {
                            edit_json.put("name", cur_name);
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                        try {
                            edit_json.put("phone", new_phone);
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                        try {
                            edit_json.put("email", new_email);
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                        try {
                            edit_json.put("details", new_details);
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                        DebtDbHelper helper = new DebtDbHelper(context);
                        SQLiteDatabase database = helper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        // The whole JSON record is written to the column called "name";
                        // loadEntries reads that same column back as the record string.
                        values.put("name", String.valueOf(edit_json));
                        database.update("entry", values, "_id LIKE ?", new String[]{String.valueOf(ids.get(holder.getAdapterPosition()))});
                        database.close();
                        // Reloading before notifying lets MainNew.adapter show the edited record.
                        loadEntries();
                        MainNew.adapter.notifyDataSetChanged();
                        MainNew.recyclerView.invalidate();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Cancel closes the form without writing anything.
                        alertDialog.cancel();
                    }
                });
            }
        });
        // Details shows the same four fields read-only, with a copy button beside each.
        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(R.string.client_details_dialog);
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(v.getContext());
                View dialogView = layoutInflaterAndroid.inflate(R.layout.layout_details_dialog, v.findViewById(android.R.id.content), false);
                final EditText inputName = dialogView.findViewById(R.id.editText_edit_name);
                final EditText inputPhone = dialogView.findViewById(R.id.editText_edit_phone);
                final EditText inputEmail = dialogView.findViewById(R.id.editText_edit_email);
                final EditText inputDetails = dialogView.findViewById(R.id.editText_edit_details);
                ImageView copyNameBtn = dialogView.findViewById(R.id.imageView_edit_nameCopy);
                ImageView copyPhoneBtn = dialogView.findViewById(R.id.imageView_edit_phoneCopy);
                ImageView copyEmailBtn = dialogView.findViewById(R.id.imageView_edit_emailCopy);
                ImageView copyDetailsBtn = dialogView.findViewById(R.id.imageView_edit_detailsCopy);
                final Button okBtn = dialogView.findViewById(R.id.button_save_detailsDialog);
                final Button cancelBtn = dialogView.findViewById(R.id.button_cancel_detailsDialog);
                copyNameBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String text = inputName.getText().toString();
                        // Copies the field's current text as plain text with no label.
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, text);
                        // With no clipboard service, the copy is skipped and no toast appears.
                        if (clipboard == null) return;
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(context, R.string.copy_client_name, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                copyPhoneBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String text = inputPhone.getText().toString();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, text);
                        if (clipboard == null) return;
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(context, R.string.copy_client_phone, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                copyEmailBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String text = inputEmail.getText().toString();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, text);
                        if (clipboard == null) return;
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(context, R.string.copy_client_email, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                copyDetailsBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String text = inputDetails.getText().toString();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, text);
                        if (clipboard == null) return;
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(context, R.string.copy_client_details, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
                // Disabled and non-focusable so none of the fields can be changed; the black text
                // color set after this keeps them readable.
                inputName.setEnabled(false);
                inputName.setFocusable(false);
                inputPhone.setEnabled(false);
                inputPhone.setFocusable(false);
                inputEmail.setEnabled(false);
                inputEmail.setFocusable(false);
                inputDetails.setEnabled(false);
                inputDetails.setFocusable(false);
                inputName.setTextColor(Color.parseColor("#000000"));
                inputPhone.setTextColor(Color.parseColor("#000000"));
                inputEmail.setTextColor(Color.parseColor("#000000"));
                inputDetails.setTextColor(Color.parseColor("#000000"));
                JSONObject json;
                try {
                    // Fields are filled with the same "NODATA"-to-empty rule as the edit form.
                    json = new JSONObject((String) records.get(holder.getAdapterPosition()));
                } catch (JSONException err) {
                    json = null;
                    err.printStackTrace();
                }
                final String client = json.optString("name");
                inputName.setText(client);
                String phone = json.optString("phone");
                if (!phone.equals("NODATA")) {
                    inputPhone.setText(phone);
                } else {
                    inputPhone.setText("");
                }
                String email = json.optString("email");
                if (!email.equals("NODATA")) {
                    inputEmail.setText(email);
                } else {
                    inputEmail.setText("");
                }
                String details = json.optString("details");
                if (!details.equals("NODATA")) {
                    inputDetails.setText(details);
                } else {
                    inputDetails.setText("");
                }
                inputName.requestFocus();
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                // OK and cancel both just close the dialog; nothing is saved from this view.
                okBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
            }
        });
        // Tapping the card itself opens DebtOfClientNew for this client.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JSONObject json;
                try {
                    json = new JSONObject((String) records.get(holder.getAdapterPosition()));
                } catch (JSONException err) {
                    json = null;
                    err.printStackTrace();
                }
                final String client = json.optString("name");
                String phone = json.optString("phone");
                String new_phone;
                // "NODATA" becomes an empty string before it is passed on; email gets the same
                // treatment below.
                if (!phone.equals("NODATA")) {
                    new_phone = phone;
                } else {
                    new_phone = "";
                }
                String email = json.optString("email");
                String new_email;
                if (!email.equals("NODATA")) {
                    new_email = email;
                } else {
                    new_email = "";
                }
                final Intent debtsIntent = new Intent(v.getContext(), DebtOfClientNew.class);
                // The id travels under "_ID" through the Serializable form of putExtra. Name,
                // phone and email follow under their own keys; details are not passed.
                debtsIntent.putExtra("_ID", (Serializable) ids.get(holder.getAdapterPosition()));
                debtsIntent.putExtra("_NAME", client);
                debtsIntent.putExtra("_PHONE", new_phone);
                debtsIntent.putExtra("_EMAIL", new_email);
                v.getContext().startActivity(debtsIntent);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates ClientViewHolder instances only.
        bindItem((ClientViewHolder) holder, position);
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_item, parent, false);
        return new ClientViewHolder(view);
    }

    /**
     * Replaces the contents of MainNew's four static lists with every row of "entry", in cursor
     * order, so index i in each list describes the same row.
     */
    private void loadEntries() {
        DebtDbHelper helper = new DebtDbHelper(context);
        SQLiteDatabase database = helper.getReadableDatabase();
        // Null projection and selection return every column of every row.
        Cursor c = database.query("entry", null, null, null, null, null, null);
        if (!MainNew.entryIds.isEmpty()) {
            MainNew.entryIds.clear();
        }
        if (!MainNew.entryJsons.isEmpty()) {
            MainNew.entryJsons.clear();
        }
        if (!MainNew.entryFirstDates.isEmpty()) {
            MainNew.entryFirstDates.clear();
        }
        if (!MainNew.entryLastDates.isEmpty()) {
            MainNew.entryLastDates.clear();
        }
        // Walks the cursor from the first row. On an empty table, isAfterLast is already true and
        // the four lists stay empty.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            MainNew.entryIds.add(c.getInt(c.getColumnIndex("_id")));
            // The "name" column holds the full JSON record string, matching what the edit save
            // writes.
            MainNew.entryJsons.add(c.getString(c.getColumnIndex("name")));
            MainNew.entryFirstDates.add(c.getString(c.getColumnIndex("firstdate")));
            MainNew.entryLastDates.add(c.getString(c.getColumnIndex("lastdate")));
            c.moveToNext();
        }
        // The cursor and database close only after all rows have been copied into the lists.
        c.close();
        database.close();
    }
}
