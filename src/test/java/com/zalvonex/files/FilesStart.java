package com.zalvonex.files;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvonex.files.settings.DisplayType;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.stubs.billing.PlayStoreBilling;
import com.zalvonex.stubs.dropbox.DropboxServer;
import com.zalvonex.stubs.dropbox.DropboxSignIn;
import com.zalvonex.vfs.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: launches the app from its manifest's launcher activity on the folder named by
 * -Dfolder, saves the screen to -Dpng and prints what it lists. -Ddisplay=list shows a list
 * instead of the grid; -Ddropbox names a folder that the Dropbox stand-in server serves. Run it as the README says; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class FilesStart {

    @Test
    public void start() throws Exception {
        File folder = new File(System.getProperty("folder", ".")).getAbsoluteFile();
        File png = new File(System.getProperty("png", "target/files.png")).getAbsoluteFile();
        String dropbox = System.getProperty("dropbox");
        DropboxServer server = null;
        if (dropbox != null) {
            server = new DropboxServer(new File(dropbox).toPath(), 0, DropboxSignIn.TOKEN);
            server.start();
            AppHost.useDropbox(server, DropboxSignIn.TOKEN);
        }
        AppHost.bindBilling(new PlayStoreBilling());
        AppHost.setHome(folder);
        if ("list".equals(System.getProperty("display"))) {
            Settings.setDisplayType(AppHost.app(), DisplayType.LIST);
        }

        FilesActivity activity = AppHost.start(AppHost.launchIntent()).get();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        screen.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("path: " + ((TextView) activity.findViewById(R.id.path_text)).getText());
        ListAdapter adapter = ((ContentView) activity.findViewById(R.id.content)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Location location = (Location) adapter.getItem(i);
            System.out.println((location.isDirectory() ? "[folder] " : "[file]   ") + location.getDisplayName(activity, false));
        }
        System.out.println("screenshot: " + png);
        if (server != null) {
            server.stop();
        }
    }
}
