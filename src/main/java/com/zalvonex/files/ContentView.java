/*
 * Shows a directory's Location array as a grid or a list and tracks which entries are checked.
 * setDisplayType builds the inner AbsListView through setView, wires its click and long-click
 * handlers and rebuilds the adapter. setContent swaps the array under contentLock, resets the
 * checked flags to the new length and rebuilds the adapter. The checked array is the record of
 * selection: row views mirror it only while they are on screen, so setters write the array first
 * and then update a visible row if there is one. A non-null selectionMode turns taps from opening
 * entries into toggling checks, and putState and getState persist checked positions in shared
 * preferences.
 */
package com.zalvonex.files;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.SparseBooleanArrays;
import com.zalvonex.android.core.mime.Category;
import com.zalvonex.android.core.ui.CheckableRelativeLayout;
import com.zalvonex.files.dialog.LocationContextDialog;
import com.zalvonex.files.operation.Operations;
import com.zalvonex.files.panel.Panel;
import com.zalvonex.files.selection.SelectionMode;
import com.zalvonex.files.settings.DisplayType;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.utils.Details;
import com.zalvonex.files.utils.Detector;
import com.zalvonex.files.utils.Thumbnails;
import com.zalvonex.files.widget.Widgets;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.dropbox.DropboxLocation;
import com.zalvonex.vfs.local.LocalLocation;

import java.util.Arrays;

/** Widget for displaying contents of a directory (folder). */
public class ContentView extends FrameLayout {

    /**
     * Name of the preferences file that getState reads; putState writes to whatever editor its
     * caller passes, so the caller must open this same file for saved state to be found again.
     */
    static final String PREFERENCES_NAME = "com.zalvonex.files.contentView";

    /**
     * Key for the saved checked positions; hasState reports only whether this key is present.
     */
    private static final String KEY_CHECKED = "checkedPositions";

    /** Current display type: 1 = grid, 2 = list */
    private int displayType = DisplayType.GRID;

    /** Our host. */
    private Panel panel;

    /** The current contents/directory. */
    private Location[] content;

    /** Lock for {@link #content}. */
    private final Object contentLock = new Object();

    /** Current OS view. */
    private AbsListView view;

    /**
     * Cast in the constructor, so this view can only be inflated with a FilesActivity as its
     * context; any other context throws ClassCastException.
     */
    private final FilesActivity activity;

    /** Current selection state. */
    private boolean[] checked = {};

