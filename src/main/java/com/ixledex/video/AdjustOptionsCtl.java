/*
 * A panel that lets the user adjust one of three settings at a time: skin whitening and smoothing
 * sliders, an in/out range over a music clip, or a horizontal filter list. Each
 * `set*LayoutVisibility` call shows one sub-panel and, when made visible, records which one is
 * active in `m_mode`. Every user change is forwarded live to the `OnAdjustOptionsCtlListener`.
 * Complete hides the panel and reports the mode. Cancel first replays the values the caller stored
 * through the `setPre*` and `save*` methods, then reports the mode, so those snapshots should be
 * taken before the panel is shown.
 */
package com.ixledex.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixledex.R;

import java.util.List;
import java.util.Locale;

public class AdjustOptionsCtl extends LinearLayout {
    private static final String TAG = "AdjustOptionsCtl";

    private static final int BEAUTY_MODE = 1;
    private static final int CUT_MUSIC_MODE = 2;
    private static final int FILTER_MODE = 3;

    /**
     * Set only when one of the three visibility setters receives `VISIBLE`; hiding a panel leaves
     * the last mode in place, and the cancel and complete handlers read it.
     */
    private int m_mode = BEAUTY_MODE;

    /**
     * Clip length in milliseconds; it stays zero until `setMusicDuration`, so before that every
     * range change computes an in or out time of 0.
     */
    private long m_music_duration;
    /**
     * Snapshots used only by the cancel handler to undo the current edit; the two float values are
     * raw range-bar positions, not milliseconds.
     */
    private long m_pre_in_time;
    private long m_pre_out_time;
    private double m_pre_whitening;
    private double m_pre_strength;
    private float m_pre_first_value;
    private float m_pre_second_value;
    private int m_pre_filter_pos;

    private SeekBar m_skin_whitening_seek_bar;
    private TextView m_skin_whitening_cur_value;
    private SeekBar m_skin_dermabrasion_seek_bar;
    private TextView m_skin_dermabrasion_cur_value;
    private TextView m_in_time;
    private TextView m_out_time;
    private RangeProgressBar m_rang_progress_bar;

    private RelativeLayout m_beauty_layout;
    private RelativeLayout m_cut_music_layout;
    private RelativeLayout m_filter_layout;

    private Button m_complete_btn;
    private Button m_cancel_btn;

    private OnAdjustOptionsCtlListener m_listener;

    private RecyclerView m_filter_list_view;
    private RecyclerViewAdapter m_recycler_view_adapter;

