/*
 * Fetches one promotion from the server on a worker thread and shows its title, validity period
 * and description. onCreate reads the id and builds the views, then getData opens a progress
 * dialog and starts the fetch. The thread posts a message with what 500 to the handler, which
 * fills the text views on the main thread and dismisses the dialog. onDestroy also dismisses the
 * dialog if the screen closes first.
 */
package com.android.masterwine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.R;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;

import mobi.beldara.bean.promotion.PromotionInfo;

import org.json.JSONException;

/**
 * Shows promotion details for the promotion id passed in the extra "id_500".
 */
public class DiscountActivity extends BaseActivity {
    public static final String TAG = "discountActivity";
    private ImageView mbackimageview;
    private TextView mtitletext;
    private TextView discount_content,discount_date,discount_title;
    private ProgressDialog mDialog;
    /**
     * Boxed so it can stay null when the intent carries no extras; it is passed to the fetch as it
     * is.
     */
    private Integer promotionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_discount);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            // getInt returns 0 when the key is missing. With no extras at all, promotionId stays null.
            promotionId = bundle.getInt("id_500");
        }
        initUI();
        // Must follow initUI, because the handler writes to the text views that initUI assigns.
        getData();
    }

    public void initUI() {
        mbackimageview = (ImageView) findViewById(R.id.back_imageview);
        mtitletext = (TextView) findViewById(R.id.title_text);
        mbackimageview.setOnClickListener(backOnclick);
        mtitletext.setText("优惠详情");
        discount_content = (TextView) findViewById(R.id.discount_content);
        discount_date = (TextView) findViewById(R.id.discount_date);
        discount_title = (TextView) findViewById(R.id.discount_title);



    }

    private View.OnClickListener backOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            finish();
        }

    };

    public void getData() {
        // The dialog is indeterminate with an empty title. It stays up until the handler or
        // onDestroy dismisses it.
        mDialog = ProgressDialog.show(this, "",getString(R.string.loading_footer), true);
        new Thread() {
            public void run() {
                // what is 500 whether or not the fetch succeeds: on an exception obj stays null,
                // which the handler shows as no promotion, and the dialog is dismissed.
                Message message = new Message();
                message.what = 500;
                try {

                    // The network call runs here, off the main thread.
                    PromotionInfo promotion = MasterWineGet2ApiImpl
                            .getShopPromotion(promotionId);
                    message.obj = promotion;
                    message.what = 500;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (WSError wsError) {
                    wsError.printStackTrace();
                }
                // Posting through the handler moves the result back to the main thread, where
                // views may be updated.
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Created on the main thread as a field, so its messages are handled on that thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:

                    PromotionInfo promotion = (PromotionInfo) msg.obj;
                    if(promotion!=null){
                        discount_title.setText(promotion.getTitle());
                        // Builds the validity line by joining the start and end with a dash: start
                        // A and end B give 有效期：A-B.
                        discount_date.setText("有效期："+promotion.getStartTime()+"-"+promotion.getEndTime());
                        discount_content.setText(promotion.getDescription());
                    }else{
                        // With no promotion, the fields are cleared but the validity label is
                        // kept.
                        discount_title.setText("");
                        discount_date.setText("有效期：");
                        discount_content.setText("");
                    }


                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);

        }


    };

    @Override
    protected void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared so the handler's dismiss check sees null if a message arrives after destroy.
        mDialog = null;
        super.onDestroy();

    }

}
