/*
 * No-op handler for the negative button of the delete confirmation built by DeleteClickListener;
 * pressing it lets the dialog close and leaves the file in place.
 */
package com.app.debtbook;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;
    CancelDeleteListener(DeleteClickListener theDeleteListener) {
        deleteListener = theDeleteListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
