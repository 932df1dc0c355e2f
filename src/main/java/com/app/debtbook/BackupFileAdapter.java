/*
 * Binds the names of backup files kept under the app's files directory in backupdb to grid cells,
 * one cell per list element. Each cell shows a one-based index, the name without its last three
 * characters and the size in whole kilobytes, plus email, share and delete buttons. Email and
 * share turn the file into a content URI through FileProvider and hand it to an ACTION_SEND
 * chooser. Delete goes through DeleteClickListener and a confirm dialog, whose positive handler
 * rebuilds Backup's name list from disk.
 */
package com.app.debtbook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class BackupFileAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares it; each constructor call overwrites it, leaving the
     * inflater of the most recently created adapter.
     */
    private static LayoutInflater inflater =null;

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }


    public static class ViewHolder {
        TextView indexView;
        TextView fileNameView;
        TextView sizeView;
        ImageView emailButton;
        ImageView deleteButton;
        ImageView thumbnailView;
        ImageView shareButton;
    }

    /**
     * Holds bare file names, not paths; every use prefixes them with filesDir/backupdb, and
     * elements are cast to String when read.
     */
    ArrayList files;
    Context context;
    public BackupFileAdapter(Backup activity, ArrayList files) {
        this.files = files;
        context = activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount() {

        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh = new ViewHolder();
        View view = convertView;

        // A recycled cell is reused as it is, and only a null convertView inflates a new text_grid
        // layout; the holder is rebuilt with fresh lookups on every call either way.
        if (view==null)
            view = inflater.inflate(R.layout.text_grid, parent,false);

        vh.indexView = view.findViewById(R.id.number);
        vh.fileNameView = (TextView) view.findViewById(R.id.itemName);
        vh.emailButton = (ImageView) view.findViewById(R.id.email);
        vh.deleteButton = (ImageView) view.findViewById(R.id.deleteButton);
        vh.thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        vh.shareButton = (ImageView) view.findViewById(R.id.share);
        vh.sizeView = (TextView) view.findViewById(R.id.fileSize);

        // File.length gives 0 for a missing file, and the long division truncates, so 2047 bytes
        // shows 1 and anything under 1024 bytes shows 0; String.valueOf and parseInt then turn the
        // long into an int.
        int bytes=Integer.parseInt(String.valueOf(new File(context.getFilesDir() + File.separator + "backupdb" + File.separator + files.get(position)).length()/1024));

        vh.sizeView.setText(context.getString(R.string.filesize)+" "+bytes+" "+context.getString(R.string.kb));
        // Dropping the last three characters strips a three-character suffix such as .db, so
        // backup_1.db displays as backup_1; a name shorter than three characters makes
        // deleteCharAt throw.
        StringBuilder deletExtension = new StringBuilder((String) files.get(position));
        deletExtension.deleteCharAt(deletExtension.length()-1);
        deletExtension.deleteCharAt(deletExtension.length()-1);
        deletExtension.deleteCharAt(deletExtension.length()-1);
        // Concatenation runs left to right, so position + 1 is added as numbers before the text is
        // appended: position 0 shows 1 -.
        vh.indexView.setText(position+1+" -");
        vh.fileNameView.setText(deletExtension);

        vh.emailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Start email activity
                File fileBackup = new File(context.getFilesDir()+File.separator +"backupdb"+File.separator+files.get(position));
                // The authority has to match the FileProvider declared for the app, and the file
                // has to lie under one of its configured paths, or getUriForFile throws; this call
                // runs before the try below.
                Uri file = FileProvider.getUriForFile(context, "com.app.debtbook.fileprovider", fileBackup);
                try {
                    // The mailto selector narrows the chooser to email apps, while the ACTION_SEND
                    // intent that carries it still holds the subject, body and attachment.
                    Intent target = new Intent(Intent.ACTION_SENDTO);
                    target.setData(Uri.parse("mailto:"));
                    //Create Email Intent
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    String message = context.getString(R.string.message);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.backupfile)+" - "+context.getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                    emailIntent.setSelector(target);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, file);
                    //Launch Email App
                    context.startActivity(Intent.createChooser(emailIntent, null));
                } catch (Throwable t) {
                    Toast.makeText(context, "Request failed try again: " , Toast.LENGTH_LONG).show();
                }
            }
        });
        vh.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //Share the backup file
                File fileBackup = new File(context.getFilesDir()+File.separator +"backupdb"+File.separator+files.get(position));
                Uri file = FileProvider.getUriForFile(context, "com.app.debtbook.fileprovider", fileBackup);
                try {
                    //Create share file Intent
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // A generic binary MIME type lets any app that accepts arbitrary files appear
                    // in the chooser, not only email clients.
                    emailIntent.setType("application/octet-stream");
                    String message = context.getString(R.string.message);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.backupfile)+" - "+context.getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, file);
                    //Launch chooser
                    context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_mail)));
                } catch (Throwable t) {
                    Toast.makeText(context, "Request failed try again: " , Toast.LENGTH_LONG).show();
                }
            }
        });

        // The position is captured now; on confirmation ConfirmDeleteListener reads
        // files.get(position) through this listener's adapter reference.
        vh.deleteButton.setOnClickListener(new DeleteClickListener(BackupFileAdapter.this, position));



        return view;
    }
}
