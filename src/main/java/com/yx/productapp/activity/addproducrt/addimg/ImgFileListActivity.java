/*
 * Recursively scans external storage on the main thread when created and builds a FileTraversal
 * for each folder holding jpg, jpeg or png files. Each folder is listed with a cover thumbnail,
 * its name and its image count. Tapping a folder passes its FileTraversal and name to ImgsActivity
 * as extras.
 */
package com.yx.productapp.activity.addproducrt.addimg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.squareup.picasso.Picasso;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.yx.productapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列出存储卡上含图片的文件夹，点击进入 ImgsActivity 选择图片
 */
public class ImgFileListActivity extends BaseActivity {
	private ListView listView;
	private List<FileTraversal> locallist = new ArrayList<FileTraversal>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		setContentView(R.layout.addimg_filelist);
		initTitleView(R.string.phone_select, true);
		listView = (ListView) findViewById(R.id.listView1);
		initContent();
	}

	private void initContent() {
		// locallist is only appended to, so this relies on initContent running once per activity.
		traverse(Environment.getExternalStorageDirectory());
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (FileTraversal ft : locallist) {
			Map<String, String> map = new HashMap<String, String>();
			// Every listed folder has at least one path, so index 0 exists; it is the first match
			// in listFiles order.
			map.put("img", ft.filecontent.get(0));
			map.put("name", ft.filename);
			// Count label, e.g. 12 images gives "12张".
			map.put("count", ft.filecontent.size() + "张");
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.addimg_fileadapter,
				new String[] { "img", "name", "count" }, new int[] { R.id.filephoto_imgview,
						R.id.filename_textview, R.id.filecount_textview });
		// 文件夹封面取第一张图片的缩略图
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				// Only the ImageView slot is bound here: its "img" string is a file path that
				// Picasso loads, fitted and center-cropped; returning false leaves text views to
				// SimpleAdapter.
				if (view instanceof ImageView) {
					Picasso.with(ImgFileListActivity.this).load(new File(text)).fit()
							.centerCrop().into((ImageView) view);
					return true;
				}
				return false;
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// List positions match locallist indexes because data was built from it in the
				// same order.
				bundle.putParcelable("data", locallist.get(position));
				bundle.putString("picName", locallist.get(position).filename);
				Intent intent = new Intent(ImgFileListActivity.this, ImgsActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 遍历文件夹，每个含图片的文件夹记为一个 FileTraversal
	 */
	private void traverse(File dir) {
		// listFiles returns null for unreadable paths or non-directories, which ends that branch.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		FileTraversal ft = new FileTraversal();
		ft.filename = dir.getName();
		// Subfolders are searched depth-first before this folder is added, so nested folders come
		// ahead of their parent, and each folder counts only its direct images.
		for (File file : files) {
			// Lowercased first, so IMG.JPG matches too.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				traverse(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				ft.filecontent.add(file.getAbsolutePath());
			}
		}
		if (ft.filecontent.size() > 0) {
			locallist.add(ft);
		}
	}
}
