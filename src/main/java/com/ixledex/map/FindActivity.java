package com.ixledex.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixledex.R;
import com.ixledex.adapter.LvDialogAdapter;
import com.ixledex.base.BaseActivity;
import com.ixledex.bean.LvDialog;
import com.ixledex.url.Api;
import com.ixledex.util.SpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 附近分类: the category FindFragment opens ("title", and the kinds in "content"). One choice per
 * kind; the places of the chosen kind (the first at start) near the saved fix are listed. Opened
 * with no kinds, it lists the nearby places of every kind.
 */
public class FindActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private TextView titleTv;
	private RadioGroup kindsGroup;
	private ListView listView;
	private Context context = this;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_find;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		titleTv = findView(R.id.find_title);
		kindsGroup = findView(R.id.find_kinds);
		listView = findView(R.id.find_list);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		titleTv.setText(intent.getStringExtra("title"));
		String[] kinds = intent.getStringArrayExtra("content");
		if (kinds == null || kinds.length == 0) {
			nearby(null);
			return;
		}
		for (String kind : kinds) {
			RadioButton kindBtn = new RadioButton(context);
			kindBtn.setId(View.generateViewId());
			kindBtn.setText(kind);
			kindsGroup.addView(kindBtn);
		}
		kindsGroup.check(kindsGroup.getChildAt(0).getId());
		nearby(kinds[0]);
	}

	@Override
	protected void setListener() {
		kindsGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		nearby(((RadioButton) group.findViewById(checkedId)).getText().toString());
	}

	@Override
	protected void onViewClick(View v) {
	}

	/** Asks the server for the places of that kind (every kind for null) near the saved fix. */
	private void nearby(String kind) {
		SpUtil util = new SpUtil(context);
		String url = Api.NEARBY + Api.LAT + util.getFromSp(SpUtil.Lat, "") + Api.LNG + util.getFromSp(SpUtil.Lng, "");
		if (kind != null) {
			url += "&keyword=" + kind;
		}
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String result, int id) {
				List<LvDialog> places = new ArrayList<LvDialog>();
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject place = array.getJSONObject(i);
						places.add(new LvDialog(place.optString("suppliername"), place.optString("address"), place.optString("distance")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listView.setAdapter(new LvDialogAdapter(context, places));
			}
		});
	}
}
