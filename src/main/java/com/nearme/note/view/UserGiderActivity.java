/*
 * Shows a swipeable guide of four full-screen images with a page indicator. Scroll callbacks move
 * the page index that the indicator draws. Scrolling past the last page stores need_show as false
 * in the "need_show_user_gider" preferences and closes the screen.
 */
package com.nearme.note.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nearme.note.R;
import com.nearme.note.view.commom.OppoSlideContainer;
import com.nearme.note.view.commom.PagePointView;

public class UserGiderActivity extends Activity {

	private OppoSlideContainer mOppoSlideContainer;

	private PagePointView mPagePointView;

	private int mCurrentPage = 0;
	// 图片Id
	private int[] imageResId = { R.drawable.user_gide_1, R.drawable.user_gide_2, R.drawable.user_gide_3,
			R.drawable.user_gide_4 };

	/**
	 * Initialised after imageResId, so it reads that array's length, 4.
	 */
	private final int length = imageResId.length;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_gider);
		initViews();
		fillUpContainer();
	}

	private void initViews() {
		// 获取翻页view
		mOppoSlideContainer = (OppoSlideContainer) findViewById(R.id.oppo_slide_container);
		// 设置滑动越界回调
		mOppoSlideContainer.setScrollPassLastPageListener(new OppoSlideContainer.ScrollPassLastPage() {
			@Override
			public void finish() {
				// 写完成标识到xml
				SharedPreferences share = getSharedPreferences("need_show_user_gider", MODE_PRIVATE);
				// The preference is written only while it is still true, so later finishes commit
				// nothing.
				boolean needShow = share.getBoolean("need_show", true);
				if (needShow) {
					SharedPreferences.Editor editor = getSharedPreferences("need_show_user_gider", MODE_PRIVATE).edit();
					editor.putBoolean("need_show", false);
					editor.commit();
				}
				// 退出
				UserGiderActivity.this.finish();
			}
		});
		// 设置滑动过程中的回调
		mOppoSlideContainer.setScrollStateListener(new OppoSlideContainer.ScrollStateListener() {
			@Override
			public void scrollLeft() {
				// Both callbacks clamp the index to 0..length-1: on the last page, index 3,
				// another left scroll keeps it at 3.
				mCurrentPage = Math.min(mCurrentPage + 1, length - 1);
				mPagePointView.updateIndicators(length, mCurrentPage);
			}

			@Override
			public void scrollRight() {
				mCurrentPage = Math.max(0, mCurrentPage - 1);
				mPagePointView.updateIndicators(length, mCurrentPage);
			}
		});
		// 页码指示器
		mPagePointView = (PagePointView) findViewById(R.id.page_point_view);
		// The indicator is found after the listeners are attached; they use it only when a scroll
		// happens.
		mPagePointView.updateIndicators(length, mCurrentPage);
	}

	// 给滑动Container 填充图片
	private void fillUpContainer() {
		ImageView view;
		for (int i = 0; i < length; i++) {
			view = new ImageView(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			// Each image is inserted at index i, so the pages follow the order of imageResId.
			mOppoSlideContainer.addView(view, i);
			view.setBackgroundResource(imageResId[i]);
			mOppoSlideContainer.invalidate();
		}
	}

	// 回收图片资源
	@Override
	protected void onDestroy() {
		mOppoSlideContainer.removeAllViews();
		super.onDestroy();
	}

}