    public AdjustOptionsCtl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must come before `initUI`, which looks up the inflated children
        // by id.
        LayoutInflater.from(context).inflate(R.layout.adjust_options_ctl, this);
        initUI();
    }

    public void setPreInTime(long in_time) {
        m_pre_in_time = in_time;
    }

    public void setPreOutTime(long out_time) {
        m_pre_out_time = out_time;
    }

    public void setPreWhitening(double whitening) {
        m_pre_whitening = whitening;
    }

    public void setPreStrength(double strength) {
        m_pre_strength = strength;
    }

    public void savePreFilterPos() {
        // The adapter is created in `initFilterRecyclerView`, so that method has to run before
        // this one.
        m_pre_filter_pos = m_recycler_view_adapter.m_selected_position;
    }

    public void setOnAdjustOptionsCtlListener(OnAdjustOptionsCtlListener listener) {
        m_listener = listener;
    }

    public void setWhiteningSeekBarMax(int max) {
        m_skin_whitening_seek_bar.setMax(max);
    }

    public void setStrengthSeekBarMax(int max) {
        m_skin_dermabrasion_seek_bar.setMax(max);
    }

    public void setWhiteningSeekBarProgress(int progress) {
        // Moving a seek bar runs its change listener, so if the value actually changes, the label
        // and the listener are updated as well.
        m_skin_whitening_seek_bar.setProgress(progress);
    }
    
    public void setStrengthSeekBarProgress(int progress) {
        m_skin_dermabrasion_seek_bar.setProgress(progress);
    }

    public void saveRangeProgressBarFirstValue() {
        // Stored so that cancelling a music cut can put the range handles back where they were.
        m_pre_first_value = m_rang_progress_bar.getFirstValue();
    }

    public void saveRangeProgressBarSecondValue() {
        m_pre_second_value = m_rang_progress_bar.getSecondValue();
    }

    public void initFilterRecyclerView(List<Filter> filter_list) {
        m_filter_list_view = findViewById(R.id.filter_list_view);
        // The layout manager is horizontal and not reversed, so filters scroll left to right in
        // list order.
        m_filter_list_view.setLayoutManager(new LinearLayoutManager(m_filter_list_view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        m_recycler_view_adapter = new RecyclerViewAdapter(filter_list);
        m_filter_list_view.setAdapter(m_recycler_view_adapter);

        // Every item gets 38 pixels on its left and right, so neighbouring items end up 76 pixels
        // apart.
        m_filter_list_view.addItemDecoration(new SpaceItemDecoration(38));

        m_recycler_view_adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int pos) {
                if (m_listener != null) {
                    // The adapter has already called back before it moves its own highlight, so
                    // the listener receives the clicked position while the old row is still marked
                    // selected.
                    m_listener.onFilterSelected(pos);
                }
            }
        });
    }

    /**
     * Moves the selection back to the first filter and redraws the list, without telling the
     * listener; before the list is built it does nothing.
     */
    public void resetRecyclerAdapter() {
        if (m_recycler_view_adapter == null) {
            return;
        }

        m_recycler_view_adapter.resetState();
    }

    private void initUI() {
        m_skin_whitening_seek_bar = findViewById(R.id.skin_whitening_seek_bar);
        m_skin_whitening_cur_value = findViewById(R.id.skin_whitening_cur_value);
        m_skin_dermabrasion_seek_bar = findViewById(R.id.skin_dermabrasion_seek_bar);
        m_skin_dermabrasion_cur_value = findViewById(R.id.skin_dermabrasion_cur_value);
        
        // A maximum of 100 maps progress 0..100 onto 0.00..1.00 in steps of 0.01.
        m_skin_whitening_seek_bar.setMax(100);
        m_skin_whitening_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 37 gives 0.37 and the label shows "0.37", using the device
                // locale's decimal separator.
                double whitening = progress * 0.01;
                m_skin_whitening_cur_value.setText(String.format(Locale.getDefault(), "%.2f", whitening));
                if (m_listener != null) {
                    m_listener.setWhiteningFloatVal(whitening);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                
            }
        });
        // The listener is attached before the progress is set, so this change from the default of
        // 0 fills in the label; `m_listener` is still null during construction, so nothing is
        // forwarded.
        m_skin_whitening_seek_bar.setProgress(100);
        
        m_skin_dermabrasion_seek_bar.setMax(100);
        m_skin_dermabrasion_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                double strength = progress * 0.01;
                m_skin_dermabrasion_cur_value.setText(String.format(Locale.getDefault(), "%.2f", strength));
                if (m_listener != null) {
                    m_listener.setStrengthFloatVal(strength);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Smoothing starts at 50, so its label reads 0.50.
        m_skin_dermabrasion_seek_bar.setProgress(50);
        
        m_in_time = findViewById(R.id.in_time);
        m_out_time = findViewById(R.id.out_time);
        m_rang_progress_bar = findViewById(R.id.rang_progress_bar);
        m_in_time.setText(formatTimeStrWithMs(0));
        // The duration is still zero here, so both labels start at 00:00 until `setMusicDuration`
        // is called.
        m_out_time.setText(formatTimeStrWithMs((int)m_music_duration));
        m_rang_progress_bar.setOndataChanged(new RangeProgressBar.OnDataChanged() {
            @Override
            public void onFirstDataChange(float value) {
                Log.d(TAG, "onFirstDataChange: " + value);
                // The value is a percentage of the duration: for 12345 ms and a value of 50 the in
                // time is 6172 ms, and 100 gives the whole duration.
                long in_time = (long)(value / 100.0 * m_music_duration);
                m_in_time.setText(formatTimeStrWithMs((int)in_time));
                if (m_listener != null) {
                    m_listener.onInTimeChanged(in_time);
                }
            }

            @Override
            public void onSecondDataChange(float value) {
                Log.d(TAG, "onSecondDataChange: " + value);
                // Uses the same percentage-of-duration formula as the in time; a value of 100
                // shows the full clip length.
                long out_time = (long)(value / 100.0 * m_music_duration);
                m_out_time.setText(formatTimeStrWithMs((int)out_time));
                if (m_listener != null) {
                    m_listener.onOutTimeChanged(out_time);
                }
            }
        });
        
        m_beauty_layout = findViewById(R.id.beauty_layout);
        m_cut_music_layout = findViewById(R.id.cut_music_layout);
        m_filter_layout = findViewById(R.id.filter_layout);

        // All three sub-panels start hidden, and showing one later does not hide the other two.
        m_beauty_layout.setVisibility(View.GONE);
        m_cut_music_layout.setVisibility(View.GONE);
        m_filter_layout.setVisibility(View.GONE);

        m_complete_btn = findViewById(R.id.operation_complete);
        m_cancel_btn = findViewById(R.id.operation_cancel);

        m_complete_btn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // `INVISIBLE` keeps the control's layout space, and the active sub-panel keeps its
                // own visibility for the next time the control is shown.
                setVisibility(View.INVISIBLE);
                if (m_listener != null) {
                    m_listener.onComplete(m_mode);
                }
            }
        });

        m_cancel_btn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                setVisibility(View.INVISIBLE);
                // Each mode puts back only its own snapshot, and only when a listener is set; for
                // filters the adapter's highlight is also restored and the whole list redrawn.
                switch (m_mode) {
                    case BEAUTY_MODE:
                        if (m_listener != null) {
                            m_listener.setStrengthFloatVal(m_pre_strength);
                            m_listener.setWhiteningFloatVal(m_pre_whitening);
                        }
                        break;
                    case CUT_MUSIC_MODE:
                        if (m_listener != null) {
                            m_listener.onInTimeChanged(m_pre_in_time);
                            m_listener.onOutTimeChanged(m_pre_out_time);
                            m_rang_progress_bar.setFirstValue(m_pre_first_value);
                            m_rang_progress_bar.setSecondValue(m_pre_second_value);
                        }
                        break;
                    case FILTER_MODE:
                        if (m_listener != null) {
                            m_listener.onFilterSelected(m_pre_filter_pos);
                            m_recycler_view_adapter.m_selected_position = m_pre_filter_pos;
                            m_recycler_view_adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                if (m_listener != null) {
                    // Called after the restore calls, so the listener already holds the earlier
                    // values when it learns the edit was cancelled.
                    m_listener.onCancel(m_mode);
                }
            }
        });
    }

    public void setBeautyLayoutVisibility(int visibility) {
        // Applies the same visibility to the whole control and to this sub-panel, so `GONE` or
        // `INVISIBLE` hides the control.
        setVisibility(visibility);
        m_beauty_layout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            m_mode = BEAUTY_MODE;
        }
    }

    public void setCutMusicLayoutVisibility(int visibility) {
        setVisibility(visibility);
        m_cut_music_layout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            m_mode = CUT_MUSIC_MODE;
        }
    }

    public void setFilterLayoutVisibility(int visibility) {
        setVisibility(visibility);
        m_filter_layout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            m_mode = FILTER_MODE;
        }
    }

    public void setMusicDuration(long duration) {
        // Only the two labels are reset, to 00:00 and the full length; the range handles keep
        // their positions.
        m_music_duration = duration;
        m_in_time.setText(formatTimeStrWithMs(0));
        m_out_time.setText(formatTimeStrWithMs((int)m_music_duration));
    }

    /**
     * Any leftover milliseconds are dropped. For example, 3725000 ms is 3725 s, which is 1 h, 2
     * min and 5 s, giving "01:02:05"; 65432 ms is 65 s, giving "01:05", because hours are shown
     * only when nonzero.
     */
    private String formatTimeStrWithMs(int time_ms) {
        String timeStr = null;
        int second = time_ms / 1000;
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        second = second % 60;
        if (hour > 0) {
            timeStr = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            timeStr = String.format("%02d:%02d", minute, second);
        }

        return timeStr;
    }

    /**
     * Receives live values while the user edits, plus `onComplete` or `onCancel` carrying the mode
     * constant: 1 for beauty, 2 for music cut, 3 for filter.
     */
    public interface OnAdjustOptionsCtlListener {
        void setWhiteningFloatVal(double val);
        void setStrengthFloatVal(double val);
        void onInTimeChanged(long in_time);
        void onOutTimeChanged(long out_time);
        void onFilterSelected(int pos);
        void onComplete(int mode);
        void onCancel(int mode);
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The base call zeroes the rectangle, so top and bottom stay 0 and only the horizontal
            // gaps are added.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
        }
    }
    
    /**
     * Keeps one selected row in `m_selected_position`, which the outer class also reads and writes
     * directly when saving or restoring a filter choice.
     */
    private static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements OnClickListener{
        private List<Filter> m_filter_list;
        private OnItemClickListener m_on_item_click_listener = null;
        /**
         * Starts at 0, so the first filter is highlighted until something else is chosen.
         */
        public int m_selected_position = 0;

        public RecyclerViewAdapter(List<Filter> filter_list) {
            m_filter_list = filter_list;
        }

        public void resetState() {
            m_selected_position = 0;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item,parent,false);
            // A single shared click handler serves all rows, and it tells them apart by the
            // position stored in each row's tag.
            v.setOnClickListener(this);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTextView.setText(m_filter_list.get(position).getName());
            holder.mImageView.setImageResource(m_filter_list.get(position).getImageId());
            //将position保存在itemView的Tag中，以便点击时进行获取
            holder.itemView.setTag(position);
            // Both branches set colours because recycled row views may still carry the highlight
            // from another position.
            if (m_selected_position == position) {
                holder.mTextView.setBackgroundColor(Color.parseColor("#3db7ff"));
                holder.mTextView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.mTextView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.mTextView.setTextColor(Color.parseColor("#575757"));
            }
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the list shows nothing instead of failing.
            return (m_filter_list == null) ? 0 : m_filter_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView mImageView;
            TextView mTextView;
            public ViewHolder(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.image_view);
                mTextView = itemView.findViewById(R.id.text_view);

            }
        }

        @Override
        public void onClick(View v) {
            if (m_on_item_click_listener != null) {
                // The tag is the boxed position written in `onBindViewHolder`, so a view that was
                // never bound would have no tag to unbox.
                m_on_item_click_listener.onItemClick(v, (int)v.getTag());
            }
            // The old row must be queued for redraw before the field is overwritten, or it would
            // keep its highlight; clicking the selected row just redraws it twice.
            notifyItemChanged(m_selected_position);
            m_selected_position = (int)v.getTag();
            notifyItemChanged(m_selected_position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            m_on_item_click_listener = listener;
        }

        //自定义监听接口
        public interface OnItemClickListener {
            /**
             * Gets the clicked row view and its adapter position, which is also the index into the
             * filter list.
             */
            void onItemClick(View v, int pos);
        }
    }
}
