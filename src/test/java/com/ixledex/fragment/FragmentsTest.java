/*
 * Robolectric tests that drive the app's tab pages and two fragments that no screen shows,
 * checking which address each page loads, which link taps start another screen with which extras,
 * and which taps stay in the same WebView. The tab helper builds a fresh MainActivity on every
 * call and returns the WebView of the one fragment left visible. The host helper attaches a
 * fragment to a bare FragmentActivity. Taps, started intents and loaded addresses are all read
 * through the static Host helpers, and each check comes straight after the tap it concerns.
 */
package com.ixledex.fragment;

import static com.ixledex.Host.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.bean.Listdata;
import com.ixledex.map.FindActivity;
import com.ixledex.ui.MyWebActivity;
import com.ixledex.ui.WebActivity;
import com.ixledex.url.Api;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
  /** The page of a bottom tab of the app's main screen. */
  private static WebView tab(int button) {
    // setup() takes the activity through create, start and resume, so its layout and buttons exist
    // before the click.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(button).performClick();
    idle();
    shadowOf(main.getApplication()).clearNextStartedActivities(); // the location permission's request
    // A tab is shown by leaving its fragment unhidden, so the loop returns the WebView of the
    // first fragment it meets that is not hidden.
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (!fragment.isHidden()) {
        return fragment.getView().findViewById(R.id.webview);
      }
    }
    // Reached only when no fragment was added or all of them are hidden, which fails the calling
    // test at once.
    throw new AssertionError("no tab shown");
  }

  /** A fragment no screen of the app creates, hosted in a plain FragmentActivity. */
  private static Fragment host(Fragment fragment) {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // commitNow runs the transaction synchronously, so the fragment's view exists and getView is
    // non-null when this returns.
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return fragment;
  }

  @Test
  public void jiebanLinksOpenInWebActivityAndPullingReloads() throws Exception {
    WebView web = tab(R.id.jieban_btn);
    assertEquals(Api.jieban, loaded(web));
    // These three kinds of address each open WebActivity with the tapped address as its url extra.
    for (String url : new String[] {"http://portal.example/phone/jieban/add", "http://portal.example/phone/jieban/join/id/7", "http://portal.example/a/9.html"}) {
      assertTrue(tap(web, url));
      assertEquals(url, started(WebActivity.class).getStringExtra("url"));
    }
    // A list address with a page parameter counts as handled but starts nothing, so paging stays
    // inside the tab.
    assertTrue(tap(web, "http://portal.example/phone/jieban/list?page=2"));
    assertNull(started());

    // The cast requires the WebView's direct parent to be the SwipeRefreshLayout; wrapping it in
    // another layout breaks this line.
    SwipeRefreshLayout swipe = (SwipeRefreshLayout) web.getParent();
    // Calls the client's onPageStarted as a real load would, after which the refresh spinner must
    // be showing.
    shadowOf(web).getWebViewClient().onPageStarted(web, Api.jieban, null);
    assertTrue(swipe.isRefreshing());
    // Loading page 3 before the pull shows that a pull reloads the current address, not
    // Api.jieban, which the tab opened on.
    web.loadUrl("http://portal.example/phone/jieban/list?page=3");
    pull(swipe);
    assertEquals("http://portal.example/phone/jieban/list?page=3", loaded(web));
  }

  @Test
  public void findLinksOpenTheirCategoriesAndPages() {
    WebView web = tab(R.id.find_btn);
    assertEquals(Api.shenghuo, loaded(web));
    // A type query on the list page opens FindActivity with a title and the matching array from
    // Listdata; here homestay selects Listdata's homestay field.
    tap(web, "http://pages.example/tianxiang/list.html?type=homestay");
    Intent category = started(FindActivity.class);
    assertEquals("民宿客栈", category.getStringExtra("title"));
    assertArrayEquals(new Listdata().homestay, category.getStringArrayExtra("content"));
    tap(web, "http://pages.example/tianxiang/list.html?type=car");
    assertEquals("车辆服务", started(FindActivity.class).getStringExtra("title"));

    // A raiders page is not passed on as tapped: MyWebActivity gets an app address built from the
    // file name without .html, here qinzizijia.
    tap(web, "http://pages.example/raiders/qinzizijia.html");
    assertEquals("http://app.example/raiders/qinzizijia/", started(MyWebActivity.class).getStringExtra("url"));
    // The to parameter selects an Api address, so jieban and dingzhi open those pages rather than
    // the go address.
    tap(web, "http://pages.example/go?to=jieban");
    assertEquals(Api.jieban, started(MyWebActivity.class).getStringExtra("url"));
    tap(web, "http://pages.example/go?to=dingzhi");
    assertEquals(Api.dingzhi, started(MyWebActivity.class).getStringExtra("url"));
    // Any other address on the pages host starts nothing.
    tap(web, "http://pages.example/tianxiang/about");
    assertNull(started());
  }

  @Test
  public void myLinksOpenLoginRegisterPagesAndStatistics() {
    WebView web = tab(R.id.mine_btn);
    assertEquals(Api.mine, loaded(web));
    // Login and register links open WebActivity on Api.login and Api.register, not on the tapped
    // address, and both targets must use https.
    tap(web, "http://portal.example/phone/member/login/index.php?target=_blank");
    assertEquals(Api.login, started(WebActivity.class).getStringExtra("url"));
    tap(web, "http://portal.example/phone/member/register/index.php?target=_blank");
    assertEquals(Api.register, started(WebActivity.class).getStringExtra("url"));
    assertTrue(Api.login.startsWith("https://") && Api.register.startsWith("https://"));
    // A member page ending in .html opens as tapped, while count is replaced by Api.tongji.
    tap(web, "http://portal.example/phone/member/order.html");
    assertEquals("http://portal.example/phone/member/order.html", started(MyWebActivity.class).getStringExtra("url"));
    tap(web, "http://portal.example/phone/member/count");
    assertEquals(Api.tongji, started(MyWebActivity.class).getStringExtra("url"));
    // Any other member address stays in the tab and is loaded there.
    tap(web, "http://portal.example/phone/member/profile");
    assertNull(started());
    assertEquals("http://portal.example/phone/member/profile", loaded(web));
  }

  @Test
  public void kefuLoadsTheServicePageAndKeepsItsLinks() {
    WebView web = host(new KefuFragment()).getView().findViewById(R.id.webview);
    assertEquals(Api.kefu, loaded(web));
    // Links to the chat host are handled in place: nothing starts and the same WebView loads the
    // tapped address.
    assertTrue(tap(web, "https://static.meiqia.com/chat/42"));
    assertNull(started());
    assertEquals("https://static.meiqia.com/chat/42", loaded(web));
  }

  @Test
  public void photoReleaseOpensTheCaptureScreenAndShareTheSheet() {
    Fragment photo = host(new PhotoFragment());
    photo.getView().findViewById(R.id.release).performClick();
    // The release button must start the capture activity of the video package; its class is also
    // named MainActivity, so it is written out in full.
    started(com.ixledex.video.MainActivity.class);

    photo.getView().findViewById(R.id.shareIv).performClick();
    ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    // The share sheet lists five platforms, and item 0 logs an entry that starts with SinaWeibo.
    assertEquals(5, sheet.getItems().length);
    sheet.clickOnItem(0);
    String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
    // The shared text is a fixed prefix followed by a video address.
    assertTrue(shared, shared.startsWith("SinaWeibo ") && shared.contains("text=分享文本http://qiubai-video"));
  }
}
