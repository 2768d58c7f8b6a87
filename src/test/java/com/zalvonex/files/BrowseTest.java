/*
 * Robolectric tests of folder browsing in the main activity: tapping rows, the back, forward and
 * up buttons, the back key, the device list above the root, hidden files, thumbnails and the wide
 * up button. Each test builds a small tree under home with start, then drives the activity and
 * checks the listed folder and names with showing, step by step in the order a user would act. The
 * refresh test blocks the first success callback on two latches so that two chdir calls arrive
 * while that refresh is finishing, and then expects only the later folder to be shown.
 */
package com.zalvonex.files;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalvonex.files.panel.PanelListener;
import com.zalvonex.files.ui.WideUpButton;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.local.LocalLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends LocalJobsBase {

    @Test
    public void tapUpBackForward() throws Exception {
        // The tree is a folder a holding b/f.txt plus a top-level g.txt, so home lists only a and
        // g.txt.
        start("a/b/f.txt", "g.txt");
        showing(home, "a", "g.txt");
        tap("a");
        File a = new File(home, "a");
        showing(a, "b");
        tap("b");
        showing(new File(a, "b"), "f.txt");
        // Back returns to a and forward restores a/b from the history, while up always goes to the
        // parent folder, reaching home after two presses.
        click(activity.findViewById(R.id.navigation_back_button));
        showing(a, "b");
        click(activity.findViewById(R.id.navigation_forward_button));
        showing(new File(a, "b"), "f.txt");
        click(activity.findViewById(R.id.navigation_up_button));
        showing(a, "b");
        click(activity.findViewById(R.id.navigation_up_button));
        showing(home, "a", "g.txt");
    }

    @Test
    public void backKeyQuitsAfterToastAtFirstEntry() throws Exception {
        start("a/f.txt");
        tap("a");
        showing(new File(home, "a"), "f.txt");
        // The first back press walks the history back to home, the second only shows a toast
        // because there is no earlier entry, and the third finishes the activity.
        activity.onBackPressed();
        AppHost.settle();
        showing(home, "a");
        activity.onBackPressed();
        AppHost.settle();
        assertEquals("Press back once more to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceListAboveRoot() throws Exception {
        deviceList();
        assertEquals("Device", path());
        // The device list has no parent, so up is disabled there.
        assertFalse(activity.findViewById(R.id.navigation_up_button).isEnabled());
        assertEquals(java.util.Arrays.asList("Device", "Dropbox", "sdcard"), names());
        tap("Device");
        // Opening Device finishes after a delay, so the test waits for the root path before
        // asserting it.
        AppHost.waitFor(() -> path().equals("/"));
        assertEquals("/", path());
    }

    @Test
    public void hiddenFilesFollowTheSetting() throws Exception {
        // .h is hidden at home and .x is hidden inside a, so with the setting off only a shows;
        // once it is on, entering a and going back both list the hidden names.
        start(".h", "a/.x", "a/y");
        showing(home, "a");
        setting(R.string.settings_show_hidden_files, true);
        tap("a");
        showing(new File(home, "a"), ".x", "y");
        click(activity.findViewById(R.id.navigation_back_button));
        showing(home, ".h", "a");
    }

    @Test
    public void twoNavigationsWhileARefreshFinishesStartOneTask() throws Exception {
        start("a/", "b/");
        // finishing opens when the first refresh reaches onSuccess, and release lets that callback
        // return, so both chdir calls are issued while it is still blocked.
        CountDownLatch finishing = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        List<Location> shown = new CopyOnWriteArrayList<>();
        activity.getPanel().addRefreshListener(new PanelListener() {
            @Override
            public void onStarted(int operation) {
                // Once released, each later task start is slowed by 200 ms, widening the window in
                // which a duplicate task could also run and report.
                if (release.getCount() == 0) {
                    SystemClock.sleep(200);
                }
            }

            @Override
            public void onSuccess(Location path, Location[] locations, History history, int operation) {
                // Only the first success, from the plain refresh, blocks; every later success
                // records the folder it showed.
                if (finishing.getCount() == 1) {
                    finishing.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                } else {
                    shown.add(path);
                }
            }
        });
        activity.getPanel().refresh();
        assertTrue(finishing.await(5, TimeUnit.SECONDS));
        // Both navigations arrive during the blocked refresh and are expected to collapse into one
        // task for the later folder, b.
        activity.getPanel().chdir(new LocalLocation(new File(home, "a").getPath()), 0);
        activity.getPanel().chdir(new LocalLocation(new File(home, "b").getPath()), 0);
        release.countDown();
        // Waits for a recorded result with no refresh running, then settles so that a stray second
        // result would still fail the size check.
        AppHost.waitFor(() -> !shown.isEmpty() && !activity.getPanel().isRefreshing());
        AppHost.settle();
        assertEquals(1, shown.size());
        assertEquals(new File(home, "b").getPath(), shown.get(0).getAbsolutePath());
        assertEquals(shown.get(0).getAbsolutePath(), path());
    }

    @Test
    public void wideUpButtonMadeInCodeClicks() {
        // A button built in code must pass its enabled state down to up_container and report a tap
        // on that container to its own listener, with itself as the clicked view.
        WideUpButton button = new WideUpButton(AppHost.app());
        View container = button.findViewById(R.id.up_container);
        button.setEnabled(false);
        assertFalse(container.isEnabled());
        button.setEnabled(true);
        List<View> clicked = new ArrayList<>();
        button.setOnClickListener(clicked::add);
        // Laying out the button gives the views a size, so the touch at (10, 10) falls inside the
        // container.
        button.layout(0, 0, 400, 100);
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(Collections.singletonList(button), clicked);
    }

    @Test
    public void forwardToADeletedFolderDropsItFromTheHistory() throws Exception {
        start("a/b/");
        File a = new File(home, "a");
        tap("a");
        tap("b");
        showing(new File(a, "b"));
        click(activity.findViewById(R.id.navigation_back_button));
        click(activity.findViewById(R.id.navigation_back_button));
        showing(home, "a");
        // Going back twice leaves b in the forward history; after b is deleted, the first forward
        // still reaches a, the second fails with a toast naming b's path, and back from a returns
        // to home.
        new File(a, "b").delete();
        click(activity.findViewById(R.id.navigation_forward_button));
        showing(a);
        click(activity.findViewById(R.id.navigation_forward_button));
        assertEquals(new File(a, "b").getPath() + " does not exist", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.navigation_back_button));
        showing(home, "a");
    }

    /** The bitmap that the item's image shows, or null for a resource icon. */
    private Bitmap image(String name) {
        Drawable d = ((ImageView) row(name).findViewById(R.id.image)).getDrawable();
        // Resource icons are not BitmapDrawables, so they give null; callers compare the bitmap by
        // identity.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void thumbnailComesOnlyFromTheImagesOwnMediaRow() throws Exception {
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The shadow media store returns this one bitmap for thumbnail lookups, so identity shows
        // whether a row got a thumbnail; only a/pic.jpg is given a media row, and b/pic.jpg has
        // the same name.
        ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);
        start("a/pic.jpg", "b/pic.jpg");
        MediaRows.install(new File(home, "a/pic.jpg"));
        tap("a");
        showing(new File(home, "a"), "pic.jpg");
        // The thumbnail appears asynchronously, so the test polls until the row's image is that
        // bitmap.
        assertTrue(AppHost.waitFor(() -> image("pic.jpg") == thumbnail));
        click(activity.findViewById(R.id.navigation_back_button));
        tap("b");
        showing(new File(home, "b"), "pic.jpg");
        // Settling lets any pending thumbnail load finish before checking that b's same-named file
        // did not borrow a's thumbnail.
        AppHost.settle();
        assertNotSame(thumbnail, image("pic.jpg"));
    }
}
