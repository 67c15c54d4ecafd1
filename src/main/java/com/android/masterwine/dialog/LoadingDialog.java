package com.android.masterwine.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.masterwine.netapi.WSError;

/**
 * A background task that shows a progress dialog while it runs. A null result shows the fail
 * message and skips doStuffWithResult; a WSError published by doInBackground is shown as it comes.
 */
public abstract class LoadingDialog<Input, Result> extends AsyncTask<Input, WSError, Result> {

	private ProgressDialog mProgressDialog;
	protected Activity mActivity;
	private int mLoadingMsg;
	private int mFailMsg;

	public LoadingDialog(Activity activity, int loadingMsg, int failMsg) {
		this.mActivity = activity;
		this.mLoadingMsg = loadingMsg;
		this.mFailMsg = failMsg;
	}

	@Override
	public void onPreExecute() {
		mProgressDialog = ProgressDialog.show(mActivity, "", mActivity.getString(mLoadingMsg), true);
	}

	@Override
	public abstract Result doInBackground(Input... params);

	@Override
	protected void onProgressUpdate(WSError... errors) {
		dismiss();
		if (errors.length > 0 && errors[0] != null && errors[0].getMessage() != null) {
			Toast.makeText(mActivity, errors[0].getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPostExecute(Result result) {
		dismiss();
		if (result == null) {
			Toast.makeText(mActivity, mFailMsg, Toast.LENGTH_SHORT).show();
		} else {
			doStuffWithResult(result);
		}
	}

	public abstract void doStuffWithResult(Result result);

	private void dismiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the activity's window is already gone
			}
		}
	}
}
