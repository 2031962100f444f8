/*
 * Drives MainActivity and SplashActivity in Robolectric through Host's helpers: the splash
 * hand-off, tab switching and what each tab shows, a recreated screen, the photo and search
 * screens, the village page's links, and the location client's options and saved fixes.
 */
package com.ixledex;

import static com.ixledex.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.ixledex.fragment.FindFragment;
import com.ixledex.fragment.JiebanFragment;
import com.ixledex.fragment.MyFragment;
import com.ixledex.fragment.TravelFragment;
import com.ixledex.fragment.VillageFragment;
import com.ixledex.ui.MyWebActivity;
import com.ixledex.ui.PhotoActivity;
import com.ixledex.ui.SearchActivity;
import com.ixledex.ui.SplashActivity;
import com.ixledex.url.Api;
import com.ixledex.util.SpUtil;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void splashOpensTheMainScreenWhenItsFadeEnds() {
    // Read before the splash is built, because its fade runs during setup and moves the host's
    // clock.
    long start = SystemClock.uptimeMillis();
    // the host plays a view's animation to its end as the screen starts
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    idle();
    started(MainActivity.class);
    // The clock must have moved at least the fade's 5000 ms, so the main screen was not opened
    // early.
    assertTrue(SystemClock.uptimeMillis() - start >= 5000);
    assertTrue(splash.isFinishing());
  }

  /**
   * Returns the only fragment not hidden, failing if two tabs are visible at once; null if all are
   * hidden.
   */
  private static Fragment shown(MainActivity main) {
    Fragment shown = null;
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (!fragment.isHidden()) {
        assertNull("two tabs shown", shown);
        shown = fragment;
      }
    }
    return shown;
  }

  private static void select(MainActivity main, int tab, String title, Class<? extends Fragment> fragment) {
    main.findViewById(tab).performClick();
    // Idles so the tab's fragment transaction is carried out before the title and fragment are
    // checked.
    idle();
    assertEquals(title, ((TextView) main.findViewById(R.id.topTv)).getText().toString());
    assertEquals(fragment, shown(main).getClass());
    // After any tab click, even a return to the village tab, the search bar is expected gone,
    // though it shows on first start.
    assertEquals(View.GONE, main.findViewById(R.id.search).getVisibility());
  }

  @Test
  public void eachTabShowsItsFragmentAndTitle() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(VillageFragment.class, shown(main).getClass());
    assertEquals(View.VISIBLE, main.findViewById(R.id.search).getVisibility());
    select(main, R.id.jieban_btn, "结伴", JiebanFragment.class);
    select(main, R.id.travel_btn, "目的地", TravelFragment.class);
    select(main, R.id.find_btn, "发现", FindFragment.class);
    select(main, R.id.mine_btn, "我的", MyFragment.class);
    // The mine tab hides the top title, and the village tab brings it back.
    assertEquals(View.GONE, main.findViewById(R.id.topTitle).getVisibility());
    select(main, R.id.page_btn, "乐津郊", VillageFragment.class);
    assertEquals(View.VISIBLE, main.findViewById(R.id.topTitle).getVisibility());
  }

  @Test
  public void aRecreatedScreenShowsOneCopyOfTheTabItWasOn() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    select(controller.get(), R.id.jieban_btn, "结伴", JiebanFragment.class);
    MainActivity main = controller.recreate().get();
    idle();
    assertEquals(JiebanFragment.class, shown(main).getClass());
    // Two fragments means the recreated screen reuses the village and jieban fragments it restored
    // instead of adding new copies.
    assertEquals(2, main.getSupportFragmentManager().getFragments().size());
    select(main, R.id.page_btn, "乐津郊", VillageFragment.class);
  }

  @Test
  public void xiuOpensThePhotoScreenAndTheSearchFieldTheSearch() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.xiu).performClick();
    idle();
    started(PhotoActivity.class);
    // back from the photo screen, the tab before it is still there
    assertEquals(VillageFragment.class, shown(main).getClass());
    // Opening the photo screen leaves the page tab checked and its fragment shown.
    assertTrue(((RadioButton) main.findViewById(R.id.page_btn)).isChecked());
    main.findViewById(R.id.searchEt).performClick();
    started(SearchActivity.class);
  }

  @Test
  public void villageTabLoadsTheVillagePageAndOpensItsLinks() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView web = main.findViewById(R.id.webview);
    assertEquals(Api.village, loaded(web));
    // True means the screen's client took the link, so the WebView does not load it.
    assertTrue(tap(web, "http://pages.example/tianjinxiuxian/cun_3.html"));
    assertEquals("http://pages.example/tianjinxiuxian/cun_3.html", started(MyWebActivity.class).getStringExtra("url"));
  }

  @Test
  public void theLocationClientStartsWithItsOptionsAndKeepsEachFix() {
    // The fix is placed before the screen starts so the client finds it as soon as it is started.
    fix(40.12, 117.43);
    Robolectric.buildActivity(MainActivity.class).setup();
    LocationClient client = ((App) app()).mClient;
    assertTrue(client.isStarted());
    assertEquals(1000, client.getLocOption().getScanSpan());
    assertEquals("bd09ll", client.getLocOption().getCoorType());
    idle();
    assertEquals(40.12, SplashActivity.mCurrentLat, 1e-9);
    assertEquals(117.43, SplashActivity.mCurrentLon, 1e-9);
    // Saved as the double's decimal text, so 40.12 is stored as "40.12".
    assertEquals("40.12", new SpUtil(app()).getFromSp(SpUtil.Lat, ""));

    fix(40.2, 117.5);
    // Advancing one scan span of 1000 ms lets the client deliver the second fix.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    assertEquals("117.5", new SpUtil(app()).getFromSp(SpUtil.Lng, ""));
  }
}
