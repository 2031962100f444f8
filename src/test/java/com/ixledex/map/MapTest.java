/*
 * Robolectric tests for the map screens: the travel tab's nearby markers and heading, the route
 * screen's reading of its extras, and FindActivity's list of nearby places filtered by kind. Each
 * test runs against a SiteServer started before it and stopped after it, with the position set
 * beforehand through fix or saveFix. Nearby results arrive asynchronously, so the tests poll with
 * waitFor until markers or an adapter appear, and only then assert counts. The markers helper
 * reads marker views straight from the MapView's children, and the marker and route checks are
 * built on it.
 */
package com.ixledex.map;

import static com.ixledex.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.bean.TravelInfo;
import com.ixledex.util.JsonUtil;
import example.site.SiteServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
  /**
   * Set in startServer and stopped in stopServer, so each test gets its own server.
   */
  private SiteServer server;

  @Before
  public void startServer() throws Exception {
    server = server();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * Keeps only children tagged with a Marker that are currently shown, in the MapView's child
   * order; one test takes the first as the nearest place.
   */
  private static List<View> markers(MapView map) {
    List<View> markers = new ArrayList<>();
    for (int i = 0; i < map.getChildCount(); i++) {
      if (map.getChildAt(i).getTag() instanceof Marker && map.getChildAt(i).isShown()) {
        markers.add(map.getChildAt(i));
      }
    }
    return markers;
  }

  @Test
  public void travelTabShowsTheNearbyPlacesAndATapOpensTheRoute() throws Exception {
    // The fix is set before MainActivity is built, so the travel tab's first nearby request uses
    // it.
    fix(40.05, 117.40);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    main.findViewById(R.id.travel_btn).performClick();
    idle();
    MapView map = main.findViewById(R.id.mapview);
    // Markers appear only after the nearby answer has been handled, so the count is checked only
    // once at least one is shown.
    waitFor(() -> !markers(map).isEmpty());
    // places.tsv holds 8 places within 30 km of the fix and 2 in the city, about 110 km away
    assertEquals(8, markers(map).size());
    // The first shown marker carries the closest place's TravelInfo under the info key of its
    // extra bundle.
    View nearest = markers(map).get(0);
    assertEquals("镇中心超市", ((TravelInfo) ((Marker) nearest.getTag()).getExtraInfo().getSerializable("info")).getTitle());

    nearest.performClick();
    Intent route = started(RouteActivity.class);
    assertEquals("镇中心超市", route.getStringExtra("title"));
    // 40.0452 lies 0.0048 degrees, about 530 m, south of the fix, and reaches RouteActivity as a
    // double extra.
    assertEquals(40.0452, route.getDoubleExtra("lat", 0), 1e-9);
  }

  @Test
  public void aNearbyAnswerThatComesAfterTheScreenClosedIsDropped() throws Exception {
    saveFix(40.05, 117.40);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    controller.get().findViewById(R.id.travel_btn).performClick();
    idle();
    // The screen is destroyed right after the tab opens, before the nearby answer can arrive.
    controller.pause().stop().destroy();
    // No assertion follows: the test ends once a result line shows up in the TAG log after the
    // activity was destroyed.
    waitFor(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith("result :: ")));
  }

  @Test
  public void travelMapFollowsTheHostsFixAndHeading() throws Exception {
    fix(40.10, 117.45);
    SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    ShadowSensorManager shadowSensors = shadowOf(sensors);
    // The orientation sensor is added before the activity is built, so the screen can find it when
    // it registers for heading events.
    shadowSensors.addSensor(orientation);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.travel_btn).performClick();
    idle();
    BaiduMap map = ((MapView) main.findViewById(R.id.mapview)).getMap();
    // The map's location data takes its latitude from the fix.
    assertEquals(40.10, map.getLocationData().latitude, 1e-9);

    shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {90.5f, 0, 0}).build());
    // An azimuth of 90.5 is expected as direction 90, so the half degree is dropped before the
    // value reaches the map.
    assertEquals(90, map.getLocationData().direction, 0);
  }

  @Test
  public void routeReadsItsPlaceAsDoublesOrAsStrings() {
    // Coordinates here are doubles and an address is given; fromLink passes them as strings with
    // no address, as a mappoint link does.
    Intent fromMap = new Intent(app(), RouteActivity.class)
        .putExtra("title", "九山顶").putExtra("address", "下营镇").putExtra("lat", 40.2241).putExtra("lng", 117.4712);
    Intent fromLink = new Intent(app(), RouteActivity.class)
        .putExtra("title", "示例农庄").putExtra("lat", "40.1").putExtra("lng", "117.3");
    RouteActivity route = Robolectric.buildActivity(RouteActivity.class, fromMap).setup().get();
    assertEquals("九山顶", ((TextView) route.findViewById(R.id.route_title)).getText().toString());
    assertEquals("下营镇", ((TextView) route.findViewById(R.id.route_address)).getText().toString());
    MapView map = route.findViewById(R.id.route_map);
    // The camera centres on the given longitude, and exactly one marker is placed.
    assertEquals(117.4712, map.getMap().getMapStatus().target.longitude, 1e-9);
    assertEquals(1, markers(map).size());

    route = Robolectric.buildActivity(RouteActivity.class, fromLink).setup().get();
    map = route.findViewById(R.id.route_map);
    // String coordinates are parsed: 40.1 and 117.3 reach both the camera target and the marker.
    assertEquals(40.1, map.getMap().getMapStatus().target.latitude, 1e-9);
    assertEquals(117.3, ((Marker) markers(map).get(0).getTag()).getPosition().longitude, 1e-9);
  }

  private static String firstName(ListView list) {
    // Builds the adapter's first row with no view to reuse and reads its name, so it checks the
    // adapter's order, not what is drawn on screen.
    return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dialog_name)).getText().toString();
  }

  @Test
  public void findListsTheNearbyPlacesOfTheChosenKind() throws Exception {
    saveFix(40.05, 117.40);
    Intent intent = new Intent(app(), FindActivity.class)
        .putExtra("title", "乡游推荐").putExtra("content", new String[] {"农家院", "景点"});
    FindActivity find = Robolectric.buildActivity(FindActivity.class, intent).setup().get();
    assertEquals("乡游推荐", ((TextView) find.findViewById(R.id.find_title)).getText().toString());
    ListView list = find.findViewById(R.id.find_list);
    waitFor(() -> list.getAdapter() != null);
    // With the kinds 农家院 and 景点, the list opens on the first kind and holds three places.
    assertEquals(3, list.getAdapter().getCount());
    assertEquals("河畔农家院", firstName(list));

    RadioGroup kinds = find.findViewById(R.id.find_kinds);
    // Choosing the second kind reloads the list, and the wait polls the count because the new list
    // arrives later.
    kinds.getChildAt(1).performClick();
    waitFor(() -> list.getAdapter().getCount() == 1);
    assertEquals("九山顶", firstName(list));
  }

  @Test
  public void findWithNoKindsListsEveryNearbyPlace() throws Exception {
    saveFix(40.05, 117.40);
    FindActivity find = Robolectric.buildActivity(FindActivity.class, new Intent(app(), FindActivity.class)).setup().get();
    ListView list = find.findViewById(R.id.find_list);
    waitFor(() -> list.getAdapter() != null);
    // With no title or content extras nothing is filtered: all ten places, the eight near ones
    // plus the two in the city, with 镇中心超市 first as on the travel map.
    assertEquals(10, list.getAdapter().getCount());
    assertEquals("镇中心超市", firstName(list));
  }

  @Test
  public void nearbyJsonThatIsNoArrayGivesNoPlaces() {
    // getInfo returns an empty list, not an exception, for a JSON object or an error page, and
    // reads id from each element of a JSON array.
    assertTrue(JsonUtil.getInfo("{\"status\":\"0\"}").isEmpty());
    assertTrue(JsonUtil.getInfo("<html>502</html>").isEmpty());
    assertEquals("1", JsonUtil.getInfo("[{\"id\":\"1\",\"lat\":40,\"lng\":117}]").get(0).getId());
  }
}
