/*
 * Builds the navigation bar from either a wide or a compact layout. Its setters let the rest of
 * the app show the current path, the info text and the file-system icon, and enable or disable
 * back, forward and up. Click handling is wired separately by initialize, which must run after
 * construction; until then the buttons have no listeners. Back and forward clicks clear the
 * quit-toast flag, and shouldShowQuitToast sets it atomically the first time it is asked, so the
 * warning appears once per reset.
 */
package com.zalvonex.files;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Views;
import com.zalvonex.files.menu.OptionsMenu;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.dropbox.DropboxLocation;
import com.zalvonex.vfs.local.LocalLocation;
import com.zalvonex.vfs.root.RootLocation;
import com.zalvonex.vfs.search.SearchLocation;

import java.util.concurrent.atomic.AtomicBoolean;

public class NavigationBar extends FrameLayout {

   // Members

   private final AtomicBoolean quitToastShown = new AtomicBoolean(false);

   private final View backButton;
   private final View forwardButton;
   private final View upButton;
   private final View homeButton;
   private final View menuButton;
   private final ImageView fileSystemIcon;
   private final TextView pathView;
   private final TextView infoView;

   // Constructors, etc.

   public NavigationBar(Context context) {
      super(context);
      // Building from XML is refused: only the (Context, boolean) constructor assigns the final
      // child-view fields, and throwing lets this constructor end without assigning them.
      throw new UnsupportedOperationException("This class can only be instantiated from code");
   }

   public NavigationBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Layout inflation calls this two-argument form, so it is refused the same way.
      throw new UnsupportedOperationException("This class can only be instantiated from code");
   }

   public NavigationBar(Context context, boolean wide) {
      super(context);

      // The flag picks the layout and, below, also decides whether the home and menu buttons
      // exist.
      final int layoutId = wide ? R.layout.navigation_bar_wide : R.layout.navigation_bar_compact;
      inflate(context, layoutId, this);

      backButton = findViewById(R.id.navigation_back_button);
      forwardButton = findViewById(R.id.navigation_forward_button);
      upButton = findViewById(R.id.navigation_up_button);

      // Only the compact layout has home and menu buttons; in the wide one these stay null, and
      // initialize checks for that before attaching listeners.
      homeButton = wide ? null : findViewById(R.id.home_button);
      menuButton = wide ? null : findViewById(R.id.menu_button);

      fileSystemIcon = (ImageView)findViewById(R.id.file_system_icon);
      pathView = (TextView)findViewById(R.id.path_text);
      infoView = (TextView)findViewById(R.id.info_text);

      final View infoContainer = findViewById(R.id.info_container);
      Views.fixBackgroundRepeat(infoContainer);
   }

   // Methods OVERRIDING methods in Super

   /**
    * {@inheritDoc}
    */
   @Override
   public void invalidate() {
      super.invalidate();
      Views.safeInvalidate(backButton);
      Views.safeInvalidate(forwardButton);
      Views.safeInvalidate(upButton);
      Views.safeInvalidate(homeButton);
      Views.safeInvalidate(menuButton);
   }

   // Other methods

   /**
    * Reset the flag that records whether the user has already been told that pressing back again will quit the
    * application.
    */
   public void resetQuitToast() {
      quitToastShown.set(false);
   }

   /**
    * Tells whether the toast that warns the user they are about to quit the application should be shown. It is only
    * shown once, so that the next press of the back button can quit the application.
    *
    * @return Return true if the toast should be shown. This only returns true on the first call after the flag was
    * last reset.
    */
   public boolean shouldShowQuitToast() {
      // The test and the set happen as one atomic step, so of two presses arriving together only
      // one gets true; after false becomes true, every later call returns false until
      // resetQuitToast.
      return quitToastShown.compareAndSet(false, true);
   }

   public void setFileSystem(Class<? extends Location> locationClass) {

      // A null class hides the icon instead of throwing.
      if (locationClass == null) {
         fileSystemIcon.setVisibility(View.GONE);
      } else {
         fileSystemIcon.setVisibility(View.VISIBLE);

         // The test is the reverse of instanceof: it passes when locationClass is LocalLocation or
         // any supertype of it, so Location.class itself lands in this first branch, and branch
         // order matters.
         if (locationClass.isAssignableFrom(LocalLocation.class)) {

            final int iconId;

            if (Device.isTablet(getContext())) {
               iconId = R.drawable.mime_sd_tablet;
            } else {
               iconId = R.drawable.mime_sd_phone;
            }

            fileSystemIcon.setImageResource(iconId);

         } else if (locationClass.isAssignableFrom(DropboxLocation.class)) {
            fileSystemIcon.setImageResource(R.drawable.mime_dropbox);

         } else if (locationClass.isAssignableFrom(SearchLocation.class)) {
            // Search and root locations reuse the same phone or tablet icon as local storage.
            final int iconId;

            if (Device.isTablet(getContext())) {
               iconId = R.drawable.mime_sd_tablet;
            } else {
               iconId = R.drawable.mime_sd_phone;
            }

            fileSystemIcon.setImageResource(iconId);

         } else if (locationClass.isAssignableFrom(RootLocation.class)) {
            final int iconId;

            if (Device.isTablet(getContext())) {
               iconId = R.drawable.mime_sd_tablet;
            } else {
               iconId = R.drawable.mime_sd_phone;
            }

            fileSystemIcon.setImageResource(iconId);

         } else {
            // Any other Location subclass ends in an unchecked exception, so each new location
            // type needs its own branch here.
            throw new RuntimeException("Unknown location class: " + locationClass);
         }
      }
   }

   public void setPath(CharSequence pathString) {
      pathView.setText(pathString);
   }

   public void setInfo(CharSequence infoString) {
      infoView.setText(infoString);
   }

   public void setBackEnabled(boolean enabled) {
      backButton.setEnabled(enabled);
   }

   public void setForwardEnabled(boolean enabled) {
      forwardButton.setEnabled(enabled);
   }

   public void setUpEnabled(boolean enabled) {
      upButton.setEnabled(enabled);
   }

   /**
    * The listeners capture activity and contentView, so after this call the bar drives that
    * activity's panel.
    */
   public void initialize(final FilesActivity activity, final ContentView contentView) {
      Check.notNull(activity);
      Check.notNull(contentView);

      backButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {

            // Clearing the flag makes the next shouldShowQuitToast call return true again; the up
            // button leaves the flag untouched.
            resetQuitToast();

            // The first visible row of the content list is passed to the panel with the navigation
            // request.
            final int scrollPosition = contentView.getFirstVisiblePosition();
            activity.getPanel().navigateBack(scrollPosition);
         }
      });

      forwardButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            resetQuitToast();

            final int scrollPosition = contentView.getFirstVisiblePosition();
            activity.getPanel().navigateForward(scrollPosition);
         }
      });

      upButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            final int scrollPosition = contentView.getFirstVisiblePosition();
            activity.getPanel().onOneFolderUp(scrollPosition);
         }
      });

      if (homeButton != null) {
         homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               OptionsMenu.onHome(activity);
            }
         });
      }

      if (menuButton != null) {
         menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                  if (Device.useCustomMenu(activity)) {
                     activity.showDialog(R.id.dialog_custom_main_menu);
                  } else {
                     activity.openOptionsMenu();
                  }
               } catch (Exception e) {
                  // Any failure while opening the menu is logged and swallowed, so this click
                  // cannot crash the activity.
                  Log.error("Could not open the options menu.", e);
               }
            }
         });
      }
   }
}
