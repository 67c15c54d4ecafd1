/*
 * Collects a registrant's name, phone, email and head count, prefilled from saved preferences, and
 * sends the name, phone and email to the server. The submit listener copies the inputs into
 * fields, validates them, then starts AddContactTask. Its onPostExecute reads those same fields to
 * save them back to preferences and return result code 1 to the caller. A failed request only
 * shows a toast and leaves the form as it is.
 */
package com.android.masterwine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.util.Util;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 填写报名信息界面
 */
public class AddContactActivity extends BaseActivity {
	private ImageView mbackimageview;
	private TextView title_text;
	private Context mContext;
	private Button bt_commit;
	private EditText edit_email, edit_tel, edit_people_name, edit_people_num;
	private String tel, email, mName, mNum;
	/**
	 * Literal text compared against stored values, which may hold the word null instead of being
	 * empty.
	 */
	protected static final String NULL = "null";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact);
		mContext = this;
		// initUI must run first, since initData writes into the edit texts that initUI looks up.
		initUI();
		initData();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
		addContactValue = (String) bundle.get("login_addcontant");
		}
	}

	


	public void initUI() {
		title_text = (TextView) super.findViewById(R.id.title_text);
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_tel = (EditText) findViewById(R.id.edit_tel);
		edit_people_name = (EditText) findViewById(R.id.edit_people_name);
		edit_people_num = (EditText) findViewById(R.id.edit_people_num);
		mbackimageview.setOnClickListener(backListener);
		bt_commit.setOnClickListener(commitListener);
		title_text.setText("填写报名信息");
	}

	
	/**
	 * 初始化页面信息
	 */
	public void initData() {
		// These locals shadow the tel and email fields, so the fields stay null until the submit
		// listener fills them.
		String tel = SharePreferenceUtil
				.getStringValueByKey("tel");
		String email = SharePreferenceUtil
				.getStringValueByKey("email");
		SharePreferenceUtil
				.getStringValueByKey("name");
		String realName = SharePreferenceUtil
						.getStringValueByKey("realName");
		
		
		
		// Each saved value is shown with the cursor at its end; a blank or "null" value leaves the
		// field empty.
		if (StringUtils.isNotBlank(tel)&&!NULL.equals(tel)) {
			edit_tel.setText(tel);
			edit_tel.setSelection(tel.length()); 
		}else{
			edit_tel.setText("");
		}
		if (StringUtils.isNotBlank(email)&&!NULL.equals(email)) {
			edit_email.setText(email);
			edit_email.setSelection(email.length()); 
		}else{
			edit_email.setText("");
		}
		if (StringUtils.isNotBlank(realName)&&!NULL.equals(realName)) {
			edit_people_name.setText(realName);
			edit_people_name.setSelection(realName.length()); 
		}else{
			edit_people_name.setText("");
		}
	}
	String addContactValue ;
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	private View.OnClickListener commitListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			tel = edit_tel.getText().toString();
			email = edit_email.getText().toString();
			mName = edit_people_name.getText().toString();
			mNum =  edit_people_num.getText().toString();
			// The head count goes to the application singleton before any check, so it is stored
			// even when the form is rejected.
			MasterWineApplication.getInstance().setPeopleNum(mNum);
			// Checks stop at the first failure: name, phone present, phone format, email present,
			// email format. Only when all pass is the request started.
			if (!StringUtils.isNotBlank(mName)) {
				Toast.makeText(mContext, R.string.name_empty, Toast.LENGTH_SHORT)
						.show();

			} else if (!StringUtils.isNotBlank(tel)) {
				Toast.makeText(mContext, R.string.tel_empty, Toast.LENGTH_SHORT)
						.show();

			} else if (!Util.isMobileNO(tel)) {
				Toast.makeText(mContext, R.string.tel_invalid,Toast.LENGTH_SHORT)
						.show();

			} else if (!StringUtils.isNotBlank(email)) {
				Toast.makeText(mContext, R.string.email_empty, Toast.LENGTH_SHORT).show();

			} else if (!Util.isEmail(email)) {
				Toast.makeText(mContext, R.string.mail_invalid, Toast.LENGTH_SHORT).show();

			} else {
				// The head count is not part of the request. Only phone, email and name are sent,
				// in the order doInBackground reads them.
				new AddContactTask().execute(tel,email,mName);
			}
			

		}

	
	};
	
	
	class AddContactTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String tel = params[0];
			String email = params[1];
			String name = params[2];
			try {
				// Any return value is ignored: reaching the next line without an exception counts
				// as success.
				MasterWineGet2ApiImpl.userInfoAdd(tel, email, name);
				return true;
			} catch (WSError e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A failed request keeps the form open, so the user can send it again.
			if (!result) {
				Toast.makeText(mContext, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Uses the fields set when submit was tapped, so edits made to the form after the tap
			// are not saved.
			SharePreferenceUtil.putPair("tel", tel);
			SharePreferenceUtil.putPair("email", email);
			SharePreferenceUtil.putPair("realName", mName);
			//下面三行是重点，与回传回来的回调有联系，即activity
			Intent it = new Intent();//创建Intent对象
			Bundle b = new Bundle();
			b.putString("login_bole", "bole");//将第一个数据添加到Bundle里面
			it.putExtras(b);//put在包裹中
	        // Result code 1 carries the extra login_bole, set to bole, back to whichever activity
	        // started this one for a result.
	        AddContactActivity.this.setResult(1, it);
			finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}





	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	





	

}
