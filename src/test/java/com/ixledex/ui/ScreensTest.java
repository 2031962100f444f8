/*
 * Robolectric tests of the search, video, photo and release screens, checking the addresses they
 * load, the intents their buttons start and the views that change. The photo test acts as the
 * camera app: it reads the output address the screen puts on the capture intent and writes a small
 * picture to the path the screen saved in SpUtil under path. It then returns RESULT_OK so the
 * screen shows the picture. The two text buttons switch what the shutter button asks the camera
 * for, so the order of clicks in that test matters.
 */
package com.ixledex.ui;

import static com.ixledex.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.url.Api;
import com.ixledex.util.SpUtil;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  @Test
  public void searchLoadsTheTrimmedKeywordAndOpensHtmlResults() {
    SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    ((EditText) search.findViewById(R.id.searchEt)).setText("  农家院 ");
    search.findViewById(R.id.searchIv).performClick();
    WebView web = search.findViewById(R.id.searchLv);
    assertEquals(Api.search + Uri.encode("农家院"), loaded(web));
    // The result view stays GONE right after the search.
    assertEquals(View.GONE, search.findViewById(R.id.search_result).getVisibility());

    // A result page ending in .html opens in MyWebActivity, while further search pages stay in
    // this WebView.
    tap(web, "http://portal.example/phone/show/12.html");
    assertEquals("http://portal.example/phone/show/12.html", started(MyWebActivity.class).getStringExtra("url"));
    tap(web, "http://portal.example/phone/search?keyword=x&page=2");
    assertNull(started());
    assertEquals("http://portal.example/phone/search?keyword=x&page=2", loaded(web));
  }

  @Test
  public void videoViewPlaysItsUrlAndOpensItsPages() {
    String url = "http://portal.example/video/3.mp4";
    Activity screen = Robolectric.buildActivity(VideoViewActivity.class,
        new Intent(app(), VideoViewActivity.class).putExtra("url", url)).setup().get();
    // The video view's URI is the url extra, unchanged.
    assertEquals(url, shadowOf((VideoView) screen.findViewById(R.id.videoview)).getVideoURIString());
    screen.findViewById(R.id.release).performClick();
    // Both buttons open fixed site addresses that do not depend on the video being played.
    assertEquals("http://site.example/phone/page/tianjinxiuxian/pic.html", started(MyWebActivity.class).getStringExtra("url"));
    screen.findViewById(R.id.go_here).performClick();
    assertEquals("http://site.example/phone/newindex/xiangqing?id=1&type=0", started(MyWebActivity.class).getStringExtra("url"));
    screen.findViewById(R.id.backIv).performClick();
    // The back image finishes the screen.
    assertTrue(screen.isFinishing());
  }

  /** The camera app's file, as the app hands it over: a content address, and the path it saved. */
  private static String output(PhotoActivity photo, Intent camera) {
    Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The extra must be a content address, while the saved path is a file path ending in the same
    // last segment, which ties the two together.
    assertEquals("content", output.getScheme());
    String path = new SpUtil(photo).getFromSp("path", null);
    assertTrue(path, path.endsWith("/" + output.getLastPathSegment()));
    return path;
  }

  @Test
  public void photoTakesAPictureOrRecordsAndHandsTheVideoOn() throws Exception {
    PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
    photo.findViewById(R.id.pai).performClick();
    Intent shot = shadowOf(photo).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
    // A 4 by 4 PNG is written to the saved path as the camera's photo, and try-with-resources
    // closes the file before the result is delivered.
    try (FileOutputStream picture = new FileOutputStream(output(photo, shot))) {
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
    }
    // The result carries no data, so the screen has to read the picture from the saved path.
    shadowOf(photo).receiveResult(shot, Activity.RESULT_OK, null);
    ImageView picture = photo.findViewById(R.id.pic);
    assertEquals(View.VISIBLE, picture.getVisibility());
    assertNotNull(picture.getDrawable());

    // longTv switches to video mode, shown by longTv turning red and clickTv white.
    photo.findViewById(R.id.longTv).performClick();
    assertEquals(Color.RED, ((TextView) photo.findViewById(R.id.longTv)).getCurrentTextColor());
    assertEquals(Color.WHITE, ((TextView) photo.findViewById(R.id.clickTv)).getCurrentTextColor());
    // In video mode the same button starts a video capture, again with a content output address.
    photo.findViewById(R.id.pai).performClick();
    Intent record = shadowOf(photo).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
    String path = output(photo, record);

    photo.findViewById(R.id.next).performClick();
    // next passes the saved video path to ReleaseActivity as the file extra.
    assertEquals(path, started(ReleaseActivity.class).getStringExtra("file"));
    photo.findViewById(R.id.back1).performClick();
    started(MainActivity.class);

    // clickTv switches back, so the shutter asks for an image again.
    photo.findViewById(R.id.clickTv).performClick();
    photo.findViewById(R.id.pai).performClick();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(photo).getNextStartedActivityForResult().intent.getAction());
  }

  @Test
  public void releaseBackFinishes() {
    Activity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
    // The back view finishes ReleaseActivity.
    release.findViewById(R.id.back).performClick();
    assertTrue(release.isFinishing());
  }
}