    /** Current selection mode. */
    private SelectionMode selectionMode;

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (FilesActivity) context;
    }

    public void setPanel(Panel panel) {
        Check.notNull(panel);
        this.panel = panel;
    }

    /**
     * Rebuilds the inner view every time, even when the type is unchanged, so row views and scroll
     * position are recreated. The fragment supplies the activity used for inflation and registers
     * the new view for its context menu.
     */
    public void setDisplayType(int displayType, Fragment fragment) {
        Check.that(DisplayType.isValid(displayType));
        Check.notNull(fragment);
        this.displayType = displayType;
        setView(fragment.getActivity(), fragment);
    }

    /**
     * Only a grid view is adjusted here, by reapplying the column width from settings so a changed
     * preference takes effect on return. A null view means setDisplayType has not yet run; that
     * case is only logged.
     */
    public void onResume() {
        if (view == null) {
            Log.warn("view should not be null at this point");
        } else {
            if (view instanceof GridView) {
                GridView gridView = (GridView) view;
                updateGridView(gridView);
            }
            if (view instanceof ListView) {

            }
        }
    }

    /**
     * content must be non-null, since its length is read. Each call replaces checked with a fresh
     * all-false array, so any previous selection is dropped. The lock is held across
     * refreshAdapter, and getView takes the same lock, so rows are never bound while content and
     * checked are being swapped.
     */
    public void setContent(Location[] content) {
        synchronized (contentLock) {
            this.content = content;
            this.checked = new boolean[content.length];
            refreshAdapter();
        }
    }

    /**
     * Must only be called while in selection mode, because selectionMode is dereferenced without a
     * null check.
     */
    public void finishSelectionMode() {
        selectionMode.finish();
    }

    /**
     * This delegate and the ones for selection, count and adapter require setDisplayType to have
     * created the inner view.
     */
    public int getFirstVisiblePosition() {
        return view.getFirstVisiblePosition();
    }

    public void setSelection(int position) {
        view.setSelection(position);
    }

    /**
     * Clears every flag, then unchecks each attached row. The children are only the rows currently
     * laid out, so rows scrolled in later pick up the false state from checked when getView builds
     * them. Each child is cast to CheckableRelativeLayout, so the item layouts must use that root.
     */
    public void clearChoices() {
        Arrays.fill(checked, false);
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckableRelativeLayout layout = (CheckableRelativeLayout) view.getChildAt(i);
            if (layout != null) {
                layout.setChecked(false);
            }
        }
    }

    /**
     * Children are indexed from the first visible position. getChildAt returns null outside the
     * visible rows, so positions without a row are skipped.
     */
    public void refreshChoices() {
        for (int i = 0; i < checked.length; i++) {
            // Example: with first visible position 10, entry 12 maps to child 2, while entries 0
            // to 9 give negative indexes and getChildAt returns null for them.
            CheckableRelativeLayout layout = (CheckableRelativeLayout) view.getChildAt(i - view.getFirstVisiblePosition());
            if (layout != null) {
                layout.setChecked(checked[i]);
            }
        }
    }

    /**
     * Linear scan that matches with Location.same rather than equals and returns the first match.
     * It returns -1 for a null location or when nothing matches.
     */
    private int getPositionOf(Location location) {
        if (location != null) {
            for (int i = 0; i < content.length; i++) {
                Location entry = content[i];
                if (entry.same(location)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * A location that is not in the current content is ignored silently, because -1 fails the
     * position check.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public void setItemChecked(Location location, boolean value) {
        Check.notNull(location);
        int position = getPositionOf(location);
        if (position >= 0) {
            setItemChecked(position, value);
        }
    }

    /**
     * Out-of-range positions are ignored. The row's checkbox is updated only when the row is on
     * screen; children are indexed from the first visible position.
     */
    public void setItemChecked(int position, boolean value) {
        if (position >= 0 && position < checked.length) {
            checked[position] = value;
            CheckableRelativeLayout l = (CheckableRelativeLayout) view.getChildAt(position - view.getFirstVisiblePosition());
            if (l != null) {
                l.setChecked(value);
            }
        }
    }

    /**
     * Recounts the whole array on each call.
     */
    public int getCheckedItemCount() {
        int result = 0;
        for (int i = 0; i < checked.length; i++) {
            result += checked[i] ? 1 : 0;
        }
        return result;
    }

    /**
     * Stops at the first checked entry. An empty array gives false.
     */
    public boolean isAnythingChecked() {
        boolean result = false;
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Stores only true positions, so the result's size equals getCheckedItemCount; putState
     * serializes this array.
     */
    private SparseBooleanArray getCheckedItemPositions() {
        SparseBooleanArray result = new SparseBooleanArray();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                result.put(i, true);
            }
        }
        return result;
    }

    /**
     * Out-of-range positions report false instead of throwing.
     */
    public boolean isItemChecked(int position) {
        return position >= 0 && position < checked.length && checked[position];
    }

    /**
     * The count comes from the adapter, which wraps the same content array, so after
     * refreshAdapter it equals content.length.
     */
    public int getCount() {
        return view.getCount();
    }

    public ListAdapter getAdapter() {
        return view.getAdapter();
    }

    /**
     * Passing null ends selection: every check is cleared and a layout pass is requested so rows
     * redraw unchecked. A non-null mode keeps the current checks as they are.
     */
    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
        if (selectionMode == null) {
            clearChoices();
            requestLayout();
        }
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public boolean isInSelectionMode() {
        return selectionMode != null;
    }

    /**
     * Each draw pass asks an active selection mode to update, which keeps the selection UI in step
     * with the checked flags.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateSelectionMode();
    }

    /**
     * The column-width setting is in density-independent pixels and is converted with rounding.
     * For example, 100 dip at density 1.5 gives 100 × 1.5 + 0.5 = 150.5, which is truncated to 150
     * px.
     */
    private void updateGridView(GridView gridView) {
        int width = Settings.getColumnWidth(getContext());
        // Convert DIP to pixels
        float scale = getResources().getDisplayMetrics().density;
        width = (int) (((float) width * scale) + 0.5f);
        gridView.setColumnWidth(width);
    }

    /**
     * In selection mode a tap flips the flag and the tapped row's checkbox, then updates the mode.
     * Otherwise a directory is entered through the panel, which is also passed the current first
     * visible position, and a file is opened. The panel must have been set with setPanel before a
     * directory is tapped.
     */
    private boolean performItemClick(AbsListView parent, View view, int position, long id) {
        if (selectionMode != null) {
            checked[position] = ! checked[position];
            CheckableRelativeLayout l = (CheckableRelativeLayout) view;
            l.setChecked(checked[position]);
            selectionMode.update();
        } else {
            Location location = content[position];
            if (location != null) {
                if (location.isDirectory()) {
                    panel.chdir(location, getFirstVisiblePosition());
                } else {
                    Operations.open(location, activity);
                }
            }
        }
        return true;
    }

    public void updateSelectionMode() {
        if (selectionMode != null) {
            selectionMode.update();
        }
    }

    /**
     * Writes the checked positions only while in selection mode and removes the key otherwise, so
     * after a save hasState means the view was in selection mode. getState parses the stored
     * string with toIntArray, so the two formats must agree.
     */
    public void putState(SharedPreferences.Editor sharedPreferencesEditor) {
        Check.notNull(sharedPreferencesEditor);
        if (isInSelectionMode()) {
            String value = SparseBooleanArrays.asString(getCheckedItemPositions());
            sharedPreferencesEditor.putString(KEY_CHECKED, value);
        } else {
            sharedPreferencesEditor.remove(KEY_CHECKED);
        }
    }

    public boolean hasState(SharedPreferences sharedPreferences) {
        Check.notNull(sharedPreferences);
        return sharedPreferences.contains(KEY_CHECKED);
    }

    /**
     * Returns null when nothing was saved; otherwise returns the parsed positions, read from the
     * PREFERENCES_NAME file.
     */
    public int[] getState() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(KEY_CHECKED, null);
        if (value != null) {
            return com.zalvonex.android.core.Arrays.toIntArray(value);
        } else {
            return null;
        }
    }

    /**
     * Grid rows use the grid layout. List rows pick a landscape or portrait layout from the
     * orientation current at the time of the call. An unknown display type is logged and falls
     * back to the grid layout.
     */
    private int getItemResourceId() {
        int result = R.layout.item_content_grid;
        switch (displayType) {
            case DisplayType.GRID:
                break;
            case DisplayType.LIST:
                final int orientation = getResources().getConfiguration().orientation;
                result = orientation == Configuration.ORIENTATION_LANDSCAPE ?
                        R.layout.item_content_list_landscape : R.layout.item_content_list_portrait;
                break;
            default:
                Log.error("BUG: unhandled case, displayType: %d", displayType);
                break;
        }

        return result;
    }

    /**
     * Does nothing until both content and view exist, so whichever of setContent and
     * setDisplayType runs second builds the adapter. Outside selection mode checks are cleared
     * first. A new adapter is built on every call, and getView inflates a fresh row each time
     * without reusing convertView.
     */
    private void refreshAdapter() {
        if (content != null && view != null) {
            if (! isInSelectionMode()) {
                clearChoices();
            }
            updateSelectionMode();

            ListAdapter adapter = new ArrayAdapter<Location>(getContext(), 0, content) {

                @Override
                @NonNull
                public View getView(int position, View convertView, ViewGroup parent) {
                    synchronized (contentLock) {
                        ViewGroup layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(getItemResourceId(), parent, false);

                        // Binding is skipped when the checked and content lengths differ or the
                        // position is past the end; the row is then returned blank instead of
                        // being read out of range.
                        if (checked.length == content.length && position <= content.length - 1) {
                            CheckableRelativeLayout checkable = (CheckableRelativeLayout) layout;
                            checkable.setChecked(checked[position]);

                            // List rows alternate backgrounds by position parity, so position 3
                            // gets the odd drawable. A row that is already selected gets the grid
                            // selectable background instead.
                            if (displayType == DisplayType.LIST) {
                                if (layout.isSelected()) {
                                    layout.setBackgroundResource(R.drawable.selectable_grid);
                                } else {
                                    layout.setBackgroundResource((position % 2) == 0 ? R.drawable.selectable_list_even :
                                            R.drawable.selectable_list_odd);
                                }
                            }

                            ImageView imageView = (ImageView) layout.findViewById(R.id.image);
                            Location location = content[position];
                            setImageResource(location, imageView);

                            float textSize = Settings.getTextSize(activity);

                            TextView filenameView = (TextView) layout.findViewById(R.id.filename);
                            filenameView.setText(location.getDisplayName(getContext(), false));
                            filenameView.setTextSize(textSize);

                            // Detail fields are filled in only in list mode. Each one is looked up
                            // and skipped when the current row layout lacks it.
                            if (displayType == DisplayType.LIST) {
                                TextView contentView = (TextView) layout.findViewById(R.id.content);
                                if (contentView != null) {
                                    contentView.setText(Details.getContent(location, activity));
                                    contentView.setTextSize(textSize);
                                }

                                TextView lastModifiedView = (TextView) layout.findViewById(R.id.last_modified);
                                if (lastModifiedView != null) {
                                    lastModifiedView.setText(Details.getLastModifiedMultiline(location));
                                    lastModifiedView.setTextSize(textSize);
                                }

                                TextView typeView = (TextView) layout.findViewById(R.id.type);
                                if (typeView != null) {
                                    typeView.setText(Details.getExtensionType(activity, location));
                                    typeView.setTextSize(textSize);
                                } 
                            }
                        }

                        return layout;
                    }
                }
            };

            if (view instanceof ListView) {
                ((ListView) view).setAdapter(adapter);
            }
            if (view instanceof GridView) {
                ((GridView) view).setAdapter(adapter);
            }
        }
    }

    /**
     * Checks run in order: the Dropbox root icon; then the local paths "/" and "/mnt/sdcard",
     * which get the SD icon in its tablet or phone variant; then directories; then a category from
     * the detected format. Readability chooses between the normal and disabled drawable. Local
     * images and videos first get the category icon and then a thumbnail request.
     */
    private void setImageResource(Location location, ImageView imageView) {
        Check.notNull(location);
        Check.notNull(imageView);

        final boolean readable = location.isReadable();

        if (location instanceof DropboxLocation) {
            DropboxLocation l = (DropboxLocation) location;
            if (l.isRoot()) {
                imageView.setImageResource(R.drawable.mime_dropbox);
                return;
            }
        }

        if (location instanceof LocalLocation) {
            LocalLocation l = (LocalLocation) location;
            String path = l.getAbsolutePath();
            if ("/".equals(path) || "/mnt/sdcard".equals(path)) {
                imageView.setImageResource(Device.isTablet(activity) ? R.drawable.mime_sd_tablet : R.drawable.mime_sd_phone);
                return;
            }
        }

        if (location.isDirectory()) {
            imageView.setImageResource(readable ? R.drawable.mime_folder : R.drawable.mime_folder_disabled);
        } else {
            int mimeType = Detector.getFormat(location, false);

            switch (Category.fromFormat(mimeType)) {
                case Category.AUDIO:
                    imageView.setImageResource(readable ? R.drawable.mime_audio : R.drawable.mime_audio_disabled);
                    break;
                case Category.VIDEO:
                    imageView.setImageResource(readable ? R.drawable.mime_video : R.drawable.mime_video_disabled);
                    if (location instanceof LocalLocation) {
                        LocalLocation l = (LocalLocation) location;
                        Thumbnails.setVideoThumbnail(activity, l, imageView);
                    }
                    break;
                case Category.TEXT:
                case Category.DOCUMENT:
                case Category.EBOOK:
                    imageView.setImageResource(readable ? R.drawable.mime_document : R.drawable.mime_document_disabled);
                    break;
                case Category.SPREADSHEET:
                    imageView.setImageResource(readable ? R.drawable.mime_spreadsheet : R.drawable.mime_spreadsheet_disabled);
                    break;
                case Category.PRESENTATION:
                    imageView.setImageResource(readable ? R.drawable.mime_presentation : R.drawable.mime_presentation_disabled);
                    break;
                case Category.IMAGE:
                    imageView.setImageResource(readable ? R.drawable.mime_image : R.drawable.mime_image_disabled);
                    if (location instanceof LocalLocation) {
                        LocalLocation l = (LocalLocation) location;
                        Thumbnails.setImageThumbnail(activity, l, imageView);
                    }
                    break;
                case Category.COMPRESSED:
                    imageView.setImageResource(readable ? R.drawable.mime_compressed : R.drawable.mime_compressed_disabled);
                    break;
                case Category.APK:
                    imageView.setImageResource(readable ? R.drawable.mime_apk : R.drawable.mime_apk_disabled);
                    break;
                default:
                    imageView.setImageResource(readable ? R.drawable.mime_other : R.drawable.mime_other_disabled);
                    break;
            }
        }
    }

    /**
     * Replaces the only child of this FrameLayout with the new list or grid; an unknown display
     * type is logged and falls back to grid. Registering the context menu and calling
     * refreshAdapter come last, so the new view is attached before it is filled with the current
     * content.
     */
    private void setView(FragmentActivity activity, Fragment fragment) {
        switch (displayType) {
            case DisplayType.GRID:
                view = createGridView(activity);
                break;
            case DisplayType.LIST:
                view = createListView(activity);
                break;
            default:
                Log.error("BUG: unhandled case, displayType: %d", displayType);
                view = createGridView(activity);
                break;
        }

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                performItemClick((AbsListView) parent, v, position, id);
            }
        });
        view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Returning true consumes the long press, so the AbsListView does not fall back to
                // the context menu registered below. During widget configuration a long press
                // picks the entry, unless selection mode is active.
                boolean result = true;
                if (! Widgets.isWidgetConfiguration(activity)) {
                    LocationContextDialog.show(activity, content[position]);
                } else {
                    if (! isInSelectionMode()) {
                        Widgets.pick(activity, content[position]);
                    }
                }
                return result;
            }
        });

        removeAllViews();
        addView(view);
        fragment.registerForContextMenu(view);
        refreshAdapter();
    }

    /**
     * Inflated without a parent, so layout parameters are assigned when setView adds the view.
     */
    private GridView createGridView(Activity context) {
        GridView gridView = (GridView)LayoutInflater.from(context).inflate(R.layout.content_grid, null);
        updateGridView(gridView);
        return gridView;
    }

    private ListView createListView(Activity context) {
        ListView listView = (ListView)LayoutInflater.from(context).inflate(R.layout.content_list, null);
        return listView;
    }
}
