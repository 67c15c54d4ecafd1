/*
 * Shows a list of push messages fetched from the server, where tapping a message opens the
 * matching party screen. onCreate builds the views and then, only when the network is connected,
 * starts a MessageListTask; otherwise a toast appears and the list stays empty. The task fetches
 * page 1 in the background through MasterWineGet2ApiImpl.pushMessageInfo, and doStuffWithResult
 * fills a MessageListAdapter and installs the item click handler. Each click sends the message's
 * entity id to PartyInfoActivity as the PARTY_ID extra.
 */
package com.android.masterwine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.adapter.MessageListAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.MessageInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;

import java.util.ArrayList;

import org.json.JSONException;

public class MessageListActivity extends BaseActivity implements View.OnClickListener{

	
	private static final String TAG ="Wine100Activity";
	
	private ListView mlistview;
	private ImageView mbackimageview;
	private TextView title_text;
	private MessageListAdapter messageAdapter;
	private int page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
		
        initUI();
        
        if(!MasterWineApplication.getInstance().isNetworkConnected()){
        	Toast.makeText(MessageListActivity.this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        }else{
        	new MessageListTask(MessageListActivity.this, R.string.progress_loading,
                    R.string.searching_fail).execute();
        }
        
	}
	
	public void initUI(){
		mbackimageview = (ImageView) super.findViewById(R.id.back_imageview);
		title_text = (TextView)super.findViewById(R.id.title_text);
		mlistview = (ListView)super.findViewById(R.id.list_message);
		
		mbackimageview.setOnClickListener(backOnClick);
    	title_text.setText("消息中心");
		
	}
	/**
	 * Closes this screen so the user returns to the screen below it.
	 */
	private View.OnClickListener backOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MessageListActivity.this.finish();
		}
	};
	
	@Override
	public void onClick(View v) {
		 
		
	}
	
	/**
	 * Runs the same fetch with a different loading message, but doInBackground never reads the
	 * params passed here.
	 */
	public void messageListTask(String params){
        new MessageListTask(MessageListActivity.this, R.string.searching_wines_in_this_shop,
                R.string.searching_fail).execute(params);
    }
	
	private class MessageListTask extends LoadingDialog<String, MessageInfo>{

		public MessageListTask(Activity context, int loadingMsg, int errorMsg) {
			super(context, loadingMsg, errorMsg);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			
		}
		
		 @Override
		 public MessageInfo doInBackground(String... param) {
			 MessageInfo message_info = null;
			try {
				
				// The shared page field is reset on every run, so each run asks only for page 1.
				page =1;
				message_info = MasterWineGet2ApiImpl.pushMessageInfo(page);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				// A WSError goes to publishProgress and a JSONException is only printed; both
				// leave message_info null.
				publishProgress(e);
			}
			return message_info;
		}

		@Override
		public void doStuffWithResult(MessageInfo result) {
			
			// On a null result no adapter is set, so the list stays blank.
			if(result != null){
				messageAdapter =new MessageListAdapter(MessageListActivity.this);
				messageAdapter.setList((ArrayList) result.getMessageInfoList());
				mlistview.setAdapter(messageAdapter);
			    // The adapter is given the list view only after it has been attached as that
			    // view's adapter.
			    messageAdapter.setListView(mlistview);
			    
			    mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MessageInfo message_info = (MessageInfo)messageAdapter.getItem(position);
						
						// Messages without an entity id are ignored on tap, so only messages tied
						// to a party open a screen.
						if(message_info != null){
							Integer endtityId = message_info.getEntityId();
							if(endtityId != null){
								Intent messageIntent = new Intent(MessageListActivity.this,PartyInfoActivity.class);
								messageIntent.putExtra("PARTY_ID",endtityId);
								MessageListActivity.this.startActivity(messageIntent);
							}
						}
						
					}
				});
				
			}
			
		}
		
	}
}
