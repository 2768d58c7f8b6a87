package com.zalvonex.files.bookmark;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.utils.Toasts;
import com.zalvonex.files.utils.UI;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

import java.util.List;

/**
 * A fragment that shows a list of bookmarks.
 */
public class BookmarkFragment
   extends ListFragment
{
   // Members

   private BookmarkAdapter adapter;
   /**
    * Null when the activity has no sliding pane. In that case there is nothing to close.
    */
   private SlidingPaneLayout slidingLayout;

   // Methods OVERRIDING methods in Super

   /**
    * {@inheritDoc}
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {

      super.onActivityCreated(savedInstanceState);

      final ListView listView = getListView();

      // The adapter comes from onCreateView, which runs before this method.
      listView.setAdapter(adapter);
      // No choice mode: the list would otherwise overwrite the checks that the adapter sets for
      // the current location with the last clicked row.
      listView.setChoiceMode(ListView.CHOICE_MODE_NONE);

      registerForContextMenu(listView);

      slidingLayout = (SlidingPaneLayout)getActivity().findViewById(R.id.sliding_pane);

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
      adapter = new BookmarkAdapter((FilesActivity)getActivity());
      return view;
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      BookmarkMenu.onCreateContextMenu(getActivity(), adapter, menu, menuInfo);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean onContextItemSelected(MenuItem item) {
      final AdapterView.AdapterContextMenuInfo listMenuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
      final View view = listMenuInfo.targetView;

      boolean result = false;

      // The adapter tags only rows that hold a bookmark. Other rows return false and are not
      // handled.
      final Object tag = view.getTag();

      if (!(tag instanceof Bookmark)) {
         result = false;
      } else {
         final Bookmark bookmark = (Bookmark)tag;

         // Opening is handled here. Every other item goes to BookmarkMenu along with the row
         // position.
         if (item.getItemId() == R.id.menu_open) {
            open(bookmark);
            result = true;
         } else {
            result = BookmarkMenu.onContextItemSelected(item, this, bookmark, listMenuInfo.position);
         }
      }

      return result;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void onListItemClick(ListView listView, View view, final int position, long id) {
      System.gc();

      final ListAdapter adapter = listView.getAdapter();
      final Bookmark bookmark = (Bookmark)adapter.getItem(position);
      
      open(bookmark);

      // Taken now: the fragment may be detached by the time the wait is over.
      final FilesActivity activity = (FilesActivity)getActivity();
      // Wait a little before closing the pane
      new Thread(new Runnable() {
         @Override
         public void run() {
            try {
               // The wait happens on a worker thread. The pane then closes on the UI thread 250 ms
               // later.
               Thread.sleep(250);
            } catch (InterruptedException e) {
               /* Ignore */
            }
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  if (slidingLayout != null) {
                     slidingLayout.closePane();
                  }

               }
            });
         }
      }).start();
   }

   // Other methods

   public void refresh() {
      // Does nothing until onCreateView has created the adapter, nor once the fragment has been
      // detached, e.g. when a bookmark's toast comes after the screen was left.
      if (adapter != null && getActivity() != null) {

         // The AsyncTask is created and executed on the UI thread, as AsyncTask requires.
         getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

               new AsyncTask<Void, Void, List<Bookmark>>() {
                  @Override
                  protected List<Bookmark> doInBackground(Void... nothing) {
                     try {

                        // Loading runs off the UI thread. The adapter is changed only in
                        // onPostExecute, on the UI thread, together with the notification.
                        return Bookmarks.getAll(getActivity());
                        
                     } catch (Exception e) {
                        Log.error("Could not update the bookmark fragment", e);
                      }
                     
                     return null;
                  }

                  @Override
                  protected void onPostExecute(List<Bookmark> bookmarks) {
                     // A null result keeps the current list, and the list is notified even when
                     // loading failed.
                     if (bookmarks != null) {
                        adapter.setBookmarks(bookmarks);
                     }
                     adapter.notifyDataSetChanged();
                  }

               }.execute();
            }
         });
      }
   }

   /**
    * Runs on a worker thread because the exists, directory and readable checks may reach storage
    * or Dropbox.
    */
   private void open(final Bookmark bookmark) {
      Check.notNull(bookmark);

      final FilesActivity activity = (FilesActivity)getActivity();
      new Thread(new Runnable() {
         @Override
         public void run() {
            try {
               final Location location = bookmark.getLocation();
               // A bookmark that cannot be unmarshalled is only logged. No toast is shown.
               if (location == null) {
                  Log.error("Bookmark location could not be unmarshalled (null)");
               } else if (location.exists() && location.isDirectory() && location.isReadable()) {
                  activity.getPanel().chdir(location, 0);
               } else {
                  activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        Toasts.showCannotOpenFolderToast(activity, location);
                        refresh();
                     }
                  });
               }
               
            } catch (LocationException e) {
               // On failure the selection is cleared. An unlinked Dropbox clears it without
               // showing a toast.
               UI.clearChoices(getActivity(), getListView());
               UI.showToast(getActivity(), e);
            } catch (DropboxUnlinkedException e) {
               UI.clearChoices(getActivity(), getListView());
            }
         }
      }).start();

   }
}
