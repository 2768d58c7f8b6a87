/*
 * Builds and handles the context menu of the bookmark list in BookmarkFragment.
 * onCreateContextMenu inflates the menu, titles it with the bookmark's caption and hides move up
 * and move down at the ends of the list. onContextItemSelected then routes the chosen item to a
 * delete dialog, a rename dialog or a move task, passing the row's position along.
 */
package com.zalvonex.files.bookmark;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.dialog.Dialogs;
import com.zalvonex.files.dialog.RenameBookmarkDialog;
import com.zalvonex.files.operation.MoveBookmarkDownTask;
import com.zalvonex.files.operation.MoveBookmarkUpTask;

public final class BookmarkMenu {

   // Constructors

   private BookmarkMenu() {
      /* Nothing to do */
   }

   // Methods

   public static void onCreateContextMenu(Activity activity, ListAdapter adapter, ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
      // The menu is inflated first so that its items exist before the visibility changes below.
      activity.getMenuInflater().inflate(R.menu.bookmark_context, menu);

      try {
         final AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
         
         // The adapter tags only rows that hold a bookmark; an untagged row gives null here, the
         // next call throws, and the catch leaves an untitled menu with every item visible.
         final Bookmark bookmark = (Bookmark)adapterMenuInfo.targetView.getTag();
         
         menu.setHeaderTitle(bookmark.getCaption());

         int size = adapter.getCount();
         int position = adapterMenuInfo.position;
         
         // Example: with three bookmarks, row 0 hides move up and row 2 hides move down; a single
         // bookmark hides both.
         if (position == 0) {
            menu.findItem(R.id.menu_move_up).setVisible(false);
         }
         
         if (position == size -1) {
            menu.findItem(R.id.menu_move_down).setVisible(false);
         }
         
         
      } catch (Exception e) {
         Log.error("Could not initialize the bookmark context menu after creation.", e);
      }
   }

   public static boolean onContextItemSelected(MenuItem item, BookmarkFragment fragment, Bookmark bookmark, int position) {
      Check.notNull(fragment);
      Check.notNull(item);

      final Activity activity = fragment.getActivity();

      switch (item.getItemId()) {
         case R.id.menu_delete:
            onMenuDelete(fragment, bookmark, position);
            break;
            
         case R.id.menu_rename:
            final Bundle bundle = RenameBookmarkDialog.createBundle(bookmark,  position);

            activity.showDialog(R.id.dialog_rename_bookmark, bundle);
            break;

         case R.id.menu_move_up:
            MoveBookmarkUpTask.run(position, fragment);
            break;
            
         case R.id.menu_move_down:
            MoveBookmarkDownTask.run(position, fragment);            
            break;
            
         default:
            
            /* Nothing to do */
      }

      // Returns true for every item, including ids that are not handled above.
      return true;
   }

   private static void onMenuDelete(BookmarkFragment fragment, Bookmark bookmark, int position) {
      try {
         Dialogs.showDeleteBookmark(fragment, position, bookmark);
         // The event is recorded only when showing the dialog did not throw.
         Analytics.onEvent("ui_action", "menu", "bookmark_delete");
         
      } catch (Exception e) {
         Log.error("Could not delete a bookmark.", e);
      }
   }
}
