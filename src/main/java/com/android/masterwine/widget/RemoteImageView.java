package com.android.masterwine.widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.util.Util;

/**
 * An ImageView that shows the picture at a URL, loaded in the background from a memory cache,
 * then the file cache, then the network. The file of a URL is
 * getDirectory(convertUrlToFileName(url)) + "/" + convertUrlToFileName(url), which the share code
 * reads too. The circle and round-corner modes apply to the picture whenever it arrives.
 */
public class RemoteImageView extends ImageView {

	private static final String TAG = "RemoteImageView";

	/** Screen size, set once at the splash screen; bounds the size pictures are decoded to. */
	private static int sDisplayWidth;
	private static int sDisplayHeight;

	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

	private int mDefaultImage;
	private String mUrl;
	private int mPosition = -1;
	private ListView mListView;
	private boolean mPending;
	private Bitmap mBitmap;
	private boolean mCircle;
	private float mRoundPx;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDisplayWidth(int width) {
		sDisplayWidth = width;
	}

	public void setDisplayHeight(int height) {
		sDisplayHeight = height;
	}

	/** The picture shown at once, while loading and when there is none. */
	public void setDefaultImage(int resId) {
		mDefaultImage = resId;
		mBitmap = null;
		setImageResource(resId);
	}

	public void setImageUrl(String url) {
		mRoundPx = 0;
		load(url, -1, null);
	}

	/**
	 * For list rows: the picture is shown only if this view is still the row at that position
	 * asking for that URL, and it waits while the LazyListView is flinging.
	 */
	public void setImageUrl(String url, int position, ListView listView) {
		mRoundPx = 0;
		load(url, position, listView);
	}

	/** Mode "round": the picture gets corners of the given radius. */
	public void setImageUrl_round(String url, String mode, float radius) {
		mRoundPx = "round".equals(mode) ? radius : 0;
		load(url, -1, null);
	}

	/** True crops the picture, shown now or arriving later, to a circle. */
	public void SetCircleImageView(boolean circle) {
		mCircle = circle;
		if (mBitmap != null) {
			show(mBitmap);
		}
	}

	private void load(String url, int position, ListView listView) {
		mPosition = position;
		mListView = listView;
		mBitmap = null;
		mPending = false;
		if (url == null || url.trim().length() == 0 || url.startsWith("null")) {
			mUrl = null;
			if (mDefaultImage != 0) {
				setImageResource(mDefaultImage);
			}
			return;
		}
		mUrl = url;
		if (listView instanceof LazyListView && ((LazyListView) listView).isFlinging()) {
			mPending = true;
			return;
		}
		start();
	}

	/** Starts a load that waited for the list to stop flinging. */
	void loadPending() {
		if (mPending) {
			mPending = false;
			start();
		}
	}

	private void start() {
		final String url = mUrl;
		final int position = mPosition;
		final Handler handler = new Handler(Looper.getMainLooper());
		final Bitmap cached = sMemoryCache.get(url);
		if (cached != null) {
			// posted even so: a caller may set the default picture right after setImageUrl
			handler.post(new Runnable() {
				public void run() {
					deliver(url, position, cached);
				}
			});
			return;
		}
		sExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				handler.post(new Runnable() {
					public void run() {
						deliver(url, position, bitmap);
					}
				});
			}
		});
	}

	private void deliver(String url, int position, Bitmap bitmap) {
		if (bitmap == null || !url.equals(mUrl) || position != mPosition) {
			return;
		}
		if (mListView != null && position >= 0) {
			int shown = mListView.getPositionForView(this);
			if (shown != AdapterView.INVALID_POSITION && shown - mListView.getHeaderViewsCount() != position) {
				return;
			}
		}
		show(bitmap);
	}

	private void show(Bitmap bitmap) {
		mBitmap = bitmap;
		if (mCircle) {
			setImageBitmap(Util.toRoundBitmap(bitmap));
		} else if (mRoundPx > 0) {
			setImageDrawable(Util.getRoundedCornerBitmap2(new BitmapDrawable(getResources(), bitmap), mRoundPx));
		} else {
			setImageBitmap(bitmap);
		}
	}

	/** The picture from memory or the file cache, or null; never goes to the network. */
	static Bitmap cached(String url) {
		Bitmap bitmap = sMemoryCache.get(url);
		if (bitmap == null) {
			String name = convertUrlToFileName(url);
			File file = new File(getDirectory(name), name);
			if (file.exists()) {
				bitmap = decode(file);
				if (bitmap == null) {
					file.delete();
				} else {
					sMemoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/** The picture from the caches, else downloaded into the file cache; null on failure. */
	static Bitmap fetch(String url) {
		Bitmap bitmap = cached(url);
		if (bitmap == null) {
			String name = convertUrlToFileName(url);
			download(url, new File(getDirectory(name), name));
			bitmap = cached(url);
		}
		return bitmap;
	}

	private static void download(String url, File file) {
		File tmp = null;
		HttpURLConnection conn = null;
		try {
			tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "HTTP " + conn.getResponseCode() + " for " + url);
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			tmp.renameTo(file);
		} catch (IOException e) {
			Log.w(TAG, "image not loaded: " + url, e);
		} finally {
			if (tmp != null) {
				tmp.delete();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Bitmap decode(File file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int sample = 1;
		if (sDisplayWidth > 0 && sDisplayHeight > 0) {
			while (bounds.outWidth / (sample * 2) >= sDisplayWidth && bounds.outHeight / (sample * 2) >= sDisplayHeight) {
				sample *= 2;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * The same URL always gives the same name: the hex MD5 of the URL without its "!" size suffix,
	 * so a picture shown at a size is found under its bare URL too (the share code reads it so).
	 */
	public static String convertUrlToFileName(String url) {
		int suffix = url.lastIndexOf('!');
		if (suffix > url.lastIndexOf('/')) {
			url = url.substring(0, suffix);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			return Integer.toHexString(url.hashCode());
		} catch (IOException e) {
			return Integer.toHexString(url.hashCode());
		}
	}

	/** The cache directory of the file, without a trailing slash. */
	public static String getDirectory(String fileName) {
		Context app = MasterWineApplication.getInstance();
		File base = app.getExternalCacheDir();
		if (base == null) {
			base = app.getCacheDir();
		}
		File dir = new File(base, "images");
		dir.mkdirs();
		return dir.getPath();
	}
}
