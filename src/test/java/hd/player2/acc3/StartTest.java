/*
 * Checks with Robolectric that the splash screen hands over to LVCG_OtherScreen, both offline and
 * online, that the start screen lists the partner apps the server sends, and that Start opens
 * HomeActivity_code. It also checks that an answer with no success reaches the app's start-ad
 * error listener. Time moves only by idling the main looper for set spans. Server traffic is faked
 * by AsyncHttpClient subclasses whose post answers at once: the splash's private client_snaptube
 * is swapped by reflection, and the app's client_start is assigned directly.
 */
package hd.player2.acc3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

import hd.player2.acc3.activity.HomeActivity_code;
import hd.player2.acc3.localAd.LVCG_OtherScreen;
import hd.player2.acc3.localAd.LVCG_Splash_Screen;
import hd.player2.acc3.localAd.LVCG_Ziontech_Const;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void offlineSplashGoesOnToTheStartScreenAfterASecond() {
        // A null active network makes the device look offline, so no ad-settings request is
        // expected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LVCG_Splash_Screen splash = Robolectric.buildActivity(LVCG_Splash_Screen.class).setup().get();
        // Nothing has started after 900 ms, but by 1100 ms the next screen has started, so the
        // hand-off falls between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LVCG_OtherScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        splash = Robolectric.buildActivity(LVCG_Splash_Screen.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // The second splash runs its timed steps with SDK_INT forced to 21 through reflection. The
        // real value is put back before the assertion, so the rest of the run sees the host level
        // again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertEquals(LVCG_OtherScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Starts the splash online, the ad-settings server answering with that status and body. */
    private void assertSplashGoesOnWhenTheServerAnswers(final int status, final String body) throws Exception {
        LVCG_Splash_Screen splash = Robolectric.buildActivity(LVCG_Splash_Screen.class).setup().get();
        // The field is replaced after setup returns, so only posts made from then on reach the
        // fake client.
        Field client = LVCG_Splash_Screen.class.getDeclaredField("client_snaptube");
        client.setAccessible(true);
        client.set(splash, new AsyncHttpClient() {
            @Override
            public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
                // In synchronous mode the loopj handler runs its success or failure callback on
                // the calling thread at once, not through a posted message.
                handler.setUseSynchronousMode(true);
                byte[] bytes = body == null ? null : body.getBytes();
                if (status == 200) {
                    handler.sendSuccessMessage(status, new Header[0], bytes);
                } else {
                    // Any status other than 200 takes the failure path, with an
                    // UnknownHostException as the cause. Status 0 with a null body stands for a
                    // request that got no answer at all.
                    handler.sendFailureMessage(status, new Header[0], bytes, new UnknownHostException("www.adservice.example"));
                }
                return null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(LVCG_OtherScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineSplashGoesOnToTheStartScreenWhenTheServerGivesNoAdToShow() throws Exception {
        // The network is up (Robolectric's default).
        assertSplashGoesOnWhenTheServerAnswers(0, null);
        // The cases run in order: no answer, a 500 with an array body, success 0, success 1 with
        // one empty data item, and then success 1 with empty data.
        assertSplashGoesOnWhenTheServerAnswers(500, "[\"error\"]");
        assertSplashGoesOnWhenTheServerAnswers(200, "{\"success\":0}");
        assertSplashGoesOnWhenTheServerAnswers(200, "{\"success\":1,\"data\":[{}]}");
        // The empty-data case runs with check_inter1_mode set to "none". It is set to "admob"
        // afterwards.
        LVCG_Ziontech_Const.check_inter1_mode = "none";
        assertSplashGoesOnWhenTheServerAnswers(200, "{\"success\":1,\"data\":[]}");
        LVCG_Ziontech_Const.check_inter1_mode = "admob";
    }

    @Test
    public void startScreenListsThePartnerAppsAndStartLeadsHome() throws Exception {
        // The ad-settings server answers with two partner apps.
        answerStartApps(new JSONObject("{\"success\":1,\"data\":["
                + "{\"app_name\":\"Tube\",\"package_name\":\"a.tube\",\"app_icon\":\"\",\"privacypolicy\":\"\",\"moreapps\":\"\"},"
                + "{\"app_name\":\"Music\",\"package_name\":\"a.music\",\"app_icon\":\"\",\"privacypolicy\":\"\",\"moreapps\":\"\"}]}"));
        LVCG_OtherScreen screen = launch(LVCG_OtherScreen.class, null);
        ListView list = screen.findViewById(R.id.appList);
        // One row per data entry, and each item is that entry's app_name string.
        assertEquals(2, list.getCount());
        assertEquals("Tube", list.getItemAtPosition(0));
        assertEquals("Music", list.getItemAtPosition(1));

        screen.findViewById(R.id.btnStart).performClick();
        assertEquals(HomeActivity_code.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startAppsReportAnErrorWhenTheServerAnswersNoSuccess() throws Exception {
        answerStartApps(new JSONObject("{\"success\":0}"));
        // A one-element array lets the anonymous listener set a flag that the test can read.
        final boolean[] error = {false};
        app.setStartAdListener(new MyApp.StartAdListener() {
            @Override
            public void onStartAdLoaded() {
            }

            @Override
            public void onStartAdError() {
                error[0] = true;
            }
        });
        // No looper time passes before this check, so onStartAdError must already have been called
        // by the time setStartAdListener returns.
        assertTrue(error[0]);
    }

    /** The start apps' server answers every post with that JSON. */
    private void answerStartApps(final JSONObject answer) {
        // The fake casts the handler to JsonHttpResponseHandler and calls onSuccess with the
        // parsed object directly. A handler of any other type fails with ClassCastException.
        app.client_start = new AsyncHttpClient() {
            @Override
            public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
                ((JsonHttpResponseHandler) handler).onSuccess(200, new Header[0], answer);
                return null;
            }
        };
    }
}
