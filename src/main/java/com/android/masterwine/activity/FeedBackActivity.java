/*
 * Collects a feedback comment and an email address and sends them to the server. A text watcher
 * keeps a counter of remaining characters out of 60 and records the current length in entered. On
 * submit, submitTheComment checks for a blank comment, then more than 60 characters, then a blank
 * or malformed email, showing a toast for the first failure. Otherwise it starts FeedBackTask,
 * which calls getFeedBack in the background and toasts the message it returns.
 */
package com.android.masterwine.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class FeedBackActivity extends BaseActivity{

	private EditText nick_edittext;
	private EditText comment_edittext;
	private ImageView mbackimageview;
	private ImageView submitimageview;
	
	private TextView count_text;
	/**
	 * Length of the comment text, kept current by textWatcher and compared with 60 on submit.
	 */
	private int entered;
	/**
	 * Read from the "WINE_ID" intent extra.
	 */
	private String mWineId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_recommand);
		comment_edittext=(EditText)findViewById(R.id.comment_edit);
		count_text=(TextView)findViewById(R.id.count_text);
		comment_edittext.setFocusable(true);
		nick_edittext=(EditText)findViewById(R.id.nickname_edit);
		mbackimageview=(ImageView)findViewById(R.id.back_imageview);
		mbackimageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		submitimageview=(ImageView)findViewById(R.id.submit_imageview);
		comment_edittext.addTextChangedListener(textWatcher);
		submitimageview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitTheComment();
			}
		});
		mWineId = (String) getIntent().getSerializableExtra("WINE_ID");
		show_the_inputkeyboard();
	}
	// Toggles the soft keyboard after a short delay so the layout is ready.
	private void show_the_inputkeyboard(){
		Timer timer_for_inputmanager = new Timer();
		 timer_for_inputmanager.schedule(
			new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputManager = 
							(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// Runs on the Timer's thread 800 ms after onCreate.
					inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 800);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(final CharSequence charSequence, 
        		final int start, final int count, final int after) {
        }
        public void onTextChanged(final CharSequence charSequence, 
        		final int start, final int before, final int count) {
        }
        // For example, a 45-character comment shows 15 and a 65-character one shows -5.
        public void afterTextChanged(final Editable editable) {
            int num = 60 - editable.length();
            count_text.setText("" + num);
            entered = editable.length();
        }
    };
	
	private void submitTheComment(){
		String nickname = nick_edittext.getText().toString();
		String comment  = comment_edittext.getText().toString();
		if(StringUtils.isBlank(comment)){
			Toast.makeText(FeedBackActivity.this, "意见不能为空", Toast.LENGTH_LONG).show();
		}else if(StringUtils.isNotBlank(comment)&&entered>60){
			Toast.makeText(FeedBackActivity.this, "超出最大限制字数", Toast.LENGTH_LONG).show();
			comment_edittext.setSelection(Integer.valueOf(60));
		}else if(StringUtils.isBlank(nickname)){
				Toast.makeText(FeedBackActivity.this, "邮箱不能为空", Toast.LENGTH_LONG).show();
		}else if(!Util.isEmail(nickname)){
			Toast.makeText(FeedBackActivity.this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
		}else{
			// The task tells the user whether the server took the feedback.
			new FeedBackTask().execute(nickname,comment);
		}
	}
	
	class FeedBackTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String nickname = params[0];
			String comment  = params[1];
			try {
				// The activity finishes only when this call returns normally. An error leaves
				// the form open and onPostExecute says the sending failed.
				MasterWineGet2ApiImpl.getFeedBack(nickname,comment);
				FeedBackActivity.this.finish();
				return "提交成功";
			}catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError er) {
			}
			return "提交失败，请稍后重试";
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// Shows whichever of the two fixed messages doInBackground returned.
			Toast.makeText(FeedBackActivity.this, result, Toast.LENGTH_LONG).show();
		}
	}
	
}
