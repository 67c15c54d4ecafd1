/*
 * Lets the user write a comment on a recommendation or a product and send it to the server.
 * onCreate wires the views, restores the last used nickname from preferences, reads the target id
 * and type from the intent extras, and toggles the keyboard after a delay. A text watcher keeps a
 * remaining-character counter and stores the length in entered. submitTheComment checks that
 * length and the nickname, then starts a background task, which on success sets result code 1 and
 * closes the screen.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.SharePreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class AddCommentActivity extends BaseActivity {
    private static final String TAG = "AddCommentActivity";
    private EditText comment_edittext;
    private TextView count_text;
    private EditText nick_edittext;
    /**
     * Length of the comment text after the last edit. It stays 0 until the user types, and it is
     * what the 140-character check reads.
     */
    private int entered;
    private ImageView mbackimageview;
    private ImageView submitimageview;
    private String id;
    private String type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_comment);
        comment_edittext = (EditText) findViewById(R.id.comment_edit);
        count_text = (TextView) findViewById(R.id.count_text);
        comment_edittext.setFocusable(true);
        nick_edittext = (EditText) findViewById(R.id.nickname_edit);
        mbackimageview = (ImageView) findViewById(R.id.back_imageview);
        mbackimageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitimageview = (ImageView) findViewById(R.id.submit_imageview);
        comment_edittext.addTextChangedListener(textWatcher);
        String comment_username =  SharePreferenceUtil.getStringValueByKey("comment_username");
        // The stored value can be the literal text "null", which is treated the same as no
        // nickname.
        if (StringUtils.isNotBlank(comment_username) && !"null".equals(comment_username)) {
            nick_edittext.setText(comment_username);
        }
        submitimageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitTheComment();//提交评论内容

            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, id and type stay null and are still passed to the task as they are.
        if(bundle != null){
            id = bundle.getString("id");//其中id 是推荐(recommend) 或者 sku的id
            type = bundle.getString("type");//其中type的类型为recommend 或者为 sku ，用于区分是推荐 还是产品的评论
            // Any type other than recommend or sku keeps the layout's default hint.
            if(StringUtils.isNotBlank(type) && "recommend".equals(type)){
                comment_edittext.setHint(R.string.comment_recommend_hint);
            }else if(StringUtils.isNotBlank(type) && "sku".equals(type)){
                comment_edittext.setHint(R.string.comment_sku_hint);
            }

        }
        show_the_inputkeyboard();//显示输入键盘

    }

    private void show_the_inputkeyboard() {
        // The task runs on the Timer's own thread 800 ms after onCreate. toggleSoftInput flips the
        // keyboard's current state rather than forcing it open.
        Timer timer_for_inputmanager = new Timer();
        timer_for_inputmanager.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 800);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter shows 140 minus the current length, so it goes negative past the limit:
            // 150 characters display -10.
            int i = 140;
            int j = s.length();
            i = i - j;
            count_text.setText(i + "");
            entered = j;

        }
    };

    private void submitTheComment() {
        String nickname = nick_edittext.getText().toString();
        String comment = comment_edittext.getText().toString();
        // Checks run in order and stop at the first failure: empty comment, then over 140
        // characters, then empty nickname.
        if (StringUtils.isNotBlank(comment)) {
            if (entered > 140) {
                Toast.makeText(AddCommentActivity.this, "超出最大限制字数", Toast.LENGTH_LONG).show();
                // Places the cursor at character 140, right where the excess text begins.
                comment_edittext.setSelection(140);
            } else if(StringUtils.isBlank(nickname)){
                Toast.makeText(AddCommentActivity.this, "昵称不能为空", Toast.LENGTH_LONG).show();
            }else {
                // The nickname is saved before the request, so it is prefilled next time even if
                // the submission fails.
                SharePreferenceUtil.putPair("comment_username",nickname);
                // The argument order must match doInBackground's params: id, nickname, comment,
                // type.
                new  AddCommentForThisWineTask(this,R.string.comment_submiting, R.string.comment_submit_fail).execute(id,nickname,comment,type); //提交评论

            }
        } else {
            Toast.makeText(AddCommentActivity.this, "内容不能为空", Toast.LENGTH_LONG).show();
        }
    }




    private class AddCommentForThisWineTask extends LoadingDialog<String, Boolean>{

        public AddCommentForThisWineTask(Activity context, int loadingMsg,
                                         int failMsg) {
            super(context, loadingMsg, failMsg);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... params) {
            // Runs off the main thread; params arrive in the order given to execute.
            String id = params[0];
            String nickname = params[1];
            String commentString = params[2];
            String type = params[3];
            MasterWineGet2ApiImpl server = new MasterWineGet2ApiImpl();
            Boolean reslut = false;
            try {
                reslut = server.SetWineCommentForThisWine(id, nickname, commentString, type);
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (WSError e) {
                // A server error is handed to publishProgress, and the result stays false.
                publishProgress(e);
            }
            return reslut;

        }

        @Override
        public void doStuffWithResult(Boolean result) {
            // The null check covers a null Boolean coming back from the API call.
            if(result!=null&&result){
                Toast.makeText(AddCommentActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                //提交成功后回退到上个页面。。
                Intent intent = new Intent();
                // Result code 1 with an empty intent is set before finishing, so a caller waiting
                // in onActivityResult receives it.
                AddCommentActivity.this.setResult(1, intent);
                finish();

            }else{
                Toast.makeText(AddCommentActivity.this, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
            }
        }

    }

}
