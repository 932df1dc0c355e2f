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
 * Rows come from mongos, which is read as backup file names, and a row shows as gathered when
 * selectedItems holds an equal entry.
 */
public class DebtListAdapter extends BaseAdapter {
    Context ct;
    ArrayList mongos;
    ArrayList selectedItems;
    private LayoutInflater inflater;

    public DebtListAdapter(CreatePDF createPDF, ArrayList arrayList, ArrayList arrayList2) {
        mongos = arrayList;
        ct = createPDF;
        selectedItems = arrayList2;
        inflater = (LayoutInflater) createPDF.getSystemService("layout_inflater");
    }

    public int getCount() {
        return mongos.size();
    }

    public Object getItem(int i) {
        // Returns the position itself, not the list element.
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is rebuilt and every view looked up again on each call, even when view is
        // recycled.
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

        // contains uses equals, so a match needs the same name string.
        if (selectedItems.contains(mongos.get(i))) {
            itemViewHolder.statusIcon.setImageResource(R.drawable.check_mark_green);
            itemViewHolder.statusView.setText(R.string.gathered);
            itemViewHolder.statusView.setTextColor(Color.parseColor("#13DE5A"));
        } else {
            itemViewHolder.statusIcon.setImageResource(R.drawable.red_cross);
            itemViewHolder.statusView.setText(R.string.waiting);
            itemViewHolder.statusView.setTextColor(Color.parseColor("#DE1313"));
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ct.getFilesDir());
        stringBuilder.append(File.separator);
        stringBuilder.append("backup");
        stringBuilder.append(File.separator);
        stringBuilder.append((String) mongos.get(i));
        // Sizes are whole kilobytes rounded down: 2047 bytes shows 1, under 1024 bytes shows 0,
        // and a missing file also shows 0.
        String valueOf = String.valueOf(Integer.parseInt(String.valueOf(new File(stringBuilder.toString()).length() / 1024)));
        TextView textView = itemViewHolder.sizeView;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(ct.getString(R.string.size));
        stringBuilder2.append(" ");
        stringBuilder2.append(valueOf);
        stringBuilder2.append(" ");
        stringBuilder2.append(ct.getString(R.string.kb));
        textView.setText(stringBuilder2.toString());
        TextView textView2 = itemViewHolder.indexView;
        StringBuilder stringBuilder3 = new StringBuilder();
        // Positions are shown 1-based, so position 0 reads "1 -".
        stringBuilder3.append(i + 1);
        stringBuilder3.append(" -");
        textView2.setText(stringBuilder3.toString());
        // Strip the four-character file extension for display
        StringBuilder stringBuilder4 = new StringBuilder((String) mongos.get(i));
        // For "report.pdf" this leaves "report", and a name under four characters makes
        // deleteCharAt throw StringIndexOutOfBoundsException.
        stringBuilder4.deleteCharAt(stringBuilder4.length() - 1);
        stringBuilder4.deleteCharAt(stringBuilder4.length() - 1);
        stringBuilder4.deleteCharAt(stringBuilder4.length() - 1);
        stringBuilder4.deleteCharAt(stringBuilder4.length() - 1);
        itemViewHolder.titleView.setText(stringBuilder4);

        itemViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(ct.getFilesDir());
                stringBuilder2.append(File.separator);
                stringBuilder2.append("backup");
                stringBuilder2.append(File.separator);
                // Uses the i captured at bind time and rebuilds the same path as the size lookup.
                stringBuilder2.append((String) mongos.get(i));
                File file = new File(stringBuilder2.toString());
                ArrayList arrayList = new ArrayList();
                // The authority must match the manifest's FileProvider with backup among its
                // paths, and this call sits outside the try, so its failure is not caught below.
                Uri uriForFile = FileProvider.getUriForFile(ct, "com.app.debtbook.fileprovider", file);
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("application/pdf");
                    StringBuilder stringBuilder = new StringBuilder((String) mongos.get(i));
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    // Text is bill_of_debt, the trimmed name, owes and totally joined by single
                    // spaces, while the subject stops after the name.
                    String stringBuilder6 = ct.getString(R.string.bill_of_debt) + " " + stringBuilder + " " + ct.getString(R.string.owes) + " " + ct.getString(R.string.totally);
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(ct.getString(R.string.bill_of_debt));
                    stringBuilder3.append(" ");
                    stringBuilder3.append(stringBuilder);
                    String stringBuilder5 = stringBuilder6;
                    intent.putExtra("android.intent.extra.SUBJECT", stringBuilder3.toString());
                    intent.putExtra("android.intent.extra.TEXT", stringBuilder5);
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                    Context context = ct;
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_to)));
                } catch (Throwable th) {
                    Context context2 = ct;
                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append("Request failed try again: ");
                    // Duration 1 is Toast.LENGTH_LONG, and the message leaves out the exception
                    // details.
                    Toast.makeText(context2, stringBuilder4.toString(), 1).show();
                }
            }
        });

        itemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new File(ct.getFilesDir() + File.separator + "backup" + File.separator + mongos.get(i)).delete();
                mongos.remove(i);
                notifyDataSetChanged();
            }
        });
        return view;
    }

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
