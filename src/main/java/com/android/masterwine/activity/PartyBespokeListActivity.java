/*
 * Shows a list of nearby bespoke wine parties and opens the detail screen for the one tapped.
 * onCreate takes the stored latitude and longitude from the application object, wires the title
 * and back button, and starts GetPartyBriefInfoTask for page 1 only when the network is up. The
 * task fetches in the background. Its result is unpacked into the adapter on completion, and only
 * then is the adapter attached to the ListView and the item click handler installed, so a failed
 * or skipped load leaves the list empty and untappable.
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
import com.android.masterwine.adapter.PartyBriefInfoListViewAdapter;
import com.android.masterwine.dialog.LoadingDialog;
import com.android.masterwine.netapi.PartyBriefInfo;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;

import org.json.JSONException;

public class PartyBespokeListActivity extends BaseActivity implements View.OnClickListener{
	final static private String TAG = "PartyBespokeListActivity";
	
	private ListView mlistview;
	private PartyBriefInfoListViewAdapter mPartyBriefInfoListViewAdapter;
	private TextView mtitletext;

	private ImageView mbackimageview;
	
	 private String location_latitude;
	 private String location_longitude;
	 /**
	  * Holds the entries of the last successful load and stays null until one succeeds.
	  */
	 private PartyBriefInfo[] mpartybriefinfo;
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.party_brief_list_bespoke);
	    	location_latitude=MasterWineApplication.getInstance().getlatitude();
	    	location_longitude=MasterWineApplication.getInstance().getlongitude();

	    	// Built with no list; its entries arrive later in doStuffWithResult.
	    	mPartyBriefInfoListViewAdapter = new PartyBriefInfoListViewAdapter(PartyBespokeListActivity.this, null);
	    	
	    	mlistview=(ListView)findViewById(R.id.ListView_PartyBriefInfo);
	    	
	    	mtitletext = (TextView) findViewById(R.id.title_text);
	    	mtitletext.setText(R.string.wine_party);
	    	
	    	mbackimageview = (ImageView) findViewById(R.id.back_imageview);
	    	mbackimageview.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					PartyBespokeListActivity.this.finish();
				}
	    	});

	    	if(false == MasterWineApplication.getInstance().isNetworkConnected()){
				Toast.makeText(PartyBespokeListActivity.this, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
			}else{
				// The three arguments are read by position in doInBackground: page number first,
				// then latitude, then longitude. The network check happens only here, so no reload
				// is tried if the connection comes back later.
				new GetPartyBriefInfoTask(PartyBespokeListActivity.this, R.string.searching_bespoke_list_detail, R.string.searching_fail).execute(String.valueOf(1), location_latitude, location_longitude);
			}
	 }
	 
	 /**
	  * Loading task whose LoadingDialog base is given the searching and failure message ids; it
	  * takes string arguments and yields one PartyBriefInfo wrapper whose getPartyBriefInfo holds
	  * the entries.
	  */
	 private class GetPartyBriefInfoTask extends LoadingDialog<String, PartyBriefInfo> {

	        public GetPartyBriefInfoTask(Activity aActivity, int loadingMsgId,
					int loadingFailedMsgId) {
				super(aActivity, loadingMsgId, loadingFailedMsgId);
			}

	        @Override
	        public void onPreExecute() {
	            super.onPreExecute();
	        }

	        @Override
	        public PartyBriefInfo doInBackground(String... params) {
	        	String page = params[0];
	        	String mlatitude = params[1];
	        	String mlongitude = params[2];
	        	PartyBriefInfo party_brief_info = null;

	            try {
	            	// The page number travels as a string and is parsed back here. A JSONException
	            	// is only printed and a WSError is handed to publishProgress; either way null
	            	// is returned.
	            	party_brief_info = MasterWineGet2ApiImpl.bespokeList(Integer.valueOf(page), mlatitude, mlongitude);
	            } catch (JSONException e) {
					e.printStackTrace();
				} catch (WSError e) {
				    publishProgress(e);
				}
	            
	            return party_brief_info;
	        }

	        @Override
	        public void doStuffWithResult(final PartyBriefInfo party_brief_info) {
	        	// A null result from a failed fetch is ignored, so the list keeps what it showed
	        	// before, which is nothing on the first load.
	        	if(null != party_brief_info) {
	        		mpartybriefinfo=party_brief_info.getPartyBriefInfo();
	        		// The list is set on the adapter before the adapter is attached, so the
	        		// ListView's first layout already sees the entries; the adapter is then handed
	        		// the ListView it serves.
	        		mPartyBriefInfoListViewAdapter.setList(mpartybriefinfo);
	        		mlistview.setAdapter(mPartyBriefInfoListViewAdapter);
	        		mPartyBriefInfoListViewAdapter.setListView(mlistview);
	        		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        			@Override
	        			public void onItemClick(AdapterView<?> arg0, View arg1,
	        					int position, long arg3) {
	        				// Rows are read back from the adapter by position, so the tapped row's
	        				// id is the one passed on; the detail screen gets PARTY_ID plus TYPE
	        				// fixed to DRINK.
	        				PartyBriefInfo party_select_brief_info = (PartyBriefInfo)mPartyBriefInfoListViewAdapter.getItem(position);
	        				Intent mPartyInfoIntent = new Intent(PartyBespokeListActivity.this, PartyInfoActivity.class);
	        				mPartyInfoIntent.putExtra("PARTY_ID", party_select_brief_info.getId());
	        				mPartyInfoIntent.putExtra("TYPE", "DRINK");
	        				startActivity(mPartyInfoIntent);
	        			}
	        		});
	        	}
	        }
	 }

	@Override
	public void onClick(View arg0) {
		
	}
    
}
