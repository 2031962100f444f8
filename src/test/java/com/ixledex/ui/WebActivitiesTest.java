/*
 * Robolectric tests of the two page screens, MyWebActivity and WebActivity, and of the helpers
 * they share: link routing in their WebViews, titles and sharing, the back key and
 * pull-to-refresh, favourites, and the script bridge. The open helper builds either screen with
 * the url extra it reads. The share helper picks an entry on the share sheet and returns the first
 * OnekeyShare log line, which records the platform and the fields shared. Most tests tap a link
 * and then check the intent that started, or check that nothing started and the same WebView
 * loaded the address.
 */
package com.ixledex.ui;

import static com.ixledex.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.database.Database;
import com.ixledex.map.FindActivity;
import com.ixledex.map.RouteActivity;
import com.ixledex.util.JavaScriptInterface;
import com.ixledex.util.WebViewTool;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivitiesTest {
  /**
   * An ordinary page address that both screens load as given and that starts no other screen.
   */
  private static final String PAGE = "http://portal.example/phone/news/1";

  private static <T extends Activity> T open(Class<T> screen, String url) {
    // setup() runs the whole create-to-resume cycle before the screen is returned.
    return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("url", url)).setup().get();
  }

  /** Picks a platform on the share sheet and gives back what the sheet logged for it. */
  private static String share(Activity screen, int platform) {
    screen.findViewById(R.id.share).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
    // Reads the entry at index 0, so a second share in the same test would still return what the
    // first share logged.
    return ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
  }

  @Test
  public void myWebRoutesItsLinks() {
    MyWebActivity screen = open(MyWebActivity.class, PAGE);
    WebView web = screen.findViewById(R.id.web_main);
    assertEquals(PAGE, loaded(web));

    // Every tel link starts a dial intent that carries the number as its data.
    tap(web, "tel:4000-000-000");
    assertEquals(Intent.ACTION_DIAL, started().getAction());
    tap(web, "tel:022-2900-0001");
    assertEquals("tel:022-2900-0001", started().getDataString());
    // The logout address returns to MainActivity.
    tap(web, "http://portal.example/phone/member/login/ajax_out");
    started(MainActivity.class);
    // A shoucang address shows a toast that the favourite was saved.
    tap(web, "http://portal.example/phone/news/shoucang/1");
    assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    // Addresses on the login host open WebActivity, which then loads the address it is given.
    tap(web, "http://login.example/member/login.php");
    WebActivity login = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup().get();
    assertEquals("http://login.example/member/login.php", loaded(login.findViewById(R.id.web_main)));
    // The bare word close also counts as a link, and it opens FindActivity.
    tap(web, "close");
    started(FindActivity.class);
    // An .mp4 address opens the video screen with the address as its url extra.
    tap(web, "http://portal.example/video/3.mp4");
    assertEquals("http://portal.example/video/3.mp4", started(VideoViewActivity.class).getStringExtra("url"));
    tap(web, "http://portal.example/phone/news/2");
    assertNull(started());
    assertEquals("http://portal.example/phone/news/2", loaded(web));
  }

  @Test
  public void myWebMappointLinkOpensTheRouteAtItsOwnCoordinates() {
    WebView web = open(MyWebActivity.class, PAGE).findViewById(R.id.web_main);
    // A mappoint address holds the longitude first and then the latitude, split by a double slash,
    // and RouteActivity gets both as strings.
    tap(web, "mappoint://117.4712//40.2241");
    Intent route = started(RouteActivity.class);
    assertEquals("117.4712", route.getStringExtra("lng"));
    assertEquals("40.2241", route.getStringExtra("lat"));
    // jumpUI takes the address already split on "://", giving mappoint and 117.3//40.1, and reads
    // the coordinates from the second element.
    WebViewTool.jumpUI(web.getContext(), "mappoint://117.3//40.1".split("://"));
    assertEquals("40.1", started(RouteActivity.class).getStringExtra("lat"));
  }

  @Test
  public void myWebOpenedOnAGroupPageTakesTheTitleOfThePageItMovesTo() {
    MyWebActivity screen = open(MyWebActivity.class, "http://portal.example/phone/group_1.html");
    WebView web = screen.findViewById(R.id.web_main);
    TextView title = screen.findViewById(R.id.title_center_tv);
    // Opened on a group page, the header shows the fixed title 热门活动圈子 instead of the received
    // title 圈子.
    shadowOf(web).getWebChromeClient().onReceivedTitle(web, "圈子");
    assertEquals("热门活动圈子", title.getText().toString());
    tap(web, PAGE);
    shadowOf(web).getWebChromeClient().onReceivedTitle(web, "新闻");
    // After moving to another page the received title is used as is, and a share then sends that
    // title.
    assertEquals("新闻", title.getText().toString());
    assertTrue(share(screen, 1).contains("title=新闻"));
  }

  @Test
  public void pageScreensCloseOnBackAloneAndRefreshFromTheNetwork() throws Exception {
    // Both page screens must behave the same way, so the checks run once for each.
    for (Class<? extends Activity> screen : Arrays.asList(MyWebActivity.class, WebActivity.class)) {
      Activity page = open(screen, PAGE);
      // A key other than back leaves the screen open.
      page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
      assertFalse(page.isFinishing());
      WebView web = page.findViewById(R.id.web_main);
      pull((SwipeRefreshLayout) web.getParent());
      // A pull reloads without the cache, so the cache mode afterwards is LOAD_NO_CACHE while the
      // address stays the same.
      assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
      assertEquals(PAGE, loaded(web));
      page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertTrue(page.isFinishing());
    }
  }

  @Test
  public void thePageBridgeTellsOfAFormToSubmit() throws Exception {
    WebView web = open(MyWebActivity.class, PAGE).findViewById(R.id.web_main);
    // a page's script calls the bridge on a thread of the WebView's own
    Thread bridge = new Thread(() -> new JavaScriptInterface(web).getHTML("<form><input name=\"q\"><input type=\"submit\"></form>"));
    bridge.start();
    bridge.join();
    // After join the bridge call has returned, but the toast is checked only after idle, because
    // the bridge ran off the main thread.
    idle();
    assertEquals("获取数据成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void myWebClosesOnTheLogoutAddressAndSharesItsPage() {
    // Opened directly on the logout address, the screen finishes during setup.
    assertTrue(open(MyWebActivity.class, "http://portal.example/phone/member/login/ajax_out").isFinishing());
    String shared = share(open(MyWebActivity.class, PAGE), 1);
    // Entry 1 on this sheet logs as Wechat, with shareType 4 and the page address as the url.
    assertTrue(shared, shared.startsWith("Wechat ") && shared.contains("url=" + PAGE) && shared.contains("shareType=4"));
  }

  @Test
  public void webRoutesItsLinksAndKeepsFavourites() {
    WebActivity screen = open(WebActivity.class, PAGE);
    WebView web = screen.findViewById(R.id.web_main);
    assertEquals(PAGE, loaded(web));
    // WebActivity returns to MainActivity for the site index, and it passes tel links on with the
    // number as their data.
    tap(web, "http://site.example/phone/index");
    started(MainActivity.class);
    tap(web, "tel:4000-000-000");
    assertEquals("tel:4000-000-000", started().getDataString());

    String favourite = "http://portal.example/phone/news/1?act=shoucang";
    // A link with act=shoucang is stored as the newest row of Database, in its first column, and
    // is recorded in the tjxxny_sc preferences under the address with the value false.
    tap(web, favourite);
    try (Cursor rows = new Database(app()).select()) {
      assertTrue(rows.moveToLast());
      assertEquals(favourite, rows.getString(0));
    }
    assertEquals("false", screen.getSharedPreferences("tjxxny_sc", 0).getString(favourite, null));
    // Other addresses load in this WebView.
    tap(web, "http://portal.example/phone/news/2");
    assertEquals("http://portal.example/phone/news/2", loaded(web));
  }

  @Test
  public void webHandsOnHtmlPagesAndTheAddPage() {
    // WebActivity checks the address it opens with: an .html page goes on to MyWebActivity, the
    // word add goes to FindActivity, and the logout address finishes the screen.
    open(WebActivity.class, "http://portal.example/a/9.html");
    assertEquals("http://portal.example/a/9.html", started(MyWebActivity.class).getStringExtra("url"));
    open(WebActivity.class, "add");
    started(FindActivity.class);
    assertTrue(open(WebActivity.class, "http://portal.example/phone/member/login/ajax_out").isFinishing());
  }

  @Test
  public void webSharesItsPage() {
    String shared = share(open(WebActivity.class, PAGE), 0);
    // Entry 0 logs as SinaWeibo, with the text prefix followed by the page address.
    assertTrue(shared, shared.startsWith("SinaWeibo ") && shared.contains("text=分享文本" + PAGE));
  }
}
