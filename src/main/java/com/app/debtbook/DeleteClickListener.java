/*
 * Delete-button handler for a backup row that asks for confirmation before anything is removed. It
 * passes itself to both dialog listeners, so the confirm step can reach the adapter and the row
 * position.
 */
package com.app.debtbook;

import android.app.AlertDialog;
import android.view.View;

//DeleteClickListener
  class DeleteClickListener implements View.OnClickListener {

        final int position;
        final BackupFileAdapter adapter;
        DeleteClickListener(BackupFileAdapter theAdapter, int thePosition) {
            adapter = theAdapter;
            position = thePosition;
        }
        @Override
        public void onClick(View v) {
            AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);

            alert.setTitle(adapter.context.getString(R.string.delete));
            alert.setMessage(R.string.confirm);
            // Not cancelable, so the back key or an outside tap cannot dismiss it; the user has to
            // press yes or no.
            alert.setCancelable(false);
            alert.setPositiveButton(android.R.string.yes, new ConfirmDeleteListener(DeleteClickListener.this));

            alert.setNegativeButton(android.R.string.no, new CancelDeleteListener(DeleteClickListener.this));

            alert.show();
        }

    }
