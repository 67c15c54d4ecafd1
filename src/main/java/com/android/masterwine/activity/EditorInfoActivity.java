/*
 * Lets the user edit a stored profile of name, email, mobile number and gender. initUI binds the
 * views and listeners, then initData fills the fields from the SharePreferenceUtil keys "name",
 * "email", "tel" and "gender". The save button checks the input and starts EditorUserInfoTask,
 * which sends the four values to the server, writes them back under the same keys and finishes the
 * activity. onDestroy separately stores whichever gender box is checked.
 */
package com.android.masterwine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.util.Util;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class EditorInfoActivity extends BaseActivity {
	private Button save_button;
	private EditText editor_username;
	private EditText editor_email;
	private EditText editor_mobile;
	private CheckBox box_man;
	private CheckBox box_woman;
	private ImageView mbackimageview;
	private TextView title_text;
	/**
	 * Filled by the save click from the form and handed to EditorUserInfoTask; gender keeps its
	 * earlier value when neither box is checked.
	 */
	private String name;
	private String tel;
	private String email;
	private String gender;
	private static final String TAG = "EditorInfoActivity";
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_editor_info);
		mContext=this;
		initUI();
		
		
	}
	public void initUI() {
		editor_username=(EditText)findViewById(R.id.tv_username);
		editor_email=(EditText)findViewById(R.id.editor_email);
		editor_mobile=(EditText)findViewById(R.id.editor_mobile);
		box_man=(CheckBox)findViewById(R.id.man);
		box_woman=(CheckBox)findViewById(R.id.woman);
		// This empty listener is replaced further down, because a CompoundButton holds only one
		// checked-change listener at a time.
		box_woman.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
		save_button = (Button) super.findViewById(R.id.shopinfo_button);
		mbackimageview = (ImageView) super.findViewById(R.id.back_imageview);
		title_text=(TextView) super.findViewById(R.id.title_text);
		
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		mbackimageview.setOnClickListener(backOnClick);
		title_text.setText("编辑个人资料");
		save_button.setText("保存");
		save_button.setVisibility(View.VISIBLE);
		save_button.setOnClickListener(saveOnClick);
		box_woman.setOnClickListener(womanOnClick);
		box_woman.setOnCheckedChangeListener(womanChange);
		box_man.setOnClickListener(manOnClick);
		box_man.setOnCheckedChangeListener(manChange);
		initData();
	}
	
	
	/**
	 * Each text field is set to the stored value with the cursor at its end, or cleared when
	 * nothing is stored; a name stored as the text "null" also counts as empty.
	 */
	public void initData(){
		String genderShar=SharePreferenceUtil.getStringValueByKey("gender");
		String nameShar=SharePreferenceUtil.getStringValueByKey("name");
		String emailShar=SharePreferenceUtil.getStringValueByKey("email");
		String telShar=SharePreferenceUtil.getStringValueByKey("tel");
		if(nameShar!=null&&!nameShar.equals("")&&!nameShar.equals("null")){
			editor_username.setText(nameShar);
			editor_username.setSelection(nameShar.length());
		}else{
			editor_username.setText("");
			}
		
		// Only "m" or "f" changes the boxes, so any other stored value leaves both as the layout
		// set them.
		if(genderShar!=null&&"m".equals(genderShar)){
			box_man.setChecked(true);
			box_woman.setChecked(false);
			
		}else if(genderShar!=null&&"f".equals(genderShar)){
			box_woman.setChecked(true);
			box_man.setChecked(false);
		}
		if(emailShar!=null&&!"".equals(emailShar)){
			editor_email.setText(emailShar);
			editor_email.setSelection(emailShar.length());
			
		}else{
			editor_email.setText("");
		}
		if(telShar!=null&&!"".equals(telShar)){
			editor_mobile.setText(telShar);
			editor_mobile.setSelection(telShar.length());
		}else{
			editor_mobile.setText("");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	
	/**
	 * Flips the soft keyboard's state only when the input method reports itself active, so it may
	 * show the keyboard as well as hide it.
	 */
	public static void closeBoard(Context mcontext) {
		InputMethodManager imm = (InputMethodManager) mcontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	/**
	 * Checks run in order (name, then a non-empty mobile number, then a non-empty email), and only
	 * the first failure is shown.
	 */
	private OnClickListener saveOnClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			name=editor_username.getText().toString();
			tel=editor_mobile.getText().toString();
			email=editor_email.getText().toString();
			if(box_man.isChecked()){
				gender="m";
			}else if(box_woman.isChecked()){
				gender="f";
			}
			// getText().toString() never yields null here, so length decides; a name of two spaces
			// has length 2 and passes.
			if(name!=null&&name.length()>0){
				// An empty mobile number or email is allowed; only a non-blank value must pass the
				// Util format check.
				if(StringUtils.isNotBlank(tel)&&!Util.isMobileNO(tel)){
					Toast.makeText(mContext, R.string.tel_invalid, Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isNotBlank(email)&&!Util.isEmail(email)){
					Toast.makeText(mContext, R.string.mail_invalid, Toast.LENGTH_SHORT).show();
				}else{
				new EditorUserInfoTask().execute(name,tel,email,gender);
				}
			}else{
				Toast.makeText(mContext, R.string.name_empty, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Runs the network call off the UI thread; the parameters are passed positionally as name,
	 * tel, email and gender.
	 */
	class EditorUserInfoTask extends AsyncTask<String,Void,Void>{

		@Override
		protected Void doInBackground(String... params) {
			String name=params[0];
			String tel=params[1];
			String email=params[2];
			String gender=params[3];
			try {
				MasterWineGet2ApiImpl.editorUserInfo(name, tel, email, gender);
				// Preferences are updated only after editorUserInfo returns without throwing, so
				// initData shows saved values the next time.
				SharePreferenceUtil.putPair("tel",tel);
				SharePreferenceUtil.putPair("email",email);
				SharePreferenceUtil.putPair("name",name);
				SharePreferenceUtil.putPair("gender",gender);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			// A saved profile has finished the screen; otherwise the server call failed.
			if (!isFinishing()) {
				Toast.makeText(mContext, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	// Clicking one gender box clears the other, so at most one stays checked.
	private OnClickListener manOnClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(box_woman.isChecked()){
				box_woman.setChecked(false);
			}
		}
	};
	/**
	 * Setting a box to the state it already has does not fire this listener again, so this does
	 * not recurse.
	 */
	private OnCheckedChangeListener manChange=new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.isChecked()) {
				buttonView.setChecked(true);
			} else {
				buttonView.setChecked(false);
			}
		}
	};
	private OnCheckedChangeListener womanChange=new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView.isChecked()){	
				buttonView.setChecked(true);
			}else{
				buttonView.setChecked(false);
			}
		}
	};
	
	private OnClickListener womanOnClick=new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(box_man.isChecked()){
				box_man.setChecked(false);
			}
		}
	};
	private OnClickListener backOnClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * The checked gender is written whenever the screen is destroyed, including when the user
	 * leaves via back without saving; with neither box checked nothing is written.
	 */
	@Override
	protected void onDestroy() {
		if(box_man.isChecked()){
			SharePreferenceUtil.putPair("gender","m");
		}else if(box_woman.isChecked()){
			SharePreferenceUtil.putPair("gender","f");
		}
		super.onDestroy();
	}
	
}
