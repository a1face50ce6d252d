/*
 * Shows a list of table areas and asks for the tables of the chosen area. It starts with a local
 * "全部" entry whose area id is empty. onCreate requests the area list, and the handler appends the
 * server's areas and rebuilds the list view. Each table request sends its result to DeskActivity's
 * handler rather than to this fragment. The chosen index is also written to
 * MyApplicatiion.deskClassId.
 */
package com.yx.productapp.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.DeskClass;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.activity.DeskActivity;
import com.yx.productapp.adapter.DeskClassAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeskMenuFragment extends Fragment {
	private View view;
	private List<DeskClass> list;
	private ListView listView;
	/**
	 * Index into list; 0 is the "全部" entry.
	 */
	private int selected = 0;
	private DeskClassAdapter adapter;
	private Context activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		initContent();
		ProgressDialogUtil.showProgressDialog(activity);
		HttpRequestService.tableTypeList(handler, MyApplicatiion.getInstance()
				.getLoginInfo(), activity);

	}

	/**
	 * The placeholder keeps the list non-empty, so the size checks in initView and loadDeskInfo
	 * pass from the start.
	 */
	private void initContent() {
		list = new ArrayList<DeskClass>();
		DeskClass deskClass = new DeskClass();
		deskClass.setAreaId("");
		deskClass.setAreaName("全部");
		list.add(deskClass);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so the container's layout parameters are not
		// applied to the root.
		view = inflater.inflate(R.layout.desk_menu_fragment, null);
		initView();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 加载餐桌信息
	 */
	public void loadDeskInfo() {
		if (list != null && list.size() > 0) {
			// The chosen area id is stored globally before the table request is sent.
			MyApplicatiion.deskClassId = list.get(selected).getAreaId();
			DeskClass dClass = list.get(selected);
			LogUtil.productLogD("区域id=" + dClass.getAreaId());
			// The branches differ only in the id sent, which is an empty string for the "全部"
			// entry.
			if ("".equals(dClass.getAreaId())) {
				// Relies on DeskActivity.getDeskActivity() returning a live activity whose handler
				// takes the table list.
				HttpRequestService.tableList(DeskActivity.getDeskActivity().handler,
						"", activity);
			} else {
				HttpRequestService.tableList(DeskActivity.getDeskActivity().handler,
						dClass.getAreaId(), activity);
			}
		}

	}

	public void initView() {
		// This runs from onCreateView and again after the areas arrive, each time creating a new
		// adapter and requesting tables for the current selection.
		if (list != null && list.size() > 0) {
			listView = (ListView) view.findViewById(R.id.list_desk_class);
			adapter = new DeskClassAdapter(list, activity, null);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ClassOnClickListener());
			loadDeskInfo();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:
				String result = (String) msg.obj;
				if (StringUtils.isNotEmpty(result)) {
					// The TypeToken keeps the generic element type, so Gson builds DeskClass
					// objects instead of untyped maps.
					Type type = new TypeToken<ArrayList<DeskClass>>() {
					}.getType();
					List<DeskClass> tList = GsonUtil.gsonToList(result, type);
					// The server's areas are appended after the placeholder. For example, two
					// returned areas give a size of 3, and indexes 1 and 2 map to them.
					list.addAll(tList);
					if (list.size() == 0) {
						ProgressDialogUtil.closeProgressDialog();
					}
					initView();
				}
				break;
			case ConstantFlag.FLAG_FAILURE:
				Toast.makeText(activity,
						getString(R.string.network_abnormal), Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	};

	class ClassOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions match list indexes because the adapter wraps the same list.
			selected = position;
			adapter.setSelectedPosition(selected);
			adapter.notifyDataSetChanged();
			// The dialog is shown again before each new table request for the chosen area.
			ProgressDialogUtil.showProgressDialog(activity);
			loadDeskInfo();
		}

	}

}
