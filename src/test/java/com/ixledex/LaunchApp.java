package com.ixledex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, as the host, starts the launcher the manifest names (ui.SplashActivity),
 * lets its 5 s fade run out, shows the MainActivity it opens, prints that screen's visible texts and
 * writes target/screenshots/main.png. Run with {@code mvn -q test -Dtest=LaunchApp}; surefire's
 * default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
  @Test
  public void launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity splash = start(launch);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the fade, if the host has not played it yet
    Activity main = start(shadowOf(splash).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Launched " + splash.getClass().getName() + ", then " + main.getClass().getName());
    printTexts(main.getWindow().getDecorView());

    View decor = main.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File png = new File("target/screenshots/main.png");
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("wrote " + png.getAbsolutePath());
  }

  private static Activity start(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> screen =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  private static void printTexts(View view) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
