package com.zalvonex.files.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.ui.CheckableLinearLayout;
import com.zalvonex.files.Device;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.History;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.dropbox.DropboxLocation;
import com.zalvonex.vfs.local.LocalLocation;

import java.util.List;

/**
 * The bookmark list's adapter. It binds the list of {@link Bookmark} instances to the visual list view.
 */
public class BookmarkAdapter extends BaseAdapter {

   // Members

   private final FilesActivity activity;
   private final LayoutInflater inflater;
   private final boolean isTablet;

   /**
    * Null until setBookmarks is first called, and getCount and getItem treat null as an empty
    * list. The list is kept by reference, not copied.
    */
   private List<Bookmark> bookmarks;

   // Constructors

   /**
    * Create a new instance of this list adapter for a given activity.
    * 
    * @param activity
    *           The activity that will use the adapter.
    */
   public BookmarkAdapter(FilesActivity activity) {
      Check.notNull(activity);

      this.activity = activity;
      inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      isTablet = Device.isTablet(activity);

   }

   // Methods

   public synchronized void setBookmarks(List<Bookmark> bookmarks) {
      Check.notNull(bookmarks);

      this.bookmarks = bookmarks;
   }

   // Methods OVERRIDING methods in Super

   /**
    * {@inheritDoc}
    */
   @Override
   public int getCount() {
      return bookmarks == null ? 0 : bookmarks.size();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Bookmark getItem(int position) {
      // A missing list or an out-of-range position gives null instead of throwing.
      return bookmarks != null && position >= 0 && position < bookmarks.size() ? bookmarks.get(position) : null;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public long getItemId(int position) {
      // The ID is the position, so it changes when bookmarks are reordered.
      return position;
   }

   /**
    * Get the Android view that represents a given bookmark list item.
    * 
    * @param position
    *           The item that needs a view.
    * @param convertView
    *           The currently loaded view, which might contain the view that we need.
    * @param parent
    *           Containing view group.
    * @return A view that represents the list's item at the given position.
    */
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      final CheckableLinearLayout view;

      // A recycled view is reused only when it has the expected layout type.
      if (convertView instanceof CheckableLinearLayout) {
         view = (CheckableLinearLayout)convertView;
      } else {
         view = (CheckableLinearLayout)inflater.inflate(R.layout.item_bookmark, parent, false);
      }

      final ImageView icon = (ImageView)view.findViewById(R.id.bookmark_icon);
      final TextView label = (TextView)view.findViewById(R.id.bookmark_label);

      final Bookmark bookmark = getItem(position);

      if (bookmark == null) {
         icon.setImageResource(R.drawable.mime_default_bw);
         label.setText("");
      } else {
         // The context menu and the fragment read the bookmark back from this tag.
         view.setTag(bookmark);

         final int iconResourceId = getIconResourceId(activity, bookmark, isTablet);
         icon.setImageResource(iconResourceId);

         label.setText(bookmark.getCaption());
         
         // If comparing with the current location fails, the row is shown unchecked.
         try {
            view.setChecked(sameAsCurrentLocation(bookmark.getLocation()));
         } catch (Exception e) {
            view.setChecked(false);
         }
         
      }

      return view;
   }

   // Methods

   private static int getIconResourceId(Context context, Bookmark bookmark, boolean isTablet) {
      Check.notNull(context);
      Check.notNull(bookmark);

      // Is it a local bookmark?
      final Class<LocalLocation> localClass = LocalLocation.class;
      
      // The class is resolved from the marshalled form without unmarshalling the location. A
      // subclass of LocalLocation or DropboxLocation also matches.
      final Class<? extends Location> locationClass = Locations.getSupportedClass(bookmark.getMarshalledLocation());
      
      if (localClass.isAssignableFrom(locationClass)) {
         return isTablet ? R.drawable.mime_sd_tablet_bw : R.drawable.mime_sd_phone_bw;
      }
            
      if (DropboxLocation.class.isAssignableFrom(locationClass)) {
         return R.drawable.mime_dropbox_bw;
      }
      
      // Any other or unsupported location class gets the generic icon.
      return R.drawable.mime_default_bw;
   }

   /**
    * Returns false when there is no history or the comparison throws.
    */
   private boolean sameAsCurrentLocation(final Location location) {
      boolean result = false;

      try {
         final History history = activity.getHistory();
         if (history != null && history.sameAsCurrent(location)) {
            result = true;
         }
      } catch (Exception e) {
         Log.error("Could not check the current location", e);
      }

      return result;
   }
}
