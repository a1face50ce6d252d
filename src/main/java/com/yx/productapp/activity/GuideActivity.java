/*
 * Runs the first-launch guide: a ViewPager whose position is tracked by five indicator dots, plus
 * an entry image with id iv_guide_slide_point6 that is shown only on the last page. Tapping that
 * image opens LoginActivity, sets isFirstIn to false in first_pref, and stores the current version
 * code in versions. Back calls exit instead of the default behaviour.
 */
package com.yx.productapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.yx.productapp.R;
import com.yx.productapp.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	
	private List<ImageView> slidePoints;
	private ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initView();
	}
	private void initView() {
		initViewPager();
		img=(ImageView) findViewById(R.id.iv_guide_slide_point6);
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(GuideActivity.this,LoginActivity.class);
				startActivity(in);
				SharedPreferences preferences = getSharedPreferences("first_pref",
						MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putBoolean("isFirstIn",false);
				editor.commit();
				
				try {
					// The version code comes from the package manager. A NameNotFoundException
					// only skips saving it, because the guide flag above has already been
					// committed.
					int mVersions=getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
					SharedPreferences spf=getSharedPreferences("versions",MODE_PRIVATE);
					SharedPreferences.Editor e=spf.edit();
					e.putInt("versions", mVersions);
					e.commit();
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initViewPager() {
		initSlidePoint();
		ViewPager vpSlide = (ViewPager) findViewById(R.id.vp_guide_slide);
		vpSlide.setAdapter(new GuidePagerAdapter(this));
		vpSlide.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setSlideSelectPoint(position);
				// Index 4 is the fifth and last dot, so the entry image appears only there and is
				// hidden again when paging back.
				if(position==4){
					img.setVisibility(View.VISIBLE);
				}else{
					img.setVisibility(View.GONE);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	private void setSlideSelectPoint(int selectPosition) {
		for (ImageView view : slidePoints) {
			view.setImageResource(R.drawable.guide_slide_normal);
		}
		// All dots are reset first so that exactly one shows as selected. A position above 4 would
		// index past the list, so the pager must have at most five pages.
		slidePoints.get(selectPosition).setImageResource(R.drawable.guide_slide_select);
	}
	private void initSlidePoint() {
		slidePoints = new ArrayList<ImageView>();
		slidePoints.add((ImageView) findViewById(R.id.iv_guide_slide_point1));
		slidePoints.add((ImageView) findViewById(R.id.iv_guide_slide_point2));
		slidePoints.add((ImageView) findViewById(R.id.iv_guide_slide_point3));
		slidePoints.add((ImageView) findViewById(R.id.iv_guide_slide_point4));
		slidePoints.add((ImageView) findViewById(R.id.iv_guide_slide_point5));
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}
}
