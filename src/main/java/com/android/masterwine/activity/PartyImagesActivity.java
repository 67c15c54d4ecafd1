/*
 * Shows a party's photos full screen in a ViewFlipper, one RemoteImageView per URL from the
 * PartyDetailInfo passed under PARTY_DETAIL_INFO, with a (current/total) counter in the title. A
 * horizontal fling flips to the neighbouring photo and records its direction in showNext. While
 * the screen is resumed and there are at least two photos, a background thread posts SHOW_NEXT
 * every three seconds to mHandler, which repeats the last fling direction on the main thread.
 * onPause raises stopFlagThread to end that loop.
 */
package com.android.masterwine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.netapi.PartyDetailInfo;
import com.android.masterwine.widget.RemoteImageView;

import java.util.List;

public class PartyImagesActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	
	private static final int SHOW_NEXT = 1111;
	
	private ViewFlipper partyImageFlipper;
	private GestureDetector gestureDetector;
	private TextView mtitletext;
	private ImageView mbackimageview;
	/**
	 * Zero-based index of the shown photo, kept in step with the flipper by hand; the title shows
	 * it plus one.
	 */
	private int currentPage = 0;
	private boolean showNext = true;
	private PartyDetailInfo mpartyDetailInfo;
	private int countImgList ;
	/**
	 * Volatile because the main thread writes it while the autoplay thread reads it.
	 */
	private volatile boolean stopFlagThread = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.party_images_layout);

	    	partyImageFlipper = (ViewFlipper) findViewById(R.id.Party_Image_ViewFlipper);
	    	gestureDetector = new GestureDetector(this);
	        mpartyDetailInfo = (PartyDetailInfo) getIntent().getSerializableExtra("PARTY_DETAIL_INFO");
	        
	        List<String> ImgList = mpartyDetailInfo.getImgs();
	        // A missing list counts as zero photos, which leaves the flipper empty, shows (1/0)
	        // and keeps autoplay off.
	        countImgList = ImgList != null ? ImgList.size() : 0;
	        
	        if(ImgList != null && ImgList.size() > 0) {
	        	
	        	for(int i=0; i<countImgList; i++) {
	        		RemoteImageView images = new RemoteImageView(PartyImagesActivity.this);
		        	images.setDefaultImage(R.drawable.default_pic);
					images.setImageUrl(ImgList.get(i));
					images.SetCircleImageView(false);
					partyImageFlipper.addView(images,new ViewGroup.LayoutParams(
				             ViewGroup.LayoutParams.FILL_PARENT, 
				             ViewGroup.LayoutParams.FILL_PARENT
				            )); 
	        	}
	        }

			mtitletext = (TextView) findViewById(R.id.title_text);
	    	mtitletext.setText("(1/" + String.valueOf(countImgList) +")");
	    	
	    	mbackimageview = (ImageView) findViewById(R.id.back_imageview);
	    	mbackimageview.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					PartyImagesActivity.this.finish();
				}
	    	});

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * 识别用户所使用的手势是滑向左边还是滑向右边
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal travel matters: more than 50 pixels rightwards goes back and more than
		// 50 leftwards goes forward. Shorter moves and the velocities are ignored.
		if (e2.getX() - e1.getX() > 50) {
			showPreviousView();
			showNext = false;
		} else if (e2.getX() - e1.getX() < -50) {
			showNextView();
			showNext = true;
		}
		return true;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
	/**
	 * 显示上一张图片
	 */
	private void showPreviousView() {
		Animation rInAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_right_in);
		Animation rOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_right_out);
		partyImageFlipper.setInAnimation(rInAnim);
		partyImageFlipper.setOutAnimation(rOutAnim);
		
		partyImageFlipper.showPrevious();
		// Wraps like the flipper does: with 3 photos, going back from index 0 gives -1, which is
		// reset to 2, and the title reads (3/3).
		currentPage--;
		if(currentPage == -1) {
			currentPage = countImgList -1;
		}
		mtitletext.setText("(" + String.valueOf(currentPage+1) + "/" + String.valueOf(countImgList) + ")");
	}
	
	/**
	 * 显示下一张图片
	 */
	private void showNextView() {
		Animation lInAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);
		Animation lOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_left_out);
		partyImageFlipper.setInAnimation(lInAnim);
		partyImageFlipper.setOutAnimation(lOutAnim);
		
		partyImageFlipper.showNext();
		currentPage++;
		// Going forward from the last index wraps to 0, e.g. index 2 of 3 becomes 3, is reset to
		// 0, and the title reads (1/3).
		if(currentPage == countImgList) {
			currentPage = 0;
		}
		mtitletext.setText("(" + String.valueOf(currentPage+1) + "/" + String.valueOf(countImgList) + ")");
	}

	/**
	 * Created during construction on the main thread, so handleMessage and the view changes it
	 * makes run there rather than on the autoplay thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case SHOW_NEXT:
				if(showNext){
					showNextView();
				}else{
					showPreviousView();
				}
				break;
			}
		
		}
	};

	// 启动定时自动播放线程
	Thread showthread = new Thread(){
		// The flag is tested only before each sleep, so after stopShowThread one more switch can
		// still arrive when the current sleep ends. An interrupt is only printed and the loop goes
		// on.
		@Override
		public void run() { 
			while (!stopFlagThread) {
				try {
					Thread.sleep(3000);
					// 每隔3秒通知切换一次图片
					Message msg = new Message();
					msg.what = SHOW_NEXT;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		};
		
	void startShowThread() {
		if (countImgList > 1) {
			stopFlagThread = false;
			// 已结束的线程不能再次启动，需用新线程重新运行播放循环
			if (showthread.getState() == Thread.State.TERMINATED) {
				final Thread finished = showthread;
				showthread = new Thread() {
					@Override
					public void run() {
						finished.run();
					}
				};
			}
			// If the old loop is still alive, for example after a pause and resume within one
			// sleep, neither branch starts anything, and clearing the flag alone keeps that loop
			// running.
			if (showthread.getState() == Thread.State.NEW) {
				showthread.start();
			}
		}
	}
	void stopShowThread() {
		stopFlagThread = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startShowThread();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopShowThread();
	}

}
