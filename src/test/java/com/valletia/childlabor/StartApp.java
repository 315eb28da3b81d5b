/*
 * Runs the app in one test method and reports on it. It prints the lookup counts stored at start,
 * then submits a remote child with the network off so one record is queued. It then builds a fresh
 * dashboard, prints its title, unsent count and button labels, and draws its window into a bitmap.
 * Native graphics mode and the fixed 360 by 640 dp xhdpi qualifiers give the drawing real pixels
 * and a set size.
 */
package com.valletia.childlabor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.valletia.childlabor.activities.ActivityDashBoard;
import com.valletia.childlabor.activities.ActivityRemoteChild;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in API and the app, playing only the device's
 * part, and leaves it on the dashboard. A field officer then records a child with the network off,
 * so the dashboard counts one unsent record. Prints what the dashboard shows and writes
 * target/dashboard.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        ActivityDashBoard started = startApp();
        // The location uses the current time, so the form dates are today's.
        locationFix(System.currentTimeMillis());
        System.out.println("Dashboard opened; stored from the stand-in API: " + db().getDistrictData().size()
                + " districts, " + db().getTehsilData().size() + " tehsils, " + db().getLabourData().size()
                + " labour sectors");

        // With the network off, the child's submit is queued rather than posted.
        setNetwork(false);
        click(started, R.id.btnRemote);
        ActivityRemoteChild remote = Robolectric.buildActivity(ActivityRemoteChild.class,
                shadowOf(started).getNextStartedActivity()).setup().get();
        fillChild(remote, "Bilal");
        click(remote, R.id.btnSubmit);
        System.out.println("Offline remote child: " + dialogMessage());
        clickDialogOk();

        // A fresh dashboard is built so its count reads the record queued just above.
        ActivityController<ActivityDashBoard> controller = Robolectric.buildActivity(ActivityDashBoard.class).setup();
        ActivityDashBoard dashboard = controller.get();
        View count = dashboard.findViewById(R.id.tvCount);
        System.out.println("Title: " + text(dashboard, R.id.tvPageTitle));
        // A count view that is not visible is printed as "none shown" rather than its stale text.
        System.out.println("Unsent records: " + (count.getVisibility() == View.VISIBLE ? text(dashboard, R.id.tvCount) : "none shown"));
        System.out.println("Buttons: " + ((Button) dashboard.findViewById(R.id.btnWorkPlace)).getText()
                + " | " + ((Button) dashboard.findViewById(R.id.btnRemote)).getText());

        View root = dashboard.getWindow().getDecorView();
        // At xhdpi one dp is two pixels, so a decor view that fills the 360 by 640 dp screen gives
        // a 720 by 1280 bitmap.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Files.write does not create parent directories, so the target directory must already
        // exist.
        Files.write(Paths.get("target", "dashboard.png"), png.toByteArray());
        System.out.println("Screen written to target/dashboard.png");
    }
}
