package com.zalvonex.files;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.stubs.billing.PlayStoreBilling;
import com.zalvonex.vfs.Location;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherShowsTheHomeFolderItsPathAndTheDefaultBookmarks() throws Exception {
        File home = tmp.newFolder("home");
        new File(home, "b.txt").createNewFile();
        new File(home, "a.jpg").createNewFile();
        new File(home, "music").mkdir();
        AppHost.bindBilling(new PlayStoreBilling());
        AppHost.setHome(home);

        final FilesActivity activity = AppHost.start(AppHost.launchIntent()).get();

        final ContentView contentView = (ContentView) activity.findViewById(R.id.content);
        assertTrue(AppHost.waitFor(() -> contentView.getAdapter() != null && contentView.getAdapter().getCount() == 3));
        ListAdapter content = contentView.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < content.getCount(); i++) {
            names.add(((Location) content.getItem(i)).getDisplayName(activity, false));
        }
        assertEquals(Arrays.asList("music", "a.jpg", "b.txt"), names);
        assertEquals(home.getAbsolutePath(), ((TextView) activity.findViewById(R.id.path_text)).getText().toString());

        final ListView bookmarks = ((BookmarkFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.bookmarkFragment)).getListView();
        assertTrue(AppHost.waitFor(() -> bookmarks.getAdapter().getCount() == 6));
        List<String> captions = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            captions.add(((TextView) bookmarks.getAdapter().getView(i, null, bookmarks)
                    .findViewById(R.id.bookmark_label)).getText().toString());
        }
        assertEquals(Arrays.asList("SD card", "System", "Gallery", "Download", "Music", "Movies"), captions);
    }
}
