/*
 * Backs the client name grid, where each row shows a client name, the dates of that client's first
 * and last stored debt records, a check icon and a delete button. Client names are kept in the
 * "PREFS_DEPTMAIN" preferences file under the keys "0", "1" and so on. Each client's records are
 * kept in a preferences file named after the lower-cased name with spaces removed, also under
 * index keys. getView reloads the bound client's records into the shared debts list before it
 * fills the row. Deleting rewrites the name file and refreshes the grid through static fields of
 * InsertClientName, and tapping a row records its index and opens DebtOfClient.
 */
package com.app.debtbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ClientListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Raw list of client name strings, one per row; getCount returns its size and getView casts
     * each entry to String.
     */
    private final ArrayList clients;
    /**
     * Set by getView before loadDebts runs, because loadDebts uses it to pick the name in
     * InsertClientName.clientNames; it holds the index of the row bound most recently.
     */
    private int position;
    /**
     * Records of the client bound most recently, cleared and refilled on every getView call.
     */
    private final ArrayList<String> debts = new ArrayList<>();
    /**
     * File key of the client chosen for deletion, written when the delete icon is tapped and read
     * by the dialog's confirm handler; for example "Ann Lee" becomes "annlee".
     */
    String clientKey;

    SharedPreferences.Editor editor;

    /**
     * The list is stored by reference, so changes the activity makes to it appear after
     * notifyDataSetChanged.
     */
    ClientListAdapter(InsertClientName context , ArrayList desc) {
        clients = desc;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    private void loadClientNames() {
        if (!InsertClientName.clientNames.isEmpty()){
            InsertClientName.clientNames.clear();
        }
        SharedPreferences depts_main = context.getSharedPreferences("PREFS_DEPTMAIN", 0);

        // Reads keys "0" up to size-1 in order, so the stored keys must run contiguously from 0; a
        // missing key adds the string "0".
        for (int i =0; i < depts_main.getAll().size(); i++) {
            InsertClientName.clientNames.add(depts_main.getString(String.valueOf(i), String.valueOf(0)));

        }

    }

    private void loadDebts() {
        if (!debts.isEmpty()){
            debts.clear();
        }
        SharedPreferences prefs =
                context.getSharedPreferences(InsertClientName.clientNames.get(position).toLowerCase().replaceAll(" ",""), 0);
        for (int i =0; i < prefs.getAll().size(); i++) {
            debts.add(prefs.getString(String.valueOf(i), String.valueOf(0)));
        }
    }
    
    private void saveClientNames() {
        editor = context.getSharedPreferences("PREFS_DEPTMAIN", 0).edit();
        // Clearing first drops stale keys, so the loop below renumbers the list from 0 and closes
        // the gap a removal leaves: removing B from [A, B, C] stores "0"=A and "1"=C.
        editor.clear().apply();

        for (int i =0; i < InsertClientName.clientNames.size(); i++) {
            editor.putString(String.valueOf(i), InsertClientName.clientNames.get(i));
            editor.commit();
        }
    }

    @Override
    public int getCount() {
        return clients.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the client name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ClientHolder {
        TextView clientName;
        TextView date1;
        TextView date2;
        ImageView arrow;
        ImageView check;
        ImageView del;
    }

    /**
     * Field initializers run before the constructor body, so this null does not undo the inflater
     * assigned in the constructor.
     */
    private LayoutInflater inflater = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        // A new holder is built and every view is looked up again on each call; the holder is not
        // kept on the row.
        final ClientHolder holder = new ClientHolder();

        if (convertView == null)
            rowView = inflater.inflate(R.layout.name_item, parent, false);
        else
            rowView = convertView;

        holder.clientName = rowView.findViewById(R.id.client_name);
        holder.date1 = rowView.findViewById(R.id.date_1);
        holder.date2 = rowView.findViewById(R.id.date_2);
        holder.arrow = rowView.findViewById(R.id.arrow_icon);
        holder.check = rowView.findViewById(R.id.check_icon);
        holder.del = rowView.findViewById(R.id.del_client);

        // Must come before loadDebts, which reads this field to choose the client's file.
        this.position = position;
        loadDebts();

        holder.clientName.setText((String) clients.get(position));

        if (!debts.isEmpty()) {
            // If the last record is empty, the check icon is hidden and the date views are
            // emptied, so a recycled row keeps no other client's dates.
            if (debts.get(debts.size() - 1).equals("")) {
                holder.check.setVisibility(View.INVISIBLE);
                holder.date1.setText("");
                holder.date2.setText("");
            } else {
                holder.check.setVisibility(View.VISIBLE);

                // Records are split on ",,,,,", and field 3 is the date, so the first and last
                // records give the date range.
                String[] splited_debtFirst = debts.get(0).split(",,,,,");
                String[] splited_debtLast = debts.get(debts.size() - 1).split(",,,,,");

                String language = Locale.getDefault().getLanguage();
                Log.v("ClientListAdapter", "language= " + language);
                if (language.equals("ar")) {

                    // Stored dates are in English; re-format them for Arabic display
                    Locale localeArabic = new Locale("ar");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.ENGLISH);


                    Date date1 = null;
                    Date date2 = null;

                    String date_time_First = null;
                    String date_time_Last = null;

                    // Both parses run before either format, so if either date fails to parse, both
                    // strings stay null and both date views show nothing.
                    try {
                        date1 = sdf1.parse(splited_debtFirst[3]);
                        date2 = sdf1.parse(splited_debtLast[3]);

                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd hh:mm a", localeArabic);
                            if (date1 != null) {
                                date_time_First = sdf2.format(date1);
                        }
                        if (date2 != null) {
                            date_time_Last = sdf2.format(date2);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.date1.setText(date_time_First);
                    holder.date2.setText(date_time_Last);

                } else {
                    holder.date1.setText(splited_debtFirst[3]);
                    holder.date2.setText(splited_debtLast[3]);

                }


            }
        }
        else
        {
            // A client with no stored records shows the no-debts text in place of the dates.
            holder.date1.setText(R.string.no_debts);
            holder.date2.setText("");
            holder.check.setVisibility(View.INVISIBLE);
        }

        holder.del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                    // Uses the final position captured for this row, not the position field, which
                    // a later getView call may have changed.
                    clientKey = ((String) clients.get(position)).toLowerCase().replaceAll(" ", "");
                    InsertClientName.searchView.setQuery("", false);
                    InsertClientName.menu.getItem(0).collapseActionView();
                    // Reloads the full name list from storage after the search is reset, so the
                    // index scan in the confirm handler works on the stored list.
                    loadClientNames();


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(rowView.getContext());
                    alertDialogBuilder.setTitle(R.string.action_deletee);
                    alertDialogBuilder.setMessage(R.string.want_to_delet);
                    alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Saves the first visible row so the grid can scroll back to it after
                            // the refresh.
                            int offset = InsertClientName.nameGrid.getFirstVisiblePosition();


                            SharedPreferences clientDebts = context.getSharedPreferences(clientKey, 0);
                            // Removes every debt record of the client along with its name.
                            clientDebts.edit().clear().apply();

                                ArrayList<String> indexes= new ArrayList<>();
                                // Collects every index whose name maps to the same key, so "Ann
                                // Lee" and "annlee" are both removed.
                                for (int i=0; i < InsertClientName.clientNames.size(); i++){
                                    if(InsertClientName.clientNames.get(i).toLowerCase().replaceAll(" ","").equals(clientKey)){
                                        indexes.add(String.valueOf(i));
                                    }
                                }
                                // Removes from the highest index down so the indexes still to be
                                // removed stay valid; parseInt yields an int, so remove works by
                                // index and not by object.
                                for(int i=indexes.size()-1; i >= 0; i--){
                                    InsertClientName.clientNames.remove(Integer.parseInt(indexes.get(i)));
                                }
                            // Writes the shortened list with renumbered keys, then reads it back
                            // so the in-memory list matches storage.
                            saveClientNames();
                            loadClientNames();



                            InsertClientName.nameAdapter.notifyDataSetChanged();
                            InsertClientName.nameGrid.invalidateViews();
                            InsertClientName.nameGrid.setSelection(offset);

                            Toast toast = Toast.makeText(context, R.string.clientDeleted, Toast.LENGTH_SHORT);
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

        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // DebtOfClient and DebtListAdapter use this index into
                // InsertClientName.clientNames to find the client's records file.
                InsertClientName.selectedIndex = position;


                Intent intent = new Intent(context, DebtOfClient.class);

                context.startActivity(intent);


            }
        });
        return rowView;
    }


}
