/*
 * Drives a camera recording screen built on NvsStreamingContext. It connects the capture preview
 * to a live window, records takes to timestamped MP4 files and plays a looping segment of a
 * bundled song while each take records. For each take it appends the speed, beauty flag and
 * values, filter name and song start and stop positions to parallel lists that line up with
 * recordVideoList, and the delete button pops the last entry of each. The beauty, filter and
 * music-cut panels live in AdjustOptionsCtl, which reports slider, range and filter changes back
 * through the listener methods at the end, plus cancel or complete with a mode code. The complete
 * button copies the lists into Util and opens EditVideoActivity with the file paths.
 */
package com.ixledex.video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsFxDescription;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.ixledex.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves both as the engine's capture-device callback and as the AdjustOptionsCtl listener, so
 * panel edits arrive here and are applied to the capture effect chain.
 */
public class MainActivity extends AppCompatActivity implements NvsStreamingContext.CaptureDeviceCallback, AdjustOptionsCtl.OnAdjustOptionsCtlListener {
    private static final String TAG = "tjxxny";

    /**
     * Created in onCreate by NvsStreamingContext.init and set to null in onDestroy before close,
     * so every handler assumes it runs between those two points.
     */
    private NvsStreamingContext m_streamingContext;
    private NvsLiveWindow m_liveWindow;
    private LinearLayout m_thumbnail_view;
    private ImageButton m_capture_switch;
    private ImageButton m_flash_switch;
    private ImageView m_beauty_image;
    private ImageView m_capture_delete;
    /**
     * Tracks which camera the switch button last chose; it starts false to match the default
     * device index 1 and flips in the switch listener.
     */
    private boolean m_captureDeviceBackFacing = false;
    private NvsRational m_aspectRatio;
    /**
     * Device index handed to startCapturePreview; initUI sets 1 by default and 0 when the only
     * device is back-facing.
     */
    private int m_currentDeviceIndex;
    private LinearLayout m_beauty;
    private LinearLayout m_music;
    private AdjustOptionsCtl m_adjust_options_ctl;
    private LinearLayout m_speed;
    /**
     * True while the effect inserted by setBeauty is in the capture chain; the slider callbacks
     * touch the effect only when this is set.
     */
    private boolean isBeautyOn = false;
    /**
     * Handle to the beauty effect from the last setBeauty call; removeBeauty reads its current
     * index to take it out.
     */
    private NvsCaptureVideoFx fx;
    /**
     * Current beauty values, reset to the effect's defaults in setBeauty and stored per take when
     * beauty is on.
     */
    private double m_whiteningValue;
    private double m_strengthValue;
    /**
     * Length of the bundled song in milliseconds from MediaPlayer.getDuration; it is also the
     * first value of outTime.
     */
    private long musicDurtion;
    /**
     * End of the song segment in ms; the music timer pauses and rewinds once playback reaches it.
     */
    private long outTime;
    /**
     * Song position in ms where the next take starts playing; it starts at 0, moves to the stop
     * position after each take and goes back to a deleted take's start on delete.
     */
    private long inTime;
    private boolean isCutMusicMode = false;
    /**
     * Music loop timer and task; stopTimer cancels and nulls both so startTimer builds fresh ones,
     * since a cancelled Timer cannot schedule again.
     */
    private Timer m_timer;
    private TimerTask m_timerTask;
    private MediaPlayer mp;
    /**
     * Set only once a seek has completed and playback has started; onPause reads it as the sign
     * that a take is in progress.
     */
    private boolean isplaying = false;

    //录制拍摄时长累计变量
    private int m_capture_time_count;
    private ImageView m_capture_record;
    private TextView m_start_capture_txt;
    private Timer m_capture_timer;
    /**
     * Absolute paths of recorded takes in order. Tran_speed, beauty, strengthValue,
     * whiteningValue, filterName and musicTime gain one entry when a recording starts and
     * musicOutTime one when it stops, so entry i of each list belongs to take i.
     */
    private ArrayList<String> recordVideoList;
    private ArrayList<Float> Tran_speed;
    private ArrayList<Boolean> beauty;
    private ArrayList<Double> strengthValue;
    private ArrayList<Double> whiteningValue;
    private ArrayList m_lstCaptureFx;
    private ArrayList<String> filterName;  //字符型参数
    /**
     * Song start position of each take in ms, taken from inTime when that recording began.
     */
    private ArrayList<Long> musicTime;
    /**
     * Song position of each take at stop, in ms; it also becomes inTime for the next take.
     */
    private ArrayList<Long> musicOutTime;
    private LinearLayout m_filter;
    /**
     * True while the filter panel is open, toggled by the filter button and cleared by filterOff.
     */
    private boolean m_filterMode = false;
    private List<Filter> filterList;
    /**
     * The filter list in the control is built on the first filter click only.
     */
    private boolean isFirstInitFilterRecyclerView = true;
    /**
     * Name of the selected filter; "None" means no filter effect, and each take records this name
     * in filterName.
     */
    private String m_currentFxName = "None";
    private ImageView m_fast_indicator, m_very_fast_indicator;
    private ImageView m_slow_indicator, m_very_slow_indicator;
    private ImageView m_standard_indicator;
    private Button m_more_slow_speed;
    private Button m_slow_speed;
    private Button m_normal_speed;
    private Button m_fast_speed;
    private Button m_more_fast_speed;
    /**
     * Selected speed button, one of the five mode values below; a click on the already selected
     * button does nothing.
     */
    private int mSpeedMode = 3;
    private int moreSlowSpeedMode = 1;
    private int slowSpeedMode = 2;
    private int normalSpeedMode = 3;
    private int fastSpeedMode = 4;
    private int moreFastSpeedMode = 5;
    /**
     * Speed factor copied into Tran_speed when a take starts: 0.5, 0.75, 1.0, 1.5 or 2.0 for the
     * five buttons.
     */
    private float speed = 1.0f;
    private Button m_capture_complete;

