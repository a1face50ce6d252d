/*
 * Lists workflow tasks with template name, formatted start time and a message built from creation
 * time and task name. Tapping a row's start view opens the activity that WorkflowType maps from
 * the task's template task id, passing the task in the intent under the key "task".
 */
package com.yx.inventory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalronor.applicationlibrary.entity.Task;
import com.zalronor.applicationlibrary.utils.DateUtil;
import com.zalronor.productinventory.R;
import com.yx.inventory.common.WorkflowType;

import java.util.List;

public class InventoryMainAdapter extends BaseAdapter {
	/**
	 * Backing tasks; a null list gives zero rows.
	 */
	private List<Task> tasks;
	private Context mContext;
	private LayoutInflater inflater;

	public InventoryMainAdapter(List<Task> tasks, Context mContext) {
		this.tasks = tasks;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return (tasks == null) ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null || convertView.getTag() == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_inventory, null);
			holder.tvInventoryName = (TextView) convertView
					.findViewById(R.id.tv_inventoryName);
			holder.tvStartTime = (TextView) convertView
					.findViewById(R.id.tv_startTime);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tv_start);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Task task = tasks.get(position);
		holder.tvInventoryName.setText(task.getWfTemplateZhNm());

		// If date formatting fails, the exception is printed. Any text not yet set stays empty, not
		// what the recycled row showed before.
		holder.tvStartTime.setText("");
		holder.tvContent.setText("");
		try {
			holder.tvStartTime.setText(DateUtil.dateToString(
					task.getStartDateTime(), "yyyy-MM-dd HH:mm:ss"));
			// If the start time formats but the creation time throws, the row shows the start time
			// with an empty message.
			holder.tvContent.setText("在 ''"
					+ DateUtil.dateToString(task.getCreateDateTime(),
							"yyyy-MM-dd HH:mm:ss") + "''" + " 给您创建了一个 ''"
					+ task.getTaskName() + "'' 任务，请及时完成");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is replaced on every bind, so a recycled row opens the task now at its
		// position, not the one it showed before.
		holder.tvStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						WorkflowType.getActivityClass(task.getWfTemplateTaskId()));
				mIntent.putExtra("task", task);
				mContext.startActivity(mIntent);
			}
		});
		return convertView;
	}

	class Holder {
		private TextView tvInventoryName;
		private TextView tvStartTime;
		private TextView tvContent;
		private TextView tvStart;
	}
}
