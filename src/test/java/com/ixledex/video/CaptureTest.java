/*
 * Robolectric tests of the capture screen, with the meicam engine as its preview and recorder.
 * Setup closes any engine left by an earlier test, registers a back and a front camera, grants
 * camera, audio and storage permissions, and makes every media source report a 200 000 ms song. It
 * then starts MainActivity and takes the engine through NvsStreamingContext.init. Tests press
 * controls through click, which idles the main looper so posted work has run. They then read the
 * engine's capture effects, its streaming state and the files written under external storage, and
 * the last test follows the segments into EditVideoActivity.
 */
package com.ixledex.video;

import static com.ixledex.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixledex.R;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsStreamingContext;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
  private static final int SONG_MS = 200_000;
  private ActivityController<MainActivity> controller;
  private MainActivity screen;
  private NvsStreamingContext engine;

  @Before
  public void openWithCamerasAndPermissions() {
    NvsStreamingContext.close(); // the engine is one per process, as a screen's onDestroy leaves it
    for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = facing;
      ShadowCamera.addCameraInfo(facing, info);
    }
    shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Every source reports SONG_MS, so the music range spans 200 000 ms, and a quarter of it is 50
    // 000 ms, shown as 00:50.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SONG_MS, 0));
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    screen = controller.get();
    engine = NvsStreamingContext.init(screen, null);
  }

  private <T extends View> T view(int id) {
    return screen.findViewById(id);
  }

  private void click(int id) {
    view(id).performClick();
    idle();
  }

  @Test
  public void aSpeedButtonMovesTheHighlight() {
    assertEquals(1, engine.getStreamingEngineState());
    assertEquals(View.VISIBLE, view(R.id.standard_indicator).getVisibility());
    click(R.id.slow_speed);
    assertEquals(View.VISIBLE, view(R.id.slow_indicator).getVisibility());
    assertEquals(View.INVISIBLE, view(R.id.standard_indicator).getVisibility());
    assertEquals(0xFF189BF6, ((Button) view(R.id.slow_speed)).getCurrentTextColor());
  }

  @Test
  public void beautySlidersWriteTheEffectAndCancelRestoresIt() {
    click(R.id.beauty);
    assertEquals(View.VISIBLE, view(R.id.beauty_layout).getVisibility());
    // Opening the beauty panel puts the Beauty effect at index 0 of the engine's capture list,
    // with strength 0.5.
    NvsCaptureVideoFx beauty = engine.getCaptureVideoFxByIndex(0);
    assertEquals("Beauty", beauty.getBuiltinCaptureVideoFxName());
    assertEquals(0.5, beauty.getFloatVal("Strength"), 1e-9);

    ((SeekBar) view(R.id.skin_whitening_seek_bar)).setProgress(40);
    ((SeekBar) view(R.id.skin_dermabrasion_seek_bar)).setProgress(80);
    assertEquals(0.4, beauty.getFloatVal("Whitening"), 1e-9);
    assertEquals(0.8, beauty.getFloatVal("Strength"), 1e-9);

    // Cancel writes whitening 0 and strength 0.5 back into the same effect object, then removes it
    // from the list, which leaves index 0 empty.
    click(R.id.operation_cancel);
    assertEquals(0.0, beauty.getFloatVal("Whitening"), 1e-9);
    assertEquals(0.5, beauty.getFloatVal("Strength"), 1e-9);
    assertNull(engine.getCaptureVideoFxByIndex(0));
  }

  @Test
  public void leavingTheScreenTakesBeautyOffThePreview() {
    click(R.id.beauty);
    // A pause and resume must take Beauty off the list. Opening beauty again adds exactly one
    // effect, so index 1 stays empty.
    controller.pause().resume();
    assertNull(engine.getCaptureVideoFxByIndex(0));
    click(R.id.beauty);
    assertEquals("Beauty", engine.getCaptureVideoFxByIndex(0).getBuiltinCaptureVideoFxName());
    assertNull(engine.getCaptureVideoFxByIndex(1));
  }

  /** A user's pick in the filter list, opened with the filter button. */
  private void pickFilter(int position) {
    if (view(R.id.filter_layout).getVisibility() != View.VISIBLE) {
      click(R.id.filter);
    }
    RecyclerView filters = view(R.id.filter_list_view);
    // The test runs no layout pass for the list, so it is measured and laid out at 2000 by 200 px
    // here; this binds view holders for the positions the tests pick.
    filters.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
    filters.layout(0, 0, 2000, 200);
    filters.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  private String fxName(int index) {
    NvsCaptureVideoFx fx = engine.getCaptureVideoFxByIndex(index);
    return fx == null ? null : fx.getBuiltinCaptureVideoFxName();
  }

  @Test
  public void aFilterPickPutsItsEffectAfterBeautyAndReplacesTheFilterBefore() {
    pickFilter(3);
    pickFilter(5);
    // List position 5 is expected as builtin name 4, and position 3 (below) as name 2, one less
    // each time. Index 1 is empty because the second pick replaced the first pick's effect rather
    // than adding to it.
    assertEquals(engine.getAllBuiltinCaptureVideoFxNames().get(4), fxName(0));
    assertNull(fxName(1));

    click(R.id.operation_complete);
    // Completing the filter keeps it. Opening and completing beauty then puts Beauty at index 0,
    // and the next filter pick goes behind it at index 1 while the old filter is gone.
    click(R.id.beauty);
    click(R.id.operation_complete);
    pickFilter(3);
    assertEquals("Beauty", fxName(0));
    assertEquals(engine.getAllBuiltinCaptureVideoFxNames().get(2), fxName(1));
    assertNull(fxName(2));
  }

  @Test
  public void aTakeThatCannotStartGivesTheControlsBack() throws Exception {
    // no folder for the takes: a file stands where it should go
    assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "NvStreamingSdk").createNewFile());
    click(R.id.capture_record);
    assertEquals(View.VISIBLE, view(R.id.beauty).getVisibility());
    // The blocking file is removed so the later record clicks can create the folder.
    assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "NvStreamingSdk").delete());

    engine.stop(); // no preview to record
    click(R.id.capture_record);
    assertEquals(0, engine.getStreamingEngineState());
    assertEquals(View.VISIBLE, view(R.id.beauty).getVisibility());
    assertEquals(View.VISIBLE, view(R.id.capture_record).getVisibility());
  }

  /** Records one segment of a second, a few milliseconds after the one before. */
  private File record() throws InterruptedException {
    Thread.sleep(5);
    click(R.id.capture_record);
    assertEquals(2, engine.getStreamingEngineState());
    File dir = new File(android.os.Environment.getExternalStorageDirectory(), "NvStreamingSdk/DouYin");
    File[] files = dir.listFiles();
    // The last file by name is returned as this take, so file names must sort in recording order;
    // the 5 ms sleep keeps two takes from starting in the same millisecond.
    java.util.Arrays.sort(files);
    // Advances the main looper's clock by one second, so the take has that length before the stop
    // click.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    click(R.id.capture_record);
    assertEquals(1, engine.getStreamingEngineState());
    return files[files.length - 1];
  }

  @Test
  public void recordedSegmentsGoToTheEditorWithTheirSettings() throws Exception {
    click(R.id.music);
    RangeProgressBar range = view(R.id.rang_progress_bar);
    range.layout(0, 0, 440, 40); // thumbs of radius 10 on a 420 px track
    // Dragging the first thumb from the track start to 105 px puts it at a quarter of the song, 50
    // 000 ms, which the in-time label shows as 00:50.
    touch(range, MotionEvent.ACTION_DOWN, 10);
    touch(range, MotionEvent.ACTION_MOVE, 10 + 105);
    assertEquals("00:50", ((TextView) view(R.id.in_time)).getText().toString());
    click(R.id.operation_complete);

    click(R.id.fast_speed);
    File first = record();
    LinearLayout thumbnails = view(R.id.thumbnail_view);
    assertEquals(1, thumbnails.getChildCount());
    assertEquals(View.VISIBLE, view(R.id.capture_complete).getVisibility());
    click(R.id.slow_speed);
    File second = record();
    File third = record();
    assertEquals(3, thumbnails.getChildCount());

    // Delete drops the last thumbnail and removes that take's file, while earlier takes stay on
    // disk.
    click(R.id.capture_delete);
    assertEquals(2, thumbnails.getChildCount());
    assertFalse(third.exists());
    assertTrue(first.exists() && second.exists());
    File again = record(); // takes the deleted one's place in the song

    click(R.id.capture_complete);
    Intent editor = started(EditVideoActivity.class);
    ViewGroup content = Robolectric.buildActivity(EditVideoActivity.class, editor).setup().get().findViewById(android.R.id.content);
    // The editor's content view holds a ListView as its first child, one text row per segment.
    ListView segments = (ListView) content.getChildAt(0);
    assertEquals(3, segments.getCount());
    String one = (String) segments.getItemAtPosition(0);
    String two = (String) segments.getItemAtPosition(1);
    String three = (String) segments.getItemAtPosition(2);
    assertTrue(one, one.startsWith("1. " + first.getName() + "  1.50x  无美颜  滤镜 None  音乐 50000-"));
    assertTrue(two, two.startsWith("2. " + second.getName() + "  0.75x"));
    // Strips the second row down to the number between the dash and "ms", the end of its music
    // range. The retaken third segment must start its music exactly there.
    String secondEnd = two.replaceAll(".*音乐 \\d+-(\\d+) ms", "$1");
    assertTrue(three, three.startsWith("3. " + again.getName() + "  0.75x  无美颜  滤镜 None  音乐 " + secondEnd + "-"));
  }
}
