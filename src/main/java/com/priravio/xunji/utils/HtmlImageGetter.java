/*
 * Resolves image tags for Html.fromHtml in a TextView and caches each image as a file on external
 * storage. A cached file is returned at once, scaled to screen width. Otherwise a
 * placeholder-backed URLDrawable is returned, and an AsyncTask downloads the image to the cache
 * path. It then swaps the image into that drawable on the UI thread and re-sets the TextView's
 * text so the layout picks up the new size.
 */
package com.priravio.xunji.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.InputStream;

public class HtmlImageGetter implements Html.ImageGetter {
	private String TAG = "HtmlImageGetter";
	private TextView textView;
	private Context context;
	private String saveDir;
	private Drawable placeholder;

	public HtmlImageGetter(Context context, TextView textView, String saveDir, Drawable placeholder) {
		this.context = context;
		this.textView = textView;
		this.saveDir = saveDir;
		this.placeholder = placeholder;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The file name is the URL's hashCode in decimal and the extension is the text after its
		// last dot. For a source ending in photo.png, the file is the hash plus .png under saveDir
		// on external storage.
		String fileName = String.valueOf(source.hashCode());
		String sdcard = Environment.getExternalStorageDirectory() + saveDir;
		FileUtils.createDir(sdcard);

		String[] ext = source.split("\\.");
		
		String imgPath = sdcard + "/" + fileName + "." + ext[ext.length - 1];
		if (FileUtils.isFileExists(imgPath)) {
			
			Drawable sourceDrawable = FileUtils.loadDrawable(imgPath);
			if (sourceDrawable != null) {
				
				// 自定义缩放比例(在网页中, 图片大小不一, 以宽度为基准,
				// 按宽度比例来调整图片大小.
				int srcDrawableHeight = sourceDrawable.getIntrinsicHeight();
				int srcDrawableWidth = sourceDrawable.getIntrinsicWidth();
				// Scales to screen width while keeping the aspect ratio: a 540 by 300 image on a
				// screen 1080 px wide gets bounds of 1080 by 600.
				int sourceDrawableHeightToScale = DeviceUtil.getScreenWidth(context) * srcDrawableHeight
						/ srcDrawableWidth;
				sourceDrawable.setBounds(0, 0, DeviceUtil.getScreenWidth(context), sourceDrawableHeightToScale);
				return sourceDrawable;
			} else {
				Log.e(TAG, "load img:" + imgPath + ":null");
			}
		}
		
		// Returned before the download ends; AsyncThread later updates this same instance.
		URLDrawable urlDrawable = new URLDrawable(this.placeholder);
		new AsyncThread(urlDrawable).execute(imgPath,source);


		// return default image
		return urlDrawable;
	}

	public class URLDrawable extends BitmapDrawable {
		// the drawable that you need to set, you could set the initial drawing
		// with the loading image or somethings
		private Drawable wrappedDrawable;

		public URLDrawable(Drawable drawable) {
			applyDrawable(drawable);
		}

		private void applyDrawable(Drawable drawable) {
			this.wrappedDrawable = drawable;

			// Height defaults to 100 when there is no drawable or its intrinsic width is 0, which
			// avoids dividing by zero.
			int h = 100;
			if (wrappedDrawable != null) {
				Log.e(TAG, "getIntrinsicWidth:" + wrappedDrawable.getIntrinsicWidth());
				Log.e(TAG, "getIntrinsicHeight:" + wrappedDrawable.getIntrinsicHeight());

				int w = wrappedDrawable.getIntrinsicWidth();
				int intrinsicHeight = wrappedDrawable.getIntrinsicHeight();
				if (w != 0) {
					h = DeviceUtil.getScreenWidth(context) * intrinsicHeight / w;
				}
				wrappedDrawable.setBounds(0, 0, DeviceUtil.getScreenWidth(context), h);
			}
			// The outer bounds are what the TextView lays out against, so they are updated
			// alongside the wrapped drawable's.
			setBounds(0, 0, DeviceUtil.getScreenWidth(context), h);
		}

		@Override
		public void draw(Canvas canvas) {
			wrappedDrawable.draw(canvas);
		}

	}

	private class AsyncThread extends AsyncTask<String, Integer, Drawable> {
		private URLDrawable drawable;
		private String path;

		public AsyncThread(URLDrawable drawable) {
			this.drawable = drawable;
		}

		// the doInBackground, sending the HTTP request and parsing the result,
		// this method MUST return the Drawable instance!!!
		// 加载网络图片
		@Override
		protected Drawable doInBackground(String... params) {
			return loadImage(params);
		}

		/**
		 * 加载图片
		 */
		protected Drawable loadImage(String... params) {
			// params must be the cache path followed by the URL, the order in which getDrawable
			// passes them.
			path = params[0];
			String url = params[1];
			InputStream is = NetWork.openHttpStream(url);
			if (is == null) {
				// On a network failure the placeholder stays.
				return placeholder;
			}
			FileUtils.writeToFile(path, is);
			Drawable nextDrawable = Drawable.createFromPath(path);
			// A file that cannot be written or decoded keeps the placeholder too.
			return nextDrawable != null ? nextDrawable : placeholder;
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			onProgress(values);
		}

		public void onProgress(Integer... values) {

		}

		@Override
		protected void onPostExecute(Drawable result) {
			showImage(result);
		}

		/**
		 * 显示图片
		 */
		protected void showImage(Drawable result) {
			drawable.applyDrawable(result);
			// Re-setting the same text makes the TextView lay out again with the resized drawable,
			// and invalidate then redraws it.
			textView.setText(textView.getText());
			textView.invalidate();
		}

	}
}
