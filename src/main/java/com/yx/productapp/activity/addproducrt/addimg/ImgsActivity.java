/*
 * Shows one folder's images in a grid and lets the user tick them, with at most three picks in
 * total. Picked paths are held in the shared static MyApplicatiion.filelist. The count starts from
 * that list's size, so picks made in other folders count toward the limit. The confirm button
 * closes the screens above AddProductActivity and puts nothing in an intent, so the picks remain
 * only in the shared list.
 */
package com.yx.productapp.activity.addproducrt.addimg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.yx.productapp.R;
import com.yx.productapp.activity.addproducrt.AddProductActivity;

/**
 * 查看文件夹下所有图片
 */
public class ImgsActivity extends BaseActivity {
	/**
	 * Folder data from the "data" extra; its filecontent path list feeds the grid and is indexed
	 * by the clicked position.
	 */
	private FileTraversal fileTraversal;
	private Bundle bundle;
	private GridView imgGridView;
	private Button choise_button;
	/**
	 * Kept equal to the size of MyApplicatiion.filelist by changing both on every toggle, and
	 * shown on the confirm button.
	 */
	private int imgSize = 0;
	private ImgsAdapter imgsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		setContentView(R.layout.addimg_photogrally);
		imgGridView = (GridView) findViewById(R.id.gridView1);
		choise_button = (Button) findViewById(R.id.button3);
		initContent();
	}

	private void initContent() {
		bundle = getIntent().getExtras();
		// The launching intent must carry extras holding a Parcelable under "data", or this line
		// fails.
		fileTraversal = bundle.getParcelable("data");
		initTitleView(bundle.getString("picName"), true);
		imgsAdapter = new ImgsAdapter(ImgsActivity.this,
				fileTraversal.filecontent, onItemClickClass);
		imgGridView.setAdapter(imgsAdapter);
		// Example: if two images were picked in another folder, the button reads 确定(2) and only
		// one more can be picked here.
		imgSize = MyApplicatiion.filelist.size();
		choise_button.setText("确定(" + imgSize + ")");
	}

	/**********
	 * 返回
	 *****************************************************/
	public void tobreak(View view) {
		finish();
	}

	/**
	 * 发送图片
	 * 
	 * @param view
	 */
	public void sendfiles(View view) {
		// Pops back to AddProductActivity, leaving the selection in MyApplicatiion.filelist.
		ActivityStackManager.getStackManager().popTopActivitys(
				AddProductActivity.class);
	}

	/**
	 * 加载图片回调imgView
	 */
	ImgCallBack imgCallBack = new ImgCallBack() {

		@Override
		public void resultImgCall(ImageView iv, Bitmap bitmap) {
			iv.setImageBitmap(bitmap);
		}
	};

	/**
	 * 选择图片时点击选中取消
	 */
	ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass() {

		@Override
		public void OnItemClick(View v, int Position, CheckBox checkBox,
				ImageView checkImg) {
			// The adapter was built from this same filecontent list, so Position maps directly to
			// a path.
			String filePath = fileTraversal.filecontent.get(Position);
			// The CheckBox state decides the direction of the toggle, and the count, the list, the
			// button text and the icon all follow it.
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				imgSize--;
				MyApplicatiion.filelist.remove(filePath);
				choise_button.setText("确定(" + imgSize + ")");
				checkImg.setImageResource(R.drawable.icon_chenkbox);
			} else {
				try {
					// With imgSize at 3, a tap on an unticked image only shows the toast and
					// changes no state.
					if (imgSize < 3) {
						checkBox.setChecked(true);
						imgSize += 1;
						MyApplicatiion.filelist.add(filePath);
						choise_button.setText("确定(" + imgSize + ")");
						checkImg.setImageResource(R.drawable.icon_chenkbox_click);
					}else {
						showToast("最多只能选择3张图片");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	// 选中checkBox点击
	class ImgOnclick implements View.OnClickListener {
		String filepath;
		CheckBox checkBox;

		public ImgOnclick(String filepath, CheckBox checkBox) {
			super();
			this.filepath = filepath;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			checkBox.setChecked(false);
			imgSize--;
			choise_button.setText("确定(" + imgSize + ")");
			MyApplicatiion.filelist.remove(filepath);
			checkBox.setButtonDrawable(R.drawable.icon_chenkbox);
		}
	}

}