    /**
     * Set once camera, audio and storage access are all held; until then startCapturePreview does
     * nothing.
     */
    private boolean m_permissionGranted;

    /**
     * Request codes let onRequestPermissionsResult tell which step of the permission chain just
     * answered.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 0;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION_CODE = 1;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 2;

    /**
     * Mode codes matched in onCancel and onComplete to pick which panel is being closed.
     */
    private static final int BEAUTY_MODE = 1;
    private static final int CUT_MUSIC_MODE = 2;
    private static final int FILTER_MODE = 3;
    /**
     * The filter effect now in the capture chain, or null when "None" is selected.
     */
    private NvsCaptureVideoFx m_filterFx = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The context is created before setData, because initFilter reads the engine's built-in
        // filter names.
        m_streamingContext = NvsStreamingContext.init(this, null);

        setContentView(R.layout.activity_video);

        // Util is initialised here because the complete button later stores the per-take lists in
        // Util.instance().
        Util.init(getApplicationContext());

        try {
            // setData must run before initUI, which passes musicDurtion to the control; if the
            // song fails to open, the exception is only printed.
            setData();
        } catch (IOException e) {
            e.printStackTrace();
        }

        initUI();

        selectSpeed();

        setControlListener();
    }

    /**
     * Every one of the five listeners follows one pattern: if its button is not already selected
     * it records its mode, highlights its own text, greys the other four, shows only its own
     * indicator and sets speed. The chosen speed only matters when a recording starts, where it is
     * copied into Tran_speed.
     */
    private void selectSpeed() {

        m_more_slow_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeedMode != moreSlowSpeedMode) {
                    mSpeedMode = moreSlowSpeedMode;
                    m_more_slow_speed.setTextColor(Color.parseColor("#189bf6"));
                    m_slow_speed.setTextColor(Color.parseColor("#575757"));
                    m_normal_speed.setTextColor(Color.parseColor("#575757"));
                    m_fast_speed.setTextColor(Color.parseColor("#575757"));
                    m_more_fast_speed.setTextColor(Color.parseColor("#575757"));

                    m_very_slow_indicator.setVisibility(View.VISIBLE);
                    m_slow_indicator.setVisibility(View.INVISIBLE);
                    m_standard_indicator.setVisibility(View.INVISIBLE);
                    m_fast_indicator.setVisibility(View.INVISIBLE);
                    m_very_fast_indicator.setVisibility(View.INVISIBLE);

                    // A take started with this button selected is tagged 0.5 in Tran_speed.
                    speed = 0.5f;
                }
            }
        });
        m_slow_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeedMode != slowSpeedMode) {
                    mSpeedMode = slowSpeedMode;
                    m_more_slow_speed.setTextColor(Color.parseColor("#575757"));
                    m_slow_speed.setTextColor(Color.parseColor("#189bf6"));
                    m_normal_speed.setTextColor(Color.parseColor("#575757"));
                    m_fast_speed.setTextColor(Color.parseColor("#575757"));
                    m_more_fast_speed.setTextColor(Color.parseColor("#575757"));

                    m_very_slow_indicator.setVisibility(View.INVISIBLE);
                    m_slow_indicator.setVisibility(View.VISIBLE);
                    m_standard_indicator.setVisibility(View.INVISIBLE);
                    m_fast_indicator.setVisibility(View.INVISIBLE);
                    m_very_fast_indicator.setVisibility(View.INVISIBLE);
                    speed = 0.75f;
                }
            }
        });
        m_normal_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeedMode != normalSpeedMode) {
                    mSpeedMode = normalSpeedMode;
                    m_more_slow_speed.setTextColor(Color.parseColor("#575757"));
                    m_slow_speed.setTextColor(Color.parseColor("#575757"));
                    m_normal_speed.setTextColor(Color.parseColor("#189bf6"));
                    m_fast_speed.setTextColor(Color.parseColor("#575757"));
                    m_more_fast_speed.setTextColor(Color.parseColor("#575757"));

                    m_very_slow_indicator.setVisibility(View.INVISIBLE);
                    m_slow_indicator.setVisibility(View.INVISIBLE);
                    m_standard_indicator.setVisibility(View.VISIBLE);
                    m_fast_indicator.setVisibility(View.INVISIBLE);
                    m_very_fast_indicator.setVisibility(View.INVISIBLE);
                    speed = 1.0f;
                }
            }
        });
        m_fast_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeedMode != fastSpeedMode) {
                    mSpeedMode = fastSpeedMode;
                    m_more_slow_speed.setTextColor(Color.parseColor("#575757"));
                    m_slow_speed.setTextColor(Color.parseColor("#575757"));
                    m_normal_speed.setTextColor(Color.parseColor("#575757"));
                    m_fast_speed.setTextColor(Color.parseColor("#189bf6"));
                    m_more_fast_speed.setTextColor(Color.parseColor("#575757"));

                    m_very_slow_indicator.setVisibility(View.INVISIBLE);
                    m_slow_indicator.setVisibility(View.INVISIBLE);
                    m_standard_indicator.setVisibility(View.INVISIBLE);
                    m_fast_indicator.setVisibility(View.VISIBLE);
                    m_very_fast_indicator.setVisibility(View.INVISIBLE);
                    speed = 1.5f;
                }
            }
        });
        m_more_fast_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeedMode != moreFastSpeedMode) {
                    mSpeedMode = moreFastSpeedMode;
                    m_more_slow_speed.setTextColor(Color.parseColor("#575757"));
                    m_slow_speed.setTextColor(Color.parseColor("#575757"));
                    m_normal_speed.setTextColor(Color.parseColor("#575757"));
                    m_fast_speed.setTextColor(Color.parseColor("#575757"));
                    m_more_fast_speed.setTextColor(Color.parseColor("#189bf6"));

                    m_very_slow_indicator.setVisibility(View.INVISIBLE);
                    m_slow_indicator.setVisibility(View.INVISIBLE);
                    m_standard_indicator.setVisibility(View.INVISIBLE);
                    m_fast_indicator.setVisibility(View.INVISIBLE);
                    m_very_fast_indicator.setVisibility(View.VISIBLE);
                    speed = 2.0f;
                }
            }
        });
    }

    private void setData() throws IOException {
        initFilter();

        recordVideoList = new ArrayList<>();

        //初始化一个音乐播放器并设置播放音乐
        mp = new MediaPlayer();
        // An asset sits inside the APK, so the descriptor's start offset and length are passed
        // instead of the file alone.
        AssetFileDescriptor musicfd = getAssets().openFd("as Long As You Love Me.mp3");
        mp.setDataSource(musicfd.getFileDescriptor(), musicfd.getStartOffset(),
                musicfd.getLength());
        // The descriptor can be closed once setDataSource has taken the file descriptor.
        musicfd.close();
        // prepare is synchronous, so getDuration on the next line already holds a valid value.
        mp.prepare();
        musicDurtion = mp.getDuration();
        // The segment starts as the whole song, from inTime 0 to its full length.
        outTime = musicDurtion;

        Tran_speed = new ArrayList<>();
        beauty = new ArrayList<>();
        strengthValue = new ArrayList<>();
        whiteningValue = new ArrayList<>();
        filterName = new ArrayList<>();
        musicTime = new ArrayList<>();
        musicOutTime = new ArrayList<>();
    }


    /**
     * Index 0 of m_lstCaptureFx is "None" and the rest are the engine's built-in capture filter
     * names, so this needs at least ten built-in names, or get throws IndexOutOfBoundsException.
     * Each Filter pairs a name with a thumbnail in list order, so a filterList position matches
     * the same m_lstCaptureFx position.
     */
    private void initFilter() {
        //添加数据源
        m_lstCaptureFx = new ArrayList<>();
        m_lstCaptureFx.add("None");
        m_lstCaptureFx.addAll(m_streamingContext.getAllBuiltinCaptureVideoFxNames());
        filterList = new ArrayList<>();
        Filter none = new Filter(String.valueOf(m_lstCaptureFx.get(0)), R.drawable.none);
        filterList.add(none);
        Filter sage = new Filter(String.valueOf(m_lstCaptureFx.get(1)), R.drawable.sage);
        filterList.add(sage);
        Filter maid = new Filter(String.valueOf(m_lstCaptureFx.get(2)), R.drawable.maid);
        filterList.add(maid);
        Filter mace = new Filter(String.valueOf(m_lstCaptureFx.get(3)), R.drawable.mace);
        filterList.add(mace);
        Filter lace = new Filter(String.valueOf(m_lstCaptureFx.get(4)), R.drawable.lace);
        filterList.add(lace);
        Filter mall = new Filter(String.valueOf(m_lstCaptureFx.get(5)), R.drawable.mall);
        filterList.add(mall);
        Filter sap = new Filter(String.valueOf(m_lstCaptureFx.get(6)), R.drawable.sap);
        filterList.add(sap);
        Filter sara = new Filter(String.valueOf(m_lstCaptureFx.get(7)), R.drawable.sara);
        filterList.add(sara);
        Filter pinky = new Filter(String.valueOf(m_lstCaptureFx.get(8)), R.drawable.pinky);
        filterList.add(pinky);
        Filter sweet = new Filter(String.valueOf(m_lstCaptureFx.get(9)), R.drawable.sweet);
        filterList.add(sweet);
        Filter fresh = new Filter(String.valueOf(m_lstCaptureFx.get(10)), R.drawable.sweet);
        filterList.add(fresh);
    }

    private void initUI() {
        m_capture_record = findViewById(R.id.capture_record);
        m_start_capture_txt = findViewById(R.id.start_capture_txt);
        m_capture_complete = findViewById(R.id.capture_complete);
        m_capture_switch = findViewById(R.id.capture_switch);
        m_flash_switch = findViewById(R.id.flash_lamp_switch);
        m_capture_delete = findViewById(R.id.capture_delete);
        m_beauty_image = findViewById(R.id.beauty_image);
        m_beauty = findViewById(R.id.beauty);
        m_music = findViewById(R.id.music);
        m_filter = findViewById(R.id.filter);
        m_speed = findViewById(R.id.speed);
        m_more_slow_speed = findViewById(R.id.more_slow_speed);
        m_slow_speed = findViewById(R.id.slow_speed);
        m_normal_speed = findViewById(R.id.normal_speed);
        m_fast_speed = findViewById(R.id.fast_speed);
        m_more_fast_speed = findViewById(R.id.more_fast_speed);
        m_very_slow_indicator = findViewById(R.id.very_slow_indicator);
        m_slow_indicator = findViewById(R.id.slow_indicator);
        m_standard_indicator = findViewById(R.id.standard_indicator);
        m_fast_indicator = findViewById(R.id.fast_indicator);
        m_very_fast_indicator = findViewById(R.id.very_fast_indicator);
        // The normal button starts highlighted to match the initial mSpeedMode of 3 and speed 1.0.
        m_normal_speed.setTextColor(0xFF3390FF);
        m_thumbnail_view = findViewById(R.id.thumbnail_view);
        m_liveWindow = findViewById(R.id.liveWindow);
        //默认输入设备可能为后置,禁用输入切换按钮
        m_capture_switch.setEnabled(false);
        m_capture_switch.setVisibility(View.VISIBLE);
        //假设无录制权限
        m_permissionGranted = false;
        //默认使用第1个前置摄像头
        m_currentDeviceIndex = 1;
        m_currentFxName = "None";

        m_adjust_options_ctl = findViewById(R.id.adjust_options_ctl);
        m_adjust_options_ctl.setOnAdjustOptionsCtlListener(this);
        // Needs musicDurtion, which setData has already filled in.
        m_adjust_options_ctl.setMusicDuration(musicDurtion);
        //检查输入设备, 如果有两个输入设备就允许使用设备切换按钮
        if (m_streamingContext.getCaptureDeviceCount() > 1) {
            m_capture_switch.setEnabled(true);
        } else if (m_streamingContext.getCaptureDeviceCount() == 1) {
            m_capture_switch.setEnabled(false);
            if (m_streamingContext.isCaptureDeviceBackFacing(0))
                m_currentDeviceIndex = 0;
        }
        //把liveWindow和设备采集连接起来, 并且给出采集通知
        m_streamingContext.setCaptureDeviceCallback(this);
        // With no camera the method stops here: no preview is connected and m_permissionGranted
        // stays false.
        if (m_streamingContext.getCaptureDeviceCount() == 0) {
            return;
        }
        // The preview must be connected to the live window before startCapturePreview can show
        // anything.
        if (!m_streamingContext.connectCapturePreviewWithLiveWindow(m_liveWindow))
        {
            Log.d(TAG, "\u6769\u70b4\u5e34\u68f0\u52ee\ue74d\u7ed0\u6940\u5f5b\u6fb6\u8fab\u89e6");
            return;
        }
        m_aspectRatio = new NvsRational(1, 1);//宽比高
        //android6.0运行时权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        m_permissionGranted = true;
                        if (!startCapturePreview(false))
                            return;
                    } else
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
                } else
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION_CODE);
            } else
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_CODE);
        } else {
            // Before Android 6.0 permissions are granted at install, so the preview starts at
            // once.
            m_permissionGranted = true;
            if (!startCapturePreview(false))
                return;
        }
    }

    /**
     * Polls every 100 ms on the Timer's own thread. Once playback reaches outTime it pauses and
     * calls seekAndPlayMusic, which rewinds to inTime and starts a new timer when the seek
     * completes, so the song loops over that segment while a take records. For example, with
     * inTime 20000 and outTime 30000 it plays from 20 s to 30 s and repeats.
     */
    private void startTimer() {
        // Cancelling first means a repeated call leaves only one polling task running.
        stopTimer();
        if (m_timer == null) {
            m_timer = new Timer();
        }

        if (m_timerTask == null) {
            m_timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isplaying) {
                        int position = mp.getCurrentPosition();
                        if (position >= outTime) {
                            // The task stops its own timer before rewinding, because
                            // seekAndPlayMusic starts a new one after the seek.
                            stopTimer();
                            mp.pause();
                            seekAndPlayMusic();
                        }
                    }
                }
            };
        }
        if (m_timer != null && m_timerTask != null) {
            m_timer.schedule(m_timerTask, 0, 100);
        }
    }

    private void stopTimer() {
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }

        if (m_timerTask != null) {
            m_timerTask.cancel();
            m_timerTask = null;
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, dropping the hour field when it is
     * zero. For example, 3725000 gives 3725 s, 1 h, 2 min, 5 s and "01:02:05", while 65000 gives
     * "01:05".
     */
    private String formatTimeStrWithMs(int ms) {
        String timeStr = "";
        int second = ms / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        if (hh > 0) {
            timeStr = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            timeStr = String.format("%02d:%02d", mm, ss);
        }
        return timeStr;
    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }

    /**
     * The speed row, record button and its label are hidden or shown together whenever a panel
     * opens or closes.
     */
    private void setCaptureLayoutVisibility(int visibility) {
        m_speed.setVisibility(visibility);
        m_capture_record.setVisibility(visibility);
        m_start_capture_txt.setVisibility(visibility);
    }

    private void setControlListener() {
        //给滤镜按钮设置监听
        m_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is handed to the control only on the first click and reused after that.
                if (isFirstInitFilterRecyclerView)
                    m_adjust_options_ctl.initFilterRecyclerView(filterList);
                isFirstInitFilterRecyclerView = false;
                // Hides the beauty panel but leaves the effect and isBeautyOn as they are.
                if (isBeautyOn)
                    m_adjust_options_ctl.setBeautyLayoutVisibility(View.GONE);
                if (!m_filterMode)
                    filterOn();
                else filterOff();
            }
        });
        //设置输入设备闪光灯按钮点击监听模式
        m_flash_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_streamingContext.isFlashOn()) {
                    m_streamingContext.toggleFlash(false);
                    m_flash_switch.setImageResource(R.mipmap.flash_off);
                } else {
                    m_streamingContext.toggleFlash(true);
                    m_flash_switch.setImageResource(R.mipmap.flash_lamp);
                }
            }
        });
        //设置采集设备切换按钮
        m_capture_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks device 0 only when it faces back and the back camera is not already in
                // use; any other click picks device 1, so with two devices the button toggles
                // between them. The flash button is shown only for the back camera.
                if (m_streamingContext.isCaptureDeviceBackFacing(0) && !m_captureDeviceBackFacing) {
                    m_currentDeviceIndex = 0;
                    m_captureDeviceBackFacing = true;
                    m_flash_switch.setVisibility(View.VISIBLE);
                } else {
                    m_currentDeviceIndex = 1;
                    m_captureDeviceBackFacing = false;
                    m_flash_switch.setVisibility(View.GONE);
                }
                // Passing true forces a restart of the preview even while it is already
                // previewing.
                startCapturePreview(true);
            }
        });

        //给录制设置监听
        m_capture_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果当前正在录制，就停止录制
                if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
                    //停止录制
                    m_streamingContext.stopRecording();
                    // quitCaptureMode cancels the duration counter before addThumbnailView reads
                    // it below.
                    quitCaptureMode();
                    isplaying = false;
                    mp.pause();
                    //停止计时
                    stopTimer();

                    // The player's position at stop is the take's end in the song and becomes
                    // inTime, so the next take carries on from there. For example, a take started
                    // at 0 and stopped at 4200 ms stores 0 in musicTime and 4200 in musicOutTime.
                    musicOutTime.add((long) mp.getCurrentPosition());
                    inTime = mp.getCurrentPosition();
                    addThumbnailView();
                    //如果当前没有正在录制，就开始新的录制
                } else {
                    //现在开始录制
                    enterCaptureMode();
                    //录制文件存放路径
                    File captureDir = new File(Environment.getExternalStorageDirectory(), "NvStreamingSdk" + File.separator + "DouYin");
                    if (!captureDir.exists()) {
                        if (!captureDir.mkdirs()) {
                            Log.e(TAG, "Failed to make DouYin directory");
                            quitCaptureMode();
                            return;
                        }
                    }

                    // Names have millisecond resolution, so each take gets a file of its own. An
                    // existing file with the same name is deleted before recording.
                    String filename = getCharacterAndNumber() + ".mp4";
                    File file = new File(captureDir, filename);
                    if (file.exists()) {
                        file.delete();
                    }

                    m_streamingContext.getCompileVideoBitrateMultiplier();
                    m_streamingContext.setRecordVideoBitrateMultiplier(1.5f);
                    //输出文件参数指定
                    Hashtable<String, Object> recordOptions = new Hashtable<>();
                    // Record options go to startRecording as a table of string keys, with the
                    // flags argument set to 0.
                    recordOptions.put("gopsize", 5);
                    //调用startRecording开始录制
                    if (m_streamingContext.startRecording(file.getAbsolutePath(), 0, recordOptions)) {
                        //开启播放器播放音乐
                        seekAndPlayMusic();
                        recordVideoList.add(file.getAbsolutePath());
                        Tran_speed.add(speed);
                        beauty.add(isBeautyOn);
                        // With beauty off, zeros are stored so every take still has exactly one
                        // entry in each value list.
                        if (isBeautyOn) {
                            strengthValue.add(m_strengthValue);
                            whiteningValue.add(m_whiteningValue);
                        } else {
                            strengthValue.add(0.0);
                            whiteningValue.add(0.0);
                        }

                        filterName.add(m_currentFxName);
                        musicTime.add(inTime);
                    } else {
                        quitCaptureMode();
                    }
                }
            }
        });
        //设置按钮点击事件
        m_capture_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the newest take: its file, then its thumbnail, whose child index equals
                // the take index because one thumbnail is added per stopped take, then the last
                // entry of every per-take list.
                if (recordVideoList.size() != 0) {
                    removeFile(recordVideoList.get(recordVideoList.size() - 1));
                    m_thumbnail_view.removeViewAt(recordVideoList.size() - 1);
                    recordVideoList.remove(recordVideoList.size() - 1);
                    Tran_speed.remove(Tran_speed.size() - 1);
                    beauty.remove(beauty.size() - 1);
                    strengthValue.remove(strengthValue.size() - 1);
                    whiteningValue.remove(whiteningValue.size() - 1);
                    // The next take carries on the song from where the deleted one started.
                    inTime = musicTime.remove(musicTime.size() - 1);
                    musicOutTime.remove(musicOutTime.size() - 1);
                    filterName.remove(filterName.size() - 1);
                }
                // While takes remain the music button stays disabled, so the song segment cannot
                // change between takes; with none left, music selection reopens and the record
                // icon resets.
                if (recordVideoList.size() != 0) {
                    m_music.setEnabled(false);
                    m_music.setAlpha(0.5f);
                } else {
                    m_capture_complete.setVisibility(View.INVISIBLE);
                    m_capture_delete.setVisibility(View.INVISIBLE);
                    m_music.setEnabled(true);
                    m_music.setAlpha(1.0f);

                    m_capture_record.setImageResource(R.mipmap.shot);
                }
            }
        });
        // Opening beauty first hides the filter panel so only one panel shows at a time.
        m_beauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_adjust_options_ctl.setFilterLayoutVisibility(View.GONE);
                if (!isBeautyOn)
                    beautyOn();
                else beautyOff();
            }
        });

        // Opening the music panel first hides the filter panel, as the beauty button does.
        m_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_adjust_options_ctl.setFilterLayoutVisibility(View.GONE);
                if (!isCutMusicMode) {
                    musicOn();
                } else musicOff();
            }
        });

        m_capture_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the per-take lists to the Util singleton for the edit screen, clears every
                // capture effect so the preview no longer shows them, then opens EditVideoActivity
                // with the file paths.
                Util.instance().setBeautyBooleanData(beauty);
                Util.instance().setStrengthDoubleData(strengthValue);
                Util.instance().setwhiteningDoubleData(whiteningValue);
                Util.instance().setfilterNameStringData(filterName);
                Util.instance().setmusicTimeLongData(musicTime);
                Util.instance().setmusicOutTimeLongData(musicOutTime);
                Util.instance().setspeedFloatData(Tran_speed);
                //清除全部滤镜
                m_streamingContext.removeAllCaptureVideoFx();
                EditVideoActivity.actionStart(MainActivity.this, recordVideoList);
            }
        });
    }

    /**
     * The control saves its current filter position, and the complete and delete buttons are
     * hidden if any take exists; filterOff shows them again under the same condition.
     */
    private void filterOn() {
        setCaptureLayoutVisibility(View.GONE);
        m_adjust_options_ctl.setFilterLayoutVisibility(View.VISIBLE);
        m_adjust_options_ctl.savePreFilterPos();
        m_filterMode = true;

        if (m_thumbnail_view.getChildCount() > 0) {
            m_capture_complete.setVisibility(View.GONE);
            m_capture_delete.setVisibility(View.GONE);
        }
    }

    private void filterOff() {
        m_filterMode = false;
        m_adjust_options_ctl.setFilterLayoutVisibility(View.GONE);
        setCaptureLayoutVisibility(View.VISIBLE);
        //恢复 "完成" 和 "删除"
        if (m_thumbnail_view.getChildCount() > 0) {
            m_capture_complete.setVisibility(View.VISIBLE);
            m_capture_delete.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the record controls and disables beauty and filter while the song is being cut, then
     * passes the current inTime and outTime to the control as its earlier values. New bounds come
     * back through onInTimeChanged and onOutTimeChanged.
     */
    private void musicOn() {
        isCutMusicMode = true;
        m_speed.setVisibility(View.INVISIBLE);
        m_capture_record.setVisibility(View.INVISIBLE);
        m_start_capture_txt.setVisibility(View.INVISIBLE);
        m_capture_delete.setVisibility(View.INVISIBLE);
        m_capture_complete.setVisibility(View.INVISIBLE);
        m_beauty.setEnabled(false);
        m_beauty.setAlpha(0.5f);
        m_filter.setEnabled(false);
        m_filter.setAlpha(0.5f);
        m_adjust_options_ctl.setCutMusicLayoutVisibility(View.VISIBLE);
        m_adjust_options_ctl.saveRangeProgressBarFirstValue();
        m_adjust_options_ctl.saveRangeProgressBarSecondValue();
        m_adjust_options_ctl.setPreInTime(inTime);
        m_adjust_options_ctl.setPreOutTime(outTime);
    }

    /**
     * Re-enables beauty and filter and shows the record controls again; inTime and outTime keep
     * whatever the range callbacks last set.
     */
    private void musicOff() {
        isCutMusicMode = false;
        //UI控制
        m_beauty.setEnabled(true);
        m_beauty.setAlpha(1.0f);
        m_filter.setEnabled(true);
        m_filter.setAlpha(1.0f);
        m_speed.setVisibility(View.VISIBLE);
        m_capture_record.setVisibility(View.VISIBLE);
        m_start_capture_txt.setVisibility(View.VISIBLE);

        m_adjust_options_ctl.setCutMusicLayoutVisibility(View.GONE);
    }

    /**
     * setBeauty runs first to insert the effect and reset the sliders to the effect's defaults,
     * and only then is the flag set.
     */
    private void beautyOn() {
        setBeauty();
        isBeautyOn = true;
        m_beauty_image.setImageResource(R.mipmap.beauty_on);
        m_adjust_options_ctl.setBeautyLayoutVisibility(View.VISIBLE);
        if (m_thumbnail_view.getChildCount() > 0) {
            m_capture_complete.setVisibility(View.GONE);
            m_capture_delete.setVisibility(View.GONE);
        }
        setCaptureLayoutVisibility(View.GONE);
    }

    /**
     * The flag is cleared before removal; if removal fails the method returns early and the panel
     * stays open.
     */
    private void beautyOff() {
        isBeautyOn = false;
        if (!removeBeauty()) {
            Log.d(TAG, "remove beauty failed!");
            return;
        }
        m_beauty_image.setImageResource(R.mipmap.beauty_off);
        m_adjust_options_ctl.setBeautyLayoutVisibility(View.GONE);
        if (m_thumbnail_view.getChildCount() > 0) {
            m_capture_complete.setVisibility(View.VISIBLE);
            m_capture_delete.setVisibility(View.VISIBLE);
        }
        setCaptureLayoutVisibility(View.VISIBLE);
    }

    /**
     * Hides every control except the record button for the length of the take and starts a counter
     * that addThumbnailView reads later.
     */
    private void enterCaptureMode() {
        m_music.setEnabled(false);
        m_music.setAlpha(0.5f);
        m_adjust_options_ctl.setFilterLayoutVisibility(View.GONE);

        m_capture_record.setImageResource(R.mipmap.shoting);
        m_start_capture_txt.setVisibility(View.INVISIBLE);
        m_flash_switch.setVisibility(View.GONE);
        m_capture_switch.setVisibility(View.INVISIBLE);
        m_beauty.setVisibility(View.INVISIBLE);
        m_music.setVisibility(View.INVISIBLE);
        m_filter.setVisibility(View.INVISIBLE);
        m_capture_complete.setVisibility(View.INVISIBLE);
        m_capture_delete.setVisibility(View.INVISIBLE);
        m_speed.setVisibility(View.INVISIBLE);
        m_capture_switch.setEnabled(false);

        // m_capture_time_count grows by one every 100 ms, so it counts tenths of a second of
        // recording.
        m_capture_timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                m_capture_time_count++;  //录制时长累计变量
            }
        };
        m_capture_timer.schedule(task, 0, 100);
    }

    /**
     * Cancelling the capture timer stops the duration count; the controls hidden by
     * enterCaptureMode are shown again.
     */
    private void quitCaptureMode() {
        if (m_capture_timer != null) {
            m_capture_timer.cancel();
        }
        m_capture_record.setImageResource(R.mipmap.shot);
        m_start_capture_txt.setVisibility(View.VISIBLE);
        m_flash_switch.setVisibility(View.VISIBLE);
        m_capture_switch.setVisibility(View.VISIBLE);
        m_beauty.setVisibility(View.VISIBLE);
        m_music.setVisibility(View.VISIBLE);
        m_filter.setVisibility(View.VISIBLE);
        m_capture_complete.setVisibility(View.VISIBLE);
        m_capture_delete.setVisibility(View.VISIBLE);
        m_speed.setVisibility(View.VISIBLE);
        //存在多个采集设备的情况下允许设备切换
        if (m_streamingContext.getCaptureDeviceCount() > 1)
            m_capture_switch.setEnabled(true);
    }

    /**
     * Deletes the file only if it exists, so a path whose file is already gone is skipped.
     */
    private void removeFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * isplaying is cleared first so the loop timer and onPause ignore the player during the seek;
     * playback, the loop timer and the flag all start in the seek-complete callback once the
     * player is at inTime.
     */
    private void seekAndPlayMusic() {
        isplaying = false;
        mp.seekTo((int) inTime);
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mp.start();
                startTimer();
                isplaying = true;
            }
        });
    }

    /**
     * The take's bar is as many pixels wide as tenths of a second were counted; for example, a 3 s
     * take counts about 30 and gives a 30 px bar. The counter is reset for the next take.
     */
    private void addThumbnailView() {
        View view = new View(MainActivity.this);
        view.setBackgroundColor(Color.parseColor("#3db6ff"));
        Log.d("abc", "thumbnailView: " + m_capture_time_count);
        LinearLayout.LayoutParams paramsSequence = new LinearLayout.LayoutParams(m_capture_time_count, LinearLayout.LayoutParams.MATCH_PARENT);
        m_thumbnail_view.addView(view, paramsSequence);
        m_capture_time_count = 0;
    }

    private void setBeauty() {
        m_strengthValue = 0;
        m_whiteningValue = 0;
        // Reads the defaults and maximums of the Strength and Whitening parameters from the
        // engine's effect description and sets the control's sliders from them.
        NvsFxDescription fxDescription = m_streamingContext.getVideoFxDescription("Beauty");
        //1. 获取美颜的属性
        List<NvsFxDescription.ParamInfoObject> paramInfos = fxDescription.getAllParamsInfo();
        for (NvsFxDescription.ParamInfoObject param : paramInfos) {
            String paramName = param.getString("paramName");
            if (paramName.equals("Strength")) {
                double maxVal = param.getFloat("floatMaxVal");
                m_strengthValue = param.getFloat("floatDefVal");
                // Sliders work in hundredths, so a maximum of 1.0 becomes 100 and a default of 0.5
                // becomes 50.
                m_adjust_options_ctl.setStrengthSeekBarMax((int) (maxVal * 100));
                m_adjust_options_ctl.setStrengthSeekBarProgress((int) (m_strengthValue * 100));
            } else if (paramName.equals("Whitening")) {
                double maxVal = param.getFloat("floatMaxVal");
                m_whiteningValue = param.getFloat("floatDefVal");
                m_adjust_options_ctl.setWhiteningSeekBarMax((int) (maxVal * 100));
                m_adjust_options_ctl.setWhiteningSeekBarProgress((int) (m_whiteningValue * 100));
            }
        }
        m_adjust_options_ctl.setPreStrength(m_strengthValue);
        m_adjust_options_ctl.setPreWhitening(m_whiteningValue);
        // Index 0 keeps beauty ahead of the filter, which the slider callbacks rely on.
        fx = m_streamingContext.insertBeautyCaptureVideoFx(0);
        //3. 设置美颜
        fx.setFloatVal("Strength", m_strengthValue);
        fx.setFloatVal("Whitening", m_whiteningValue);
    }

    private boolean removeBeauty() {
        // Removal goes by the effect's current index, which stays correct even if other effects
        // have moved it.
        return m_streamingContext.removeCaptureVideoFx(fx.getIndex());
    }

    /**
     * Builds a 17-digit timestamp down to milliseconds, used as the file name of each take.
     */
    private String getCharacterAndNumber() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    private boolean startCapturePreview(boolean isDeviceChanged) {
        // Without permission nothing starts and true is returned, so callers treat it as no
        // failure.
        if (!m_permissionGranted)
            return true;

        // Restarts when the device changed or the engine is not already previewing, for example
        // after onPause has stopped it.
        if (isDeviceChanged || (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW)) {
            // On failure the record button is disabled so no recording can start without a
            // preview.
            if (!m_streamingContext.startCapturePreview(m_currentDeviceIndex, 1, 4, null)) {
                Log.e(TAG, "Failed to start capture preview!");
                m_capture_record.setEnabled(false);
                return false;
            } else
                m_capture_record.setEnabled(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The field is cleared before the shared context is closed, and the music player is
        // released.
        m_streamingContext = null;
        NvsStreamingContext.close();
        mp.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // If a take is in progress, shown by the music playing, its bookkeeping is closed out as
        // in the stop branch of the record listener, so lists and thumbnails stay aligned; then
        // stop() halts the engine.
        if (isplaying) {
            quitCaptureMode();
            isplaying = false;
            mp.pause();
            stopTimer();
            musicOutTime.add((long) mp.getCurrentPosition());
            inTime = mp.getCurrentPosition();
            addThumbnailView();
        }
        m_streamingContext.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts the preview that onPause stopped, if permission is held.
        startCapturePreview(false);
        // Beauty is reset to off on each resume, its effect removed, with its panel hidden and the
        // capture controls shown.
        if (isBeautyOn)
            removeBeauty();
        isBeautyOn = false;
        m_beauty_image.setImageResource(R.mipmap.beauty_off);
        m_adjust_options_ctl.setBeautyLayoutVisibility(View.GONE);
        if (m_thumbnail_view.getChildCount() > 0) {
            m_capture_complete.setVisibility(View.VISIBLE);
            m_capture_delete.setVisibility(View.VISIBLE);
        }
        setCaptureLayoutVisibility(View.VISIBLE);
        // Resets the control's filter list adapter each time the screen comes back.
        m_adjust_options_ctl.resetRecyclerAdapter();
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each grant continues the camera, audio, storage chain from the step after the one just
        // answered, asking for the next missing permission; a denial or an empty result ends the
        // chain with m_permissionGranted false and no preview.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (grantResults.length <= 0)
            return;
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            return;
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION_CODE:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        m_permissionGranted = true;
                        startCapturePreview(false);
                    } else
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
                } else
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION_CODE);
                break;
            case REQUEST_RECORD_AUDIO_PERMISSION_CODE:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    m_permissionGranted = true;
                    startCapturePreview(false);
                } else
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
                break;
            case REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION_CODE:
                // Storage is the last step of the chain, so its grant alone completes it.
                m_permissionGranted = true;
                startCapturePreview(false);
                break;
        }
    }


    /**
     * These capture-device callbacks do nothing here; recording state is read from
     * getStreamingEngineState instead.
     */
    @Override
    public void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex) {
    }

    @Override
    public void onCaptureDeviceCapsReady(int captureDeviceIndex) {
    }

    @Override
    public void onCaptureDevicePreviewStarted(int captureDeviceIndex) {

    }

    @Override
    public void onCaptureDeviceError(int captureDeviceIndex, int errorCode) {
    }

    @Override
    public void onCaptureDeviceStopped(int captureDeviceIndex) {

    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded) {

    }

    @Override
    public void onCaptureRecordingFinished(int captureDeviceIndex) {

    }

    @Override
    public void onCaptureRecordingError(int captureDeviceIndex) {
    }

    @Override
    public void setWhiteningFloatVal(double progress) {
        // The value is stored even while beauty is off, but setBeauty resets it to the default
        // when beauty is next turned on.
        m_whiteningValue = progress;
        if (isBeautyOn) {
            NvsCaptureVideoFx fx = m_streamingContext.getCaptureVideoFxByIndex(0);
            fx.setFloatVal("Whitening", m_whiteningValue);
            Log.d(TAG, "setWhiteningFloatVal: " + m_whiteningValue);
        }
    }

    @Override
    public void setStrengthFloatVal(double progress) {
        // Same as whitening: the effect at index 0 is updated only while beauty is on.
        m_strengthValue = progress;
        if (isBeautyOn) {
            NvsCaptureVideoFx fx = m_streamingContext.getCaptureVideoFxByIndex(0);
            fx.setFloatVal("Strength", m_strengthValue);
            Log.d(TAG, "setStrengthFloatVal: " + m_strengthValue);
        }
    }

    @Override
    public void onInTimeChanged(long val) {
        // The new start applies at once to the next take and to the loop rewind in
        // seekAndPlayMusic.
        inTime = val;
        Log.d(TAG, "onInTimeChanged: " + val);
    }

    @Override
    public void onOutTimeChanged(long val) {
        // The loop timer compares playback against this value on every tick, so a new end takes
        // effect during playback.
        outTime = val;
        Log.d(TAG, "onOutTimeChanged: " + val);
    }

    /**
     * 为预览流添加滤镜
     */
    @Override
    public void onFilterSelected(int pos) {
        // pos indexes filterList, and choosing the filter already in use does nothing.
        Filter filter = filterList.get(pos);
        String fxName = filter.getName();
        if (!fxName.equals(m_currentFxName)) {
            m_currentFxName = fxName;
            if (m_filterFx != null) {
                // The filter sits after beauty when beauty is on, else first, so it is removed at
                // its own index before a new filter goes in.
                m_streamingContext.removeCaptureVideoFx(m_filterFx.getIndex());
                m_filterFx = null;
            }
            // Selecting "None" leaves no filter effect in the chain, and filterName records "None"
            // for later takes.
            if (fxName.equals("None"))
                m_filterFx = null;
            else {
                m_filterFx = m_streamingContext.insertBuiltinCaptureVideoFx(fxName, 1);
                Log.d(TAG, "onFilterSelected: " + fxName);
            }
        }
    }

    @Override
    public void onCancel(int mode) {
        // Cancel on the beauty panel removes the effect through beautyOff, while the music and
        // filter panels close the same way on cancel as on complete.
        switch (mode) {
            case BEAUTY_MODE:
                beautyOff();
                break;
            case CUT_MUSIC_MODE:
                musicOff();
                break;
            case FILTER_MODE:
                filterOff();
                break;
        }
    }

    @Override
    public void onComplete(int mode) {
        // Complete on the beauty panel only hides it and shows the capture controls, leaving the
        // effect in place and isBeautyOn true, so the next beauty click turns it off.
        switch (mode) {
            case BEAUTY_MODE:
                m_adjust_options_ctl.setBeautyLayoutVisibility(View.GONE);
                if (m_thumbnail_view.getChildCount() > 0) {
                    m_capture_complete.setVisibility(View.VISIBLE);
                    m_capture_delete.setVisibility(View.VISIBLE);
                }
                setCaptureLayoutVisibility(View.VISIBLE);
                break;
            case CUT_MUSIC_MODE:
                musicOff();
                break;
            case FILTER_MODE:
                filterOff();
                break;
        }
    }
}
