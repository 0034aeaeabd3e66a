package hd.player2.acc3;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine, where Robolectric is its host. It plays the device: it
 * launches the launcher activity, starts each activity and service that the app asks for in turn,
 * taps Start on the start screen, and ends on the home screen. It prints each screen reached and
 * the texts shown on the last one, and writes a PNG of that screen. The device has no network;
 * its media store lists the videos under the folder named by -Dvideos.dir.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dvideos.dir=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private Application app;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Registered under the authority "media", the one MediaStore URIs use, so the app's media
        // queries reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        // Starts from the launcher activity named in the manifest; each screen it leads to is
        // followed until the app asks for nothing more.
        Activity activity = follow(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // The last screen reached must have btnStart, or findViewById gives null and the click
        // throws.
        activity.findViewById(R.id.btnStart).performClick();
        activity = follow(activity);

        System.out.println("Texts shown on " + activity.getClass().getSimpleName() + ":");
        View screen = activity.getWindow().getDecorView();
        // Measured and laid out at the bitmap's size, 1080 × 1920, so the drawn picture fills it
        // exactly.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path comes from -Dscreenshot, else target/home-screen.png. Its folder must exist, or
        // FileOutputStream throws FileNotFoundException.
        File png = new File(System.getProperty("screenshot", "target/home-screen.png")).getAbsoluteFile();
        OutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture of the screen: " + png);
    }

    private Activity launch(Intent intent) throws Exception {
        // Only explicit intents are followed, since the component's class is built directly. A
        // class that is not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Screen: " + cls.getSimpleName());
        return activity;
    }

    /** Runs the app until it asks for nothing more, starting what it asks for; the last screen. */
    private Activity follow(Activity activity) throws Exception {
        while (true) {
            // Each round moves the looper on 30 × 100 ms = 3 s. The 10 ms real sleeps (300 ms in
            // all) let other threads post their results back.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(10);
            }
            Intent service;
            // Every service started so far is created and started, in the order asked for, before
            // the next activity is taken.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            // One activity per round; any further ones stay queued for the next round.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                return activity;
            }
            activity = launch(next);
        }
    }

    private void printTexts(View view) {
        // Buttons are TextViews too, so their labels print; hidden or empty ones are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
