/*
 * Runs the main file-browsing screen. It wires the content view, the navigation bar and the
 * bookmark fragment to one shared Panel, whose refresh listeners update each of them, and all
 * navigation goes through that Panel. Billing callbacks set an ad-free flag, then refresh the main
 * menu and re-run ads setup. The lifecycle order matters: onCreate builds the views; onResume
 * restores selection mode, loads History and lets checkWidget open a widget location or refresh
 * the panel; onPause saves the History and content-view state that the next onResume reads. The
 * back and menu keys are routed by selection mode and by the back-as-navigation setting.
 */
package com.zalvonex.files;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.zalvonex.Ads;
import com.zalvonex.android.Analytics;
import com.zalvonex.android.billing.BillingItem;
import com.zalvonex.android.billing.BillingService;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Languages;
import com.zalvonex.android.core.Threads;
import com.zalvonex.files.billing.BillingServices;
import com.zalvonex.files.billing.FilesBillingItems;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.files.dialog.FilesDialogs;
import com.zalvonex.files.dialog.PleaseDialog;
import com.zalvonex.files.dialog.UpdatedDialog;
import com.zalvonex.files.menu.MainMenu;
import com.zalvonex.files.menu.OptionsMenu;
import com.zalvonex.files.operation.Operations;
import com.zalvonex.files.panel.BookmarkRefreshListener;
import com.zalvonex.files.panel.FilesActivityRefreshListener;
import com.zalvonex.files.panel.NavigationBarRefreshListener;
import com.zalvonex.files.panel.Panel;
import com.zalvonex.files.selection.SelectionMode;
import com.zalvonex.files.settings.DisplayType;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.utils.Toasts;
import com.zalvonex.files.utils.UI;
import com.zalvonex.files.utils.Version;
import com.zalvonex.files.widget.Widgets;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.dropbox.Dropbox;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;
import com.zalvonex.vfs.search.SearchLocation;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class FilesActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code that matches the storage permission result in onRequestPermissionsResult. The
     * request and the check both use this constant.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 100;
    private ContentView contentView;
    private NavigationBar navigationBar;
    private final FilesDialogs dialogs = new FilesDialogs();
    /**
     * Created with the activity itself, so it exists before onCreate attaches the content view and
     * registers refresh listeners.
     */
    private final Panel panel = new Panel(this);
    /**
     * Null until the first onResume. It is reloaded on each resume and saved in onPause and after
     * opening a bookmark, so readers check it for null.
     */
    private History history;
    private final Ads ads = new Ads();
    /**
     * Latest launch intent. It starts from getIntent() in onCreate and is replaced in onNewIntent;
     * checkWidget and onActivityResult read this field to find a widget location.
     */
    private Intent intent;
    /**
     * Becomes true when a purchase or inventory item with the ADFREE id is reported, and false on
     * any billing error. Read through isAdFree.
     */
    private final AtomicBoolean adfree = new AtomicBoolean(false);
    private final BillingService billingService;
    private BroadcastReceiver mountBroadcastReceiver;
    /**
     * Null until onCreateOptionsMenu runs, yet the billing callbacks pass it to MainMenu.update
     * whenever they fire.
     */
    private Menu menu;
    private MenuItem displayTypeMenuItem;

    /**
     * The billing service and both listeners are set up here, before onCreate calls
     * billingService.onCreate. The success paths only ever set adfree to true, and the error paths
     * set it to false. Every path then updates the main menu and calls ads.onCreate again.
     */
    public FilesActivity() {
        billingService = BillingServices.create(this, new FilesBillingItems());
        billingService.setPurchaseListener(new BillingService.PurchaseListener() {
            @Override
            public void onSuccess(BillingItem purchase) {
                Check.notNull(purchase);
                // A purchase of any other item leaves the flag as it was.
                if (purchase.getId() == FilesBillingItems.ADFREE.getId()) {
                    adfree.set(true);
                }
                MainMenu.update(FilesActivity.this, menu);
                ads.onCreate(FilesActivity.this);
            }

            @Override
            public void onError() {
                adfree.set(false);
                MainMenu.update(FilesActivity.this, menu);
                ads.onCreate(FilesActivity.this);
            }
        });
        billingService.setInventoryListener(new BillingService.InventoryListener() {
            @Override
            public void onSuccess(List<BillingItem> inventory) {
                Check.notNull(inventory);
                // The whole inventory is scanned, and the flag is never cleared here. An inventory
                // without ADFREE therefore keeps an earlier true value.
                for (int i = 0; i < inventory.size(); i++) {
                    BillingItem item = inventory.get(i);
                    if (item.getId() == FilesBillingItems.ADFREE.getId()) {
                        adfree.set(true);
                    }
                }
                MainMenu.update(FilesActivity.this, menu);
                ads.onCreate(FilesActivity.this);
            }

            @Override
            public void onError() {
                adfree.set(false);
                MainMenu.update(FilesActivity.this, menu);
                ads.onCreate(FilesActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request does not block. onCreate goes on whether or not the permission is granted,
        // and the answer arrives later in onRequestPermissionsResult.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_EXTERNAL_STORAGE);
        }

        Log.info("Configuration: %s, versionName: %s", "googleAdfree", Version.getAppVersionName(this));
        // Called after the constructor attached the purchase and inventory listeners, so its
        // results reach them.
        billingService.onCreate();
        intent = getIntent();

        if (!Languages.isSupported(this)) {
            Languages.setDefault(this);
        }
        // With readAgain set to false, the defaults from R.xml.settings are applied only the first
        // time, so values the user changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        Device.onActivityCreate(this, R.layout.activity_files);
        NotificationIcon.update(this);
        // Looked up after Device.onActivityCreate receives the activity_files layout. The shared
        // panel is attached before anything navigates.
        contentView = (ContentView) findViewById(R.id.content);
        contentView.setPanel(panel);
        FragmentManager fm = getSupportFragmentManager();
        ContentFragment contentFragment = (ContentFragment) fm.findFragmentById(R.id.content_fragment);
        // The navigation bar belongs to the ContentFragment found in the layout, and it is
        // initialized with this activity and the content view.
        navigationBar = contentFragment.getNavigationBar();
        navigationBar.initialize(this, contentView);
        BookmarkFragment bookmarkFragment = (BookmarkFragment) fm.findFragmentById(R.id.bookmarkFragment);
        // Each panel refresh notifies these three listeners, which cover this activity, the
        // bookmark list and the navigation bar.
        panel.addRefreshListener(new FilesActivityRefreshListener(this));
        panel.addRefreshListener(new BookmarkRefreshListener(bookmarkFragment));
        panel.addRefreshListener(new NavigationBarRefreshListener(this, navigationBar));
        ads.onCreate(this);
        SlidingPaneLayout sliding = (SlidingPaneLayout) findViewById(R.id.sliding_pane);
        // Parallax distance is 100 pixels, and fade color 0 is fully transparent ARGB, so the
        // slider adds no tint.
        sliding.setParallaxDistance(100);
        sliding.setSliderFadeColor(0);

        // At most one startup dialog appears: PleaseDialog is considered only when UpdatedDialog
        // was not shown.
        boolean updatedDialogShown = UpdatedDialog.showIfNecessary(this);
        if (!updatedDialogShown) {
            PleaseDialog.showIfNeeded(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible again, the press-back-again-to-quit sequence
        // starts over.
        navigationBar.resetQuitToast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the field changes, and getIntent() keeps returning the first intent. checkWidget
        // reads this field on the following onResume.
        this.intent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs before checkWidget, which may open a Dropbox location.
        Dropbox.setAccessTokenIfAny(this);

        // The activity's own private preferences, used only by LastResume.update below.
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        // Selection mode is restarted only when the content view finds the state that onPause
        // saved in its own preferences file.
        if (contentView.hasState(getSharedPreferences(ContentView.PREFERENCES_NAME, Context.MODE_PRIVATE))) {
            SelectionMode selection = SelectionMode.create(contentView, this);
            selection.start();
        }

        // Registered on each resume and unregistered in onPause, so the two calls stay paired.
        mountBroadcastReceiver = MountBroadcastReceiver.register(this, panel);
        DisplayType.updateView(this);

        // When launched to configure a widget, a help toast is shown and the result is set to
        // cancelled, but the activity stays open.
        if (Widgets.isWidgetConfiguration(this)) {
            Toasts.showWidgetPickerHelp(this);
            setResult(RESULT_CANCELED);
        }

        // History.load can return null, and then a default history is created, so history is
        // non-null from here on.
        history = History.load(this);
        if (history == null) {
            history = History.createDefault(this);
        }
        // Updated after the load, which compares the previous resume with now.
        LastResume.update(preferences);

        // Runs last and decides what the panel shows: the widget's location or a plain refresh.
        checkWidget();

        Analytics.onResume("Files");
    }

    public BillingService getBillingService() {
        return billingService;
    }

    public boolean isAdFree() {
        return adfree.get();
    }

    /**
     * Traced cases: a null, missing or unreadable location refreshes the panel; a directory is
     * entered at list position 0; a file is opened and the activity finishes; anything else
     * refreshes. A LocationException shows a toast, and a DropboxUnlinkedException returns
     * silently; neither refreshes the panel.
     */
    private void checkWidget() {
        final Location location;
        try {
            location = Widgets.getLocation(this, this.intent);
        } catch (LocationException e) {
            UI.showToast(FilesActivity.this, e);
            return;
        } catch (DropboxUnlinkedException e) {
            return;
        }

        if (location == null) {
            panel.refresh();
            return;
        } else if (!location.exists() || !location.isReadable()) {
            panel.refresh();
            return;
        }

        if (location.isDirectory()) {
            panel.chdir(location, 0);
        } else if (location.isFile()) {
            Operations.open(location, FilesActivity.this);
            finish();
            return;
        } else {
            panel.refresh();
        }
    }

    @Override
    protected void onPause() {
        // Saves the history, then writes the content view's state into
        // ContentView.PREFERENCES_NAME, which onResume checks to restart selection mode. apply()
        // writes in the background.
        super.onPause();
        if (history != null) {
            history.save(this);
        }
        SharedPreferences.Editor editor = getSharedPreferences(ContentView.PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        contentView.putState(editor);
        editor.apply();
        MountBroadcastReceiver.unregister(this, mountBroadcastReceiver);
    }


    @Override
    protected void onDestroy() {
        // Ads and billing are released before super.onDestroy.
        ads.onDestroy();
        billingService.onDestroy();
        super.onDestroy();
    }

    /**
     * Checks are made in order. An active selection mode is ended first. With back-as-navigation
     * off, the default back behaviour runs. At the first history entry, the navigation bar decides
     * between showing the quit toast and leaving. Otherwise the panel goes back one step, which
     * includes the case where history is null.
     */
    @Override
    public void onBackPressed() {
        if (contentView.isInSelectionMode()) {
            contentView.finishSelectionMode();
        } else if (!Settings.isBackButtonUsedAsNavigation(this)) {
            super.onBackPressed();
        } else if (history != null && history.isFirst()) {
            if (navigationBar.shouldShowQuitToast()) {
                Toast.makeText(FilesActivity.this, R.string.toast_press_back_once_more_to_quit, Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        } else {
            navigateBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The hardware menu key opens a custom dialog menu only on devices where
        // Device.useCustomMenu is true. Which dialog opens depends on selection mode, and
        // showDialog leads to onCreateDialog and onPrepareDialog below. Every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && Device.useCustomMenu(this)) {
            if (contentView.isInSelectionMode()) {
                showDialog(R.id.dialog_custom_selection_menu);
            } else {
                showDialog(R.id.dialog_custom_main_menu);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public Menu getMenu() {
        return menu;
    }

    public ContentView getContentView() {
        return contentView;
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public Panel getPanel() {
        return panel;
    }

    public History getHistory() {
        return history;
    }

    public MenuItem getDisplayTypeMenuItem() {
        return displayTypeMenuItem;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for getMenu and for the billing callbacks. In selection mode, the selection mode
        // builds the menu and displayTypeMenuItem keeps its earlier value; otherwise MainMenu
        // builds it and the display-type item is cached.
        this.menu = menu;
        if (contentView.isInSelectionMode()) {
            SelectionMode selection = contentView.getSelectionMode();
            selection.onCreateOptionsMenu();
        } else {
            MainMenu.create(this, menu);
            displayTypeMenuItem = menu.findItem(R.id.menu_display_type);
            MainMenu.update(this, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without changes, so the menu is shown as it was built.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any exception from a menu action is logged and reported as non-fatal. The item still
        // counts as handled.
        try {
            OptionsMenu.onItemSelected(this, id);
        } catch (Exception e) {
            Log.error("Got Exception while executing a menu item.", e);
            Analytics.onException(e, false);
        }
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d = null;
        try {
            // If the dialog cannot be built, the error is logged and null is returned.
            d = dialogs.onCreateDialog(this, id);
        } catch (Exception e) {
            Log.error("Could not create a dialog.", e);
        }
        return d;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        try {
            dialogs.onPrepareDialog(this, id, dialog, args);
        } catch (Exception e) {
            Log.error("Could not prepare a dialog.", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 125, the widget location is compared with the current history location.
        // If they match, the panel goes back with list position 0. The activity finishes whenever
        // both the location and the history are non-null.
        if (requestCode == 125) {
            try {
                Location location = Widgets.getLocation(this, this.intent);
                if (location != null && history != null) {
                    if (location.same(history.getCurrentLocation())) {
                        panel.navigateBack(0);
                    }
                    finish();
                }
            } catch (LocationException e) {
                UI.showToast(this, e);
            } catch (DropboxUnlinkedException e) {
            }
        } else {
            // Result pairs with request and result code 123 carry a marshalled location under the
            // "path" extra. It is unmarshalled on a new thread whose result is awaited here, then
            // it must exist, be a directory and be readable before the panel enters it.
            if (requestCode == 123 && resultCode == 123) {
                try {
                    final String marshalled = data.getExtras().getString("path");
                    if (marshalled == null) {
                        Log.error("Opening a bookmark: marshalled location was null");
                        return;
                    }
                    Location location = Threads.runOnNewThread(new Callable<Location>() {
                        @Override
                        public Location call() throws Exception {
                            return Locations.unmarshall(marshalled);
                        }
                    });
                    if (location == null) {
                        Log.error("Opening a bookmark: could not unmarshall a location (null)");
                        return;
                    }

                    if (!location.exists() || !location.isDirectory() || !location.isReadable()) {
                        Toasts.showCannotOpenFolderToast(this, location);
                        return;
                    }
                    panel.chdir(location, 0);
                    // Polls every 50 ms until the panel stops refreshing, so the history is saved
                    // only after the new folder is in place.
                    while (panel.isRefreshing()) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }
                    }
                    if (history != null) {
                        history.save(this);
                    }
                    Analytics.onEvent("ui_action", "widget", "widget_open");
                } catch (LocationException e) {
                    UI.showToast(this, e);
                    return;
                } catch (DropboxUnlinkedException e) {
                    return;
                } catch (Exception e) {
                    Log.error("Could not open a bookmark from the bookmark context menu.", e);
                }
            }
            // Every result other than request code 125, including the bookmark case above, is also
            // passed to the billing service.
            billingService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null location is ignored silently, and a missing location or a non-folder only shows a
     * toast. A valid folder is stored as the home folder, and the toast names its path, or the
     * search-results label for a SearchLocation.
     */
    public void setHomeFolder(Location location) {
        if (location == null) {
            return;
        } else if (!location.exists()) {
            Toasts.showDoesNotExistToast(this, location);
            return;
        } else if (!location.isDirectory()) {
            Toasts.showNotFolderToast(this, location);
            return;
        }

        Settings.setHomeFolder(this, location);
        String path;
        if (location instanceof SearchLocation) {
            path = getResources().getString(R.string.search_results);
        } else {
            path = location.getAbsolutePath();
        }

        String toast = getResources().getString(R.string.toast_set_home_folder, path);
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    public void navigateBack() {
        // Resets the quit toast, so the next back press at the first history entry warns again. It
        // also passes the current first visible list position to the panel.
        navigationBar.resetQuitToast();
        int firstVisiblePosition = contentView.getFirstVisiblePosition();
        panel.navigateBack(firstVisiblePosition);
    }

    public void select(Location selection) {
        Check.notNull(selection);
        // Starts a new selection mode, checks this one location and only then updates the
        // selection mode so that it reflects the check.
        SelectionMode selectionMode = SelectionMode.create(contentView, this);
        selectionMode.start();
        contentView.setItemChecked(selection, true);
        contentView.updateSelectionMode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                }
            }
        }
    }
}
