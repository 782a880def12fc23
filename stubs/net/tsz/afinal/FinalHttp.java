/*
 * Stand-in for afinal's HTTP library, which no registry serves: downloads a file with
 * HttpURLConnection off the main thread and reports to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * This stub returns nothing, unlike afinal, whose download returns an HttpHandler that can
	 * stop the transfer, so a caller here has no way to cancel it.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					final int code = connection.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						fail(callBack, new Exception("HTTP " + code), code, connection.getResponseMessage());
						return;
					}
					final long count = connection.getContentLength();
					final File file = new File(target);
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long current = 0;
					int length;
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
						current += length;
						final long loaded = current;
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(count, loaded);
							}
						});
					}
					out.close();
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (Exception e) {
					fail(callBack, e, 0, e.getMessage());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
