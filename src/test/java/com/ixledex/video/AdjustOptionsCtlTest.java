/*
 * Robolectric tests of AdjustOptionsCtl on its own. A dynamic proxy stands in as its listener and
 * records each callback as the method name plus its arguments, so each test asserts the whole call
 * sequence held in calls. build gives the range bar a fixed 440 px layout, so a touch x maps to a
 * known value. One test drags the thumbs; the other checks that cancel sends back the values set
 * before each panel was shown.
 */
package com.ixledex.video;

import static com.ixledex.Host.app;
import static com.ixledex.Host.touch;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import com.ixledex.R;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustOptionsCtlTest {
  private final List<String> calls = new ArrayList<>();
  private AdjustOptionsCtl ctl;
  private RangeProgressBar range;

  @Before
  public void build() {
    ctl = new AdjustOptionsCtl(app(), null);
    ctl.setOnAdjustOptionsCtlListener((AdjustOptionsCtl.OnAdjustOptionsCtlListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {AdjustOptionsCtl.OnAdjustOptionsCtlListener.class},
        (proxy, method, args) -> calls.add(method.getName() + Arrays.toString(args)) ? null : null));
    range = ctl.findViewById(R.id.rang_progress_bar);
    range.layout(0, 0, 440, 40); // thumbs of radius 10 on a 420 px track
  }

  @Test
  public void aDragMovesTheNearerThumbAndNeverPastTheOther() {
    ctl.setMusicDuration(10_000);
    // x is 105 px into the 420 px track, a quarter of it, so the value is 25; against the 10 000
    // ms song that is reported as 2500.
    touch(range, MotionEvent.ACTION_DOWN, 10 + 105);
    assertEquals(25, range.getFirstValue(), 1e-3);
    // Going 30 px past the track's end clamps the value at 100, reported as 10000.
    touch(range, MotionEvent.ACTION_MOVE, 10 + 420 + 30);
    assertEquals(100, range.getFirstValue(), 1e-3);
    assertEquals(Arrays.asList("onInTimeChanged[2500]", "onInTimeChanged[10000]"), calls);

    touch(range, MotionEvent.ACTION_DOWN, 10 + 315);
    assertEquals(75, range.getFirstValue(), 1e-3);
    // At x 399 (value 95) the second thumb, at 100, is nearer than the first, at 75, so it takes
    // the drag. Dragging it to value 50 stops it at the first thumb's 75, reported as 7500.
    touch(range, MotionEvent.ACTION_DOWN, 10 + 399);
    touch(range, MotionEvent.ACTION_MOVE, 10 + 210);
    assertEquals(75, range.getSecondValue(), 1e-3);
    assertEquals("onOutTimeChanged[7500]", calls.get(calls.size() - 1));
  }

  @Test
  public void cancelRestoresWhatTheShownPanelChanged() {
    ctl.setPreStrength(0.5);
    ctl.setPreWhitening(0.2);
    ctl.setBeautyLayoutVisibility(View.VISIBLE);
    ctl.findViewById(R.id.operation_cancel).performClick();
    assertEquals(Arrays.asList("setStrengthFloatVal[0.5]", "setWhiteningFloatVal[0.2]", "onCancel[1]"), calls);
    assertEquals(View.INVISIBLE, ctl.getVisibility());

    calls.clear();
    ctl.setMusicDuration(10_000);
    ctl.saveRangeProgressBarFirstValue();
    ctl.saveRangeProgressBarSecondValue();
    ctl.setPreInTime(0);
    ctl.setPreOutTime(10_000);
    ctl.setCutMusicLayoutVisibility(View.VISIBLE);
    touch(range, MotionEvent.ACTION_DOWN, 10 + 105);
    ctl.findViewById(R.id.operation_cancel).performClick();
    assertEquals(Arrays.asList("onInTimeChanged[2500]", "onInTimeChanged[0]", "onOutTimeChanged[10000]", "onCancel[2]"), calls);
    assertEquals(0, range.getFirstValue(), 1e-3);

    calls.clear();
    ctl.initFilterRecyclerView(Arrays.asList(new Filter("None", R.drawable.none), new Filter("Sage", R.drawable.sage)));
    ctl.savePreFilterPos();
    ctl.setFilterLayoutVisibility(View.VISIBLE);
    ctl.findViewById(R.id.operation_cancel).performClick();
    assertEquals(Arrays.asList("onFilterSelected[0]", "onCancel[3]"), calls);
  }
}
