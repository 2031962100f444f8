/*
 * Robolectric tests of signing in: password login on ThirdLoginActivity, sign-in with a platform
 * account, binding that account on ThirdBindActivity, and the register and forgotten-password
 * links. Each test runs against its own SiteServer and starts with the Wechat platform's account
 * removed, so a test that needs an account adds one with putAccount. Server answers arrive
 * asynchronously, so outcomes are awaited with awaitStarted or by polling the TAG log through
 * logged.
 */
package com.ixledex.ui;

import static com.ixledex.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.ixledex.MainActivity;
import com.ixledex.R;
import example.site.SiteServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  private SiteServer server;
  private Platform wechat;

  @Before
  public void startServer() throws Exception {
    server = server();
    wechat = ShareSDK.getPlatform(Wechat.NAME);
    // Removing the account before each test keeps an account added by one test out of the next,
    // above all the no-account test.
    wechat.removeAccount(true);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private static ThirdLoginActivity loginScreen() {
    // Every login screen starts with its url extra set to the member login address.
    return Robolectric.buildActivity(ThirdLoginActivity.class,
        new Intent(app(), ThirdLoginActivity.class).putExtra("url", "http://portal.example/phone/member/login/")).setup().get();
  }

  private static boolean logged(String text) {
    // True once any TAG log message contains the text, including messages logged earlier in the
    // same test.
    return ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.contains(text));
  }

  private static void login(ThirdLoginActivity screen, String user, String password) {
    ((EditText) screen.findViewById(R.id.login_user)).setText(user);
    ((EditText) screen.findViewById(R.id.login_pass)).setText(password);
    screen.findViewById(R.id.login).performClick();
  }

  @Test
  public void loginWithTheRightPasswordOpensTheMainScreen() throws Exception {
    login(loginScreen(), "xiaoming", "123456");
    // The right password starts MainActivity with the user name as the user extra once the server
    // has answered.
    assertEquals("xiaoming", awaitStarted(MainActivity.class).getStringExtra("user"));
  }

  @Test
  public void loginWithAWrongPasswordStaysOnTheLoginScreen() throws Exception {
    login(loginScreen(), "xiaoming", "654321");
    // The server's answer is detected by its logged response line, and only after that is it
    // checked that nothing started.
    waitFor(() -> logged("string :: ======"));
    assertNull(started());
  }

  /** Opens the sign-in chooser as the login page's "third" link does, and picks WeChat. */
  private static void signInWithWechat(ThirdLoginActivity screen) {
    // Tapping the third link opens a chooser dialog, whose wx view selects the platform.
    tap(screen.findViewById(R.id.login_webview), "http://portal.example/phone/member/login/third");
    AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
    chooser.findViewById(R.id.wx).performClick();
  }

  @Test
  public void wechatSignInReachesTheServerThenBindingOpensTheMainScreen() throws Exception {
    wechat.putAccount("wx-openid-2", "阿明");
    ThirdLoginActivity screen = loginScreen();
    signInWithWechat(screen);
    // With an account present, its openid reaches MainActivity as the openid extra.
    assertEquals("wx-openid-2", awaitStarted(MainActivity.class).getStringExtra("openid"));

    // Built with no extras, yet the screen passes openid wx-openid-2, from wx and blind 2 to the
    // bind screen, so these values come from state the sign-in left behind, not from its intent.
    ThirdUserActivity user = Robolectric.buildActivity(ThirdUserActivity.class).setup().get();
    user.findViewById(R.id.login_already).performClick();
    Intent bind = started(ThirdBindActivity.class);
    assertEquals("wx-openid-2", bind.getStringExtra("openid"));
    assertEquals("wx", bind.getStringExtra("from"));
    assertEquals("2", bind.getStringExtra("blind"));

    // The bind intent is reused as is to build ThirdBindActivity, and binding with the right
    // password ends in MainActivity.
    ThirdBindActivity binding = Robolectric.buildActivity(ThirdBindActivity.class, bind).setup().get();
    ((EditText) binding.findViewById(R.id.login_user_bind)).setText("xiaoming");
    ((EditText) binding.findViewById(R.id.login_pass_bind)).setText("123456");
    binding.findViewById(R.id.login_bind).performClick();
    awaitStarted(MainActivity.class);
  }

  @Test
  public void signInWithNoAccountOnThePlatformOpensNothing() throws Exception {
    signInWithWechat(loginScreen());
    // The platform ::222 log line marks that the sign-in ended without an account, after which
    // nothing may have started.
    waitFor(() -> logged("platform ::222"));
    assertNull(started());
  }

  @Test
  public void registerAndForgottenPasswordOpenTheirPages() {
    // The register link and both forgotten-password links open MyWebActivity on fixed member
    // addresses.
    Robolectric.buildActivity(ThirdUserActivity.class).setup().get().findViewById(R.id.login_register).performClick();
    assertEquals("http://portal.example/phone/member/register", started(MyWebActivity.class).getStringExtra("url"));
    Robolectric.buildActivity(ThirdBindActivity.class).setup().get().findViewById(R.id.login_forget_pass).performClick();
    assertEquals("http://portal.example/phone/member/find", started(MyWebActivity.class).getStringExtra("url"));
    loginScreen().findViewById(R.id.login_forget_pass).performClick();
    assertEquals("http://portal.example/phone/member/find", started(MyWebActivity.class).getStringExtra("url"));
  }
}
