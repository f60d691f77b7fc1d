/*
 * Stand-in for com.facebook.android.AsyncFacebookRunner of the old Facebook Android SDK: runs one
 * Graph API request over HTTPS on a worker thread and reports the answer, a Graph error or the
 * I/O failure to the RequestListener, with the caller's state object.
 */
package com.facebook.android;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class AsyncFacebookRunner {

	private static final String GRAPH_URL = "https://graph.facebook.com/";

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook fb) {
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				try {
					StringBuilder query = new StringBuilder();
					for (String key : parameters.keySet()) {
						if (query.length() > 0) query.append('&');
						query.append(URLEncoder.encode(key, "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
					}
					boolean get = "GET".equals(httpMethod);
					HttpURLConnection conn = (HttpURLConnection) new URL(GRAPH_URL + graphPath
							+ (get ? "?" + query : "")).openConnection();
					if (!get) {
						conn.setRequestMethod(httpMethod);
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(query.toString().getBytes("UTF-8"));
						out.close();
					}
					InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					Scanner scanner = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
					String response = scanner != null && scanner.hasNext() ? scanner.next() : "";
					JSONObject error = response.startsWith("{") ? new JSONObject(response).optJSONObject("error") : null;
					if (error != null) {
						listener.onFacebookError(new FacebookError(error.optString("message")), state);
					} else {
						listener.onComplete(response, state);
					}
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, state);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				} catch (org.json.JSONException e) {
					listener.onFacebookError(new FacebookError(e.getMessage()), state);
				}
			}
		}.start();
	}
}
