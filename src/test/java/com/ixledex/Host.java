package com.ixledex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import com.ixledex.url.Api;
import com.ixledex.util.SpUtil;
import example.site.SiteServer;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the host's main loop, started screens, a location fix and the server. */
public final class Host {
  private Host() {}

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main loop until the condition holds, as the server's answers come in. */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      idle();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(10);
    }
    fail("timed out");
  }

  /** The next screen any part of the app started, or null. */
  public static Intent started() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  public static Intent started(Class<? extends Activity> screen) {
    Intent intent = started();
    assertNotNull("no screen started", intent);
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return intent;
  }

  /** The next screen started, once the server's answer has come in. */
  public static Intent awaitStarted(Class<? extends Activity> screen) throws InterruptedException {
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = started()) != null);
    assertEquals(screen.getName(), next[0].getComponent().getClassName());
    return next[0];
  }

  /** A user's finger on a view, at x along it. */
  public static void touch(View view, int action, float x) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
  }

  /** A link the page's user taps, as the WebView hands it to the screen's client. */
  public static boolean tap(WebView web, String url) {
    return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
  }

  /** A user's pull on the refresh layout, as it ends in its listener. */
  public static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
  }

  public static String loaded(WebView web) {
    return shadowOf(web).getLastLoadedUrl();
  }

  /** The host's location: a fix that Android's LocationManager has, with the permission given. */
  public static void fix(double lat, double lng) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(lat);
    location.setLongitude(lng);
    location.setAccuracy(12);
    location.setTime(System.currentTimeMillis());
    LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).simulateLocation(location);
  }

  public static void saveFix(double lat, double lng) {
    new SpUtil(app()).saveLoction(lat + "", lng + "");
  }

  /** Starts the server replacement and points Api's addresses at it. */
  public static SiteServer server() throws Exception {
    SiteServer server = SiteServer.start();
    Api.nearby = server.url(Api.nearby);
    Api.NEARBY = server.url(Api.NEARBY);
    Api.LOGIN = server.url(Api.LOGIN);
    Api.THIRDLOGIN = server.url(Api.THIRDLOGIN);
    return server;
  }
}
