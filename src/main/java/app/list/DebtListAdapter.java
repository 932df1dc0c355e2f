/*
 * Binds a list of backup file names to rows of an AdapterView, one row per name. getView fills
 * each row with its 1-based index, the name minus its last four characters, and the file's size in
 * whole kilobytes from the backup folder under the app's files directory. It also shows a gathered
 * or waiting mark, depending on whether gatheredNames contains the name. Each row's share button
 * sends the file as a PDF through a chooser, and its delete button removes the file and the name,
 * then refreshes the list. Both lists are held by reference, so outside changes show on the next
 * redraw.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.app.debtbook.CreatePDF;
import com.app.debtbook.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows come from fileNames, the backup file names, and a row shows as gathered when gatheredNames
 * holds an equal entry.
 */
public class DebtListAdapter extends BaseAdapter {
    Context context;
    ArrayList fileNames;
    ArrayList gatheredNames;
    private LayoutInflater inflater;

    /**
     * createPDF serves as the Context for strings, files and starting activities, and supplies the
     * LayoutInflater that getView uses.
     */
    public DebtListAdapter(CreatePDF createPDF, ArrayList fileNames, ArrayList gatheredNames) {
        this.fileNames = fileNames;
        context = createPDF;
        this.gatheredNames = gatheredNames;
        inflater = (LayoutInflater) createPDF.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The row count follows fileNames alone; gatheredNames may hold names that never appear as
     * rows.
     */
    public int getCount() {
        return fileNames.size();
    }

    /**
     * Returns the position itself, not the file name; callers that want the name must read
     * fileNames.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * A recycled view is reused when given, and only a null view is inflated from list_model. The
     * child views are looked up again on every call.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder = new ItemViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.list_model, viewGroup, false);
        }
        itemViewHolder.indexView = (TextView) view.findViewById(R.id.index);
        itemViewHolder.titleView = (TextView) view.findViewById(R.id.title);
        itemViewHolder.shareButton = (ImageView) view.findViewById(R.id.share);
        itemViewHolder.deleteButton = (ImageView) view.findViewById(R.id.delete);
        itemViewHolder.sizeView = (TextView) view.findViewById(R.id.size);
        itemViewHolder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        itemViewHolder.statusView = (TextView) view.findViewById(R.id.status);

        // contains compares with equals, so a name counts as gathered only on an exact match, case
        // and extension included.
        if (gatheredNames.contains(fileNames.get(i))) {
            itemViewHolder.statusIcon.setImageResource(R.drawable.check_mark_green);
            itemViewHolder.statusView.setText(R.string.gathered);
            itemViewHolder.statusView.setTextColor(Color.parseColor("#13DE5A"));
        } else {
            itemViewHolder.statusIcon.setImageResource(R.drawable.red_cross);
            itemViewHolder.statusView.setText(R.string.waiting);
            itemViewHolder.statusView.setTextColor(Color.parseColor("#DE1313"));
        }

        // Builds filesDir/backup/name; the share and delete handlers rebuild the same path.
        StringBuilder filePath = new StringBuilder();
        filePath.append(context.getFilesDir());
        filePath.append(File.separator);
        filePath.append("backup");
        filePath.append(File.separator);
        filePath.append((String) fileNames.get(i));
        // File.length is in bytes and the division truncates, so 2047 bytes shows as 1, and
        // anything under 1024 bytes, or a missing file with length 0, shows as 0.
        String sizeKb = String.valueOf(Integer.parseInt(String.valueOf(new File(filePath.toString()).length() / 1024)));
        StringBuilder sizeText = new StringBuilder();
        sizeText.append(context.getString(R.string.size));
        sizeText.append(" ");
        sizeText.append(sizeKb);
        sizeText.append(" ");
        sizeText.append(context.getString(R.string.kb));
        itemViewHolder.sizeView.setText(sizeText.toString());
        StringBuilder indexText = new StringBuilder();
        // Position 0 shows as "1 -".
        indexText.append(i + 1);
        indexText.append(" -");
        itemViewHolder.indexView.setText(indexText.toString());
        // Strip the four-character file extension for display
        StringBuilder title = new StringBuilder((String) fileNames.get(i));
        // For "Ann.pdf" the four deletions leave "Ann"; a name shorter than four characters makes
        // deleteCharAt throw StringIndexOutOfBoundsException.
        title.deleteCharAt(title.length() - 1);
        title.deleteCharAt(title.length() - 1);
        title.deleteCharAt(title.length() - 1);
        title.deleteCharAt(title.length() - 1);
        itemViewHolder.titleView.setText(title);

        // The handler reads fileNames.get(i) at click time, using the position this row was bound
        // with.
        itemViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StringBuilder filePath = new StringBuilder();
                filePath.append(context.getFilesDir());
                filePath.append(File.separator);
                filePath.append("backup");
                filePath.append(File.separator);
                filePath.append((String) fileNames.get(i));
                File file = new File(filePath.toString());
                // FileProvider turns the private file into a content URI under this authority,
                // which the receiving app reads through EXTRA_STREAM.
                Uri uriForFile = FileProvider.getUriForFile(context, "com.app.debtbook.fileprovider", file);
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    StringBuilder title = new StringBuilder((String) fileNames.get(i));
                    title.deleteCharAt(title.length() - 1);
                    title.deleteCharAt(title.length() - 1);
                    title.deleteCharAt(title.length() - 1);
                    title.deleteCharAt(title.length() - 1);
                    // The subject is the bill_of_debt string, a space, then the trimmed title; for
                    // "Ann.pdf" that title is "Ann". The body adds the owes and totally strings
                    // after it.
                    String message = context.getString(R.string.bill_of_debt) + " " + title + " " + context.getString(R.string.owes) + " " + context.getString(R.string.totally);
                    StringBuilder subject = new StringBuilder();
                    subject.append(context.getString(R.string.bill_of_debt));
                    subject.append(" ");
                    subject.append(title);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    // The chooser makes the user pick a target app each time, titled with the
                    // send_to string.
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_to)));
                } catch (Throwable th) {
                    // The message leaves out the exception details.
                    Toast.makeText(context, "Request failed try again: ", Toast.LENGTH_LONG).show();
                }
            }
        });

        itemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The file is deleted before the name is removed, then notifyDataSetChanged
                // redraws the list, so rows renumber and the count drops by one.
                new File(context.getFilesDir() + File.separator + "backup" + File.separator + fileNames.get(i)).delete();
                fileNames.remove(i);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Holds the child views of one row for the span of a single getView call.
     */
    public static class ItemViewHolder {
        TextView indexView;
        ImageView shareButton;
        TextView sizeView;
        TextView statusView;
        ImageView statusIcon;
        TextView titleView;
        ImageView deleteButton;
    }
}
