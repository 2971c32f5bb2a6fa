/*
 * Runs the app from WelcomeActivity to the screen it starts next, with native graphics and a
 * 360x640 dp screen, so that views get real sizes and can be drawn. It answers two permission
 * requests. settle then lets real time and looper time pass together so that network answers and
 * delayed posts both run. The started activity is built from its intent's class name, its visible
 * texts are printed, and its decor view is saved as a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priravio.xunji.ServerStandIn;
import com.priravio.xunji.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;


/**
 * The start command (see README): starts the server stand-in, opens the launcher, grants its
 * permissions, follows it to the main screen, prints the texts on screen and saves a picture of
 * it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        ServerStandIn.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(welcome);
        // Runs exactly two rounds, each granting and answering the latest request; granting in the
        // shadow as well makes later checkSelfPermission calls see the permission.
        for (int i = 0; i < 2; i++) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            shadow.grantPermissions(request.requestedPermissions);
            welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        settle(2);
        Intent next = shadow.getNextStartedActivity();
        // The class comes from the recorded intent, so this follows whatever screen the launcher
        // chose; asSubclass throws if that class is not an Activity.
        android.app.Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
        settle(3);
        View root = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getName());
        printTexts(root);
        // createBitmap rejects a width or height of zero, so this relies on the decor view having
        // been laid out at the configured screen size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }

    private static void settle(int seconds) throws InterruptedException {
        // Each step sleeps 100 ms and advances looper time by 100 ms; settle(3) runs 30 steps,
        // about 3 s of each.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, even for children that
        // are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their non-empty text is printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
