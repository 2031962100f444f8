/*
 * Shows one text line per recorded segment, built from the intent's paths and Util's per-segment
 * lists, in a ListView made in code.
 */
package com.ixledex.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 编辑视频: lists the recorded segments in order, each with what Util holds for it: speed, beauty
 * and its values, filter and the music range.
 */
public class EditVideoActivity extends AppCompatActivity {
    private static final String PATHS = "paths";

    public static void actionStart(Context context, ArrayList<String> paths) {
        Intent intent = new Intent(context, EditVideoActivity.class);
        intent.putStringArrayListExtra(PATHS, paths);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(PATHS);
        Util util = Util.instance();
        ArrayList<String> segments = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            // Index i of every Util list belongs to path i, so Util.init must have run and each of
            // its lists must hold at least as many entries as there are paths.
            String beauty = util.getBeautyBooleanData().get(i)
                    ? String.format(Locale.getDefault(), "美颜 %.2f/%.2f", util.getStrengthDoubleData().get(i), util.getwhiteningDoubleData().get(i))
                    : "无美颜";
            // A segment a.mp4 at speed 1.0 with beauty off, filter A and music 0 to 15000 gives
            // "1. a.mp4  1.00x  无美颜  滤镜 A  音乐 0-15000 ms"; the default locale picks the decimal
            // sign.
            segments.add(String.format(Locale.getDefault(), "%d. %s  %.2fx  %s  滤镜 %s  音乐 %d-%d ms", i + 1,
                    new File(paths.get(i)).getName(), util.getspeedFloatData().get(i), beauty,
                    util.getfilterNameStringData().get(i), util.getmusicTimeLongData().get(i),
                    util.getmusicOutTimeLongData().get(i)));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, segments));
        setContentView(list);
    }
}
