/*
 * Handles the positive button of the delete confirmation. It removes the chosen backup file, then
 * rebuilds Backup's static name list by listing the backupdb directory again, and tells Backup's
 * adapter and grid to redraw. The file to delete comes from the adapter and position held by the
 * DeleteClickListener that built the dialog.
 */
package com.app.debtbook;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

//ConfirmDeleteListener
  class ConfirmDeleteListener implements DialogInterface.OnClickListener {
      final DeleteClickListener deleteListener;
      ConfirmDeleteListener(DeleteClickListener theDeleteListener) {
          deleteListener = theDeleteListener;
      }
      @Override
      public void onClick(DialogInterface dialog, int which) {
          //Delete selected item
          File file = new File(deleteListener.adapter.context.getFilesDir()+ File.separator + "backupdb"+ File.separator +deleteListener.adapter.files.get(deleteListener.position));
          file.delete();
          if (!Backup.fileNames.isEmpty()) {
              Backup.fileNames.clear();
          }
          //access dir
          File directory = new File(deleteListener.adapter.context.getFilesDir()+ File.separator +"backupdb");
          // listFiles returns null when backupdb is missing or unreadable, and its order is not
          // guaranteed, so the indices shown after a delete can shift.
          File[] files = directory.listFiles();
          Log.d("Files", "Size: "+ files.length);
          for (int i = 0; i < files.length; i++) {
              Log.d("Files", "FileName:" + files[i].getName());
              //update list, and remove the one deleted before
              Backup.fileNames.add(files[i].getName());
          }
          //refresh the list
          Backup.adapter.notifyDataSetChanged();
          Backup.gridView.invalidateViews();
      }
  }
