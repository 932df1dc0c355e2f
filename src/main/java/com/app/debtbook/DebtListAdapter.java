/*
 * Backs the grid of one client's debt records. Each row splits a ",,,,,"-separated record into
 * type, amount, account, date and optional comment, shows those fields, and adds delete and share
 * buttons. The client is the entry of InsertClientName.clientNames at
 * InsertClientName.selectedIndex, and its lower-cased, space-stripped name names the preferences
 * file that holds the records under the keys "0", "1" and so on. Deleting removes the row from the
 * static DebtOfClient.debtRows, rewrites the file with saveDebts, reads it back with loadDebts,
 * and then refreshes DebtOfClient's adapter and grid. Sharing builds a plain-text summary of the
 * record and offers it through an ACTION_SEND chooser.
 */
package com.app.debtbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DebtListAdapter extends BaseAdapter {
    final Context context;
    /**
     * Raw list of record strings given by DebtOfClient; rows are drawn from it, while deletion
     * edits DebtOfClient.debtRows.
     */
    final ArrayList debts;
    SharedPreferences.Editor editor;

    DebtListAdapter(DebtOfClient context , ArrayList desc) {
        debts = desc;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reads keys "0" up to size-1, so the records come back in stored order; a missing key adds
     * the string "0".
     */
    private void loadDebts() {
        if (!DebtOfClient.debtRows.isEmpty()){
            DebtOfClient.debtRows.clear();
        }
        SharedPreferences prefs =
                context.getSharedPreferences(
                        InsertClientName.clientNames.get(InsertClientName.selectedIndex).toLowerCase().replaceAll(" ",""), 0);
        for (int i =0; i < prefs.getAll().size(); i++) {
            DebtOfClient.debtRows.add(prefs.getString(String.valueOf(i), String.valueOf(0)));
        }
    }
    private void saveDebts() {
        // The file name is built from the selected client name exactly as in loadDebts, so both
        // methods act on the same file.
        editor = context.getSharedPreferences(
                InsertClientName.clientNames.get(InsertClientName.selectedIndex).toLowerCase().replaceAll(" ","")
                ,0).edit();
        // Clearing before writing renumbers the records from 0: deleting the second of three
        // records stores the old first under "0" and the old third under "1", and no stale "2" is
        // left.
        editor.clear().apply();
        for (int i =0; i < DebtOfClient.debtRows.size(); i++) {
            editor.putString(String.valueOf(i), DebtOfClient.debtRows.get(i));
            editor.commit();
        }
    }
    @Override
    public int getCount() {
        return debts.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class DebtHolder {
        TextView title;
        TextView amount;
        TextView accounts;
        TextView date;
        TextView desc;
        ImageView del;
        ImageView check;
        ImageView share;

    }

    private LayoutInflater inflater = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        final DebtHolder holder = new DebtHolder();

        // Formats amounts with US grouping and at most two decimal places, so "1234.567" is shown
        // as "1,234.57".
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("en", "US"));
        nf.setMaximumFractionDigits(2);

        if (convertView == null)
            rowView = inflater.inflate(R.layout.debt_item, parent, false);
        else
            rowView = convertView;

        holder.title = rowView.findViewById(R.id.type_debt);
        holder.check = rowView.findViewById(R.id.icon_type);
        holder.amount = rowView.findViewById(R.id.amount);
        holder.accounts = rowView.findViewById(R.id.account);
        holder.date = rowView.findViewById(R.id.date_cell);
        holder.share = rowView.findViewById(R.id.share_debt);
        holder.del = rowView.findViewById(R.id.remove);
        holder.desc = rowView.findViewById(R.id.desc_cell);



        // When the list is empty the row is returned without text or listeners set.
        if (!debts.isEmpty()) {

            // Record fields: type, amount, account, date, optional comment
            String [] splited_debt = ((String)debts.get(position)).split(",,,,,");


            // Any type other than "Withdraw" is shown as a deposit.
            if(splited_debt[0].equals("Withdraw")){
                holder.title.setText(R.string.withdraw);
                holder.check.setImageResource(R.drawable.ic_withdraw);
                holder.title.setTextColor(context.getResources().getColor(R.color.colorRed));
            }
            else {
                holder.title.setText(R.string.deposite);
                holder.check.setImageResource(R.drawable.ic_deposite);
                holder.title.setTextColor(context.getResources().getColor(R.color.colorGreen));
            }

            // Accepts an optional sign and digits with an optional fraction, such as "12", "-3.5"
            // or ".5", or digits followed by a trailing dot, such as "7."; any other text is shown
            // as stored, in red, with a request for a valid number.
            if (splited_debt[1].matches("[-+]?[0-9]*\\.?[0-9]+") || splited_debt[1].matches("[-+]?[0-9]+\\.")) {
                String val = nf.format(Double.parseDouble(splited_debt[1]));

                holder.amount.setText(val);
                holder.amount.setTextColor(0x8A000000);
            } else {
                holder.amount.setText(splited_debt[1] + "\n" + context.getResources().getString(R.string.insert_valid_number));
                holder.amount.setTextColor(context.getResources().getColor(R.color.colorRed));
            }

            // The stored marker "C.C." is replaced by the localized cash label, and other account
            // names are shown unchanged.
            if(splited_debt[2].equals("C.C.")){
                holder.accounts.setText(R.string.cashC);
            } else {
                holder.accounts.setText(splited_debt[2]);
            }

            String language = Locale.getDefault().getLanguage();
            // For Arabic, the stored English-format date is parsed and printed again in the Arabic
            // locale; if parsing fails, date_time stays null and the date view is left empty.
            if (language.equals("ar")) {

                Locale localeArabic = new Locale("ar");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", localeArabic);

                Date date1 = null;
                String date_time = null;

                try {
                    date1 = sdf1.parse(splited_debt[3]);
                    if (date1 != null) {
                        date_time = sdf2.format(date1);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                holder.date.setText(date_time);

            } else {

                holder.date.setText(splited_debt[3]);

            }



            // Older or shorter records may have no fifth field, so the length is checked before it
            // is read; the marker "#@!NoComment!@#" or a single space also counts as no comment.
            boolean nextExist = splited_debt.length > 4;
            if (nextExist && !splited_debt[4].equals("" + "#@!NoComment!@#") && !splited_debt[4].equals(" ")) {
                holder.desc.setText(splited_debt[4]);
            } else {
                holder.desc.setText(R.string.noDesc);
            }

            // The listener keeps this row's final position, so the confirm handler removes the
            // record that was tapped.
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle(R.string.action_deletee);
                    alertDialogBuilder.setMessage(R.string.want_to_delet);
                    alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Saves the first visible row so the scroll position can be restored
                            // after the grid reloads.
                            int offset = DebtOfClient.debtGrid.getFirstVisiblePosition();

                            // The position indexes DebtOfClient.debtRows, the list that saveDebts
                            // writes back to storage.
                            DebtOfClient.debtRows.remove(position);
                            saveDebts();

                            // Reading back from storage keeps debtRows in the same order as the
                            // renumbered keys.
                            loadDebts();

                            // The adapter is refreshed through DebtOfClient's static reference,
                            // and the grid then scrolls back to the saved row.
                            DebtOfClient.debtAdapter.notifyDataSetChanged();
                            DebtOfClient.debtGrid.invalidateViews();
                            DebtOfClient.debtGrid.setSelection(offset);

                            Toast toast = Toast.makeText(context, R.string.debtDeleted, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                }
            });



            holder.share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The share handler splits the record again and formats its fields the same
                    // way as the row, but as plain strings for the message.
                    NumberFormat nf2 = NumberFormat.getNumberInstance(new Locale("en", "US"));
                    nf2.setMaximumFractionDigits(2);

                    String []split = ((String) debts.get(position)).split(",,,,,");

                    String title;
                    String amount;
                    String account;
                    String date;
                    String desc;
                    // As in the row, any type other than "Withdraw" is labelled a deposit.
                    if(split[0].equals("Withdraw")){
                        title = context.getResources().getString(R.string.withdraw);
                    }
                    else {
                        title = context.getResources().getString(R.string.deposite);
                    }

                    // As in the row, an amount that is not a number is shared as stored.
                    if (split[1].matches("[-+]?[0-9]*\\.?[0-9]+") || split[1].matches("[-+]?[0-9]+\\.")) {
                        amount = nf2.format(Double.parseDouble(split[1]))  ;
                    } else {
                        amount = split[1];
                    }

                    // The "C.C." marker becomes the localized cash label here too.
                    if(split[2].equals("C.C.")){
                        account = context.getResources().getString(R.string.cashC);
                    }else{
                        account = split[2];
                    }
                    String language = Locale.getDefault().getLanguage();
                    if (language.equals("ar")) {

                        Locale localeArabic = new Locale("ar");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", localeArabic);

                        Date date1 = null;
                        String date_time = null;

                        try {
                            date1 = sdf1.parse(split[3]);
                            if (date1 != null) {
                                date_time = sdf2.format(date1);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // If the Arabic re-format fails, date_time is null, and string
                        // concatenation then puts the text "null" after the prefix.
                        date = context.getString(R.string.On) + " " + date_time ;

                        // Uses the same no-comment rule as the row: a missing fifth field, the
                        // marker, or a single space gives the no-description text.
                        desc = split.length > 4 && !split[4].equals("" + "#@!NoComment!@#") && !split[4].equals(" ") ? split[4] : context.getString(R.string.noDesc);

                    } else {

                        date = context.getString(R.string.On) + " " + split[3] ;


                        desc = split.length > 4 && !split[4].equals("" + "#@!NoComment!@#") && !split[4].equals(" ") ? split[4] : context.getString(R.string.noDesc);

                    }

                    String space = "\n\n";
                    String descLabel = context.getResources().getString(R.string.desc);
                    // The message lists the type, then the amount and account separated by two
                    // spaces, then the date, the description label and the description, each
                    // separated by a blank line and ending with a line of '#'.
                    String message = title + space + amount + "  " + account + space + date + space + descLabel + space + desc + space + "###############" ;
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    // The subject is a single space, so apps that read a subject get a blank one.
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT," ");
                    // Wraps the intent in a chooser titled with the shareTo string, so the user
                    // picks the target app each time.
                    context.startActivity(Intent.createChooser(shareIntent,context.getResources().getString(R.string.shareTo)));

                }
            });
        }


        return rowView;
    }


}
