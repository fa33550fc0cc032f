/*
 * Runs one HTTP request with Apache HttpClient on an AsyncTask background thread and hands the
 * whole response body, as bytes, to an HttpRequestListener on the UI thread. connect calls
 * execute, and doInBackground times process. process appends the query parameters, builds a GET or
 * a POST with an optional string, form-encoded or multipart body, copies headers, reads the body
 * into memory and wraps it in an HttpResultInfo. onPostExecute sends that result to onFailed or
 * onPostConnect, then clear drops the buffer and listener. setListener must come before connect
 * because onPreExecute already reads the listener. Since an AsyncTask executes once, each instance
 * serves a single request.
 */
package com.drateno.android.ops.net;

import android.os.AsyncTask;

import com.drateno.android.ops.multipart.ByteArrayPartSource;
import com.drateno.android.ops.multipart.FilePart;
import com.drateno.android.ops.multipart.MultipartHttpEntity;
import com.drateno.android.ops.multipart.Part;
import com.drateno.android.ops.multipart.StringPart;
import com.drateno.android.ops.utils.ParamUtils;
import com.drateno.sdk.kit.YLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class AsyncApacheLoader extends AsyncTask<HttpRequestInfo, NetProcessInfo, HttpResultInfo> implements HttpLoader {

	/**
	 * Defaults to true, so no progress objects are made; when false, process publishes stages 0 to
	 * 3 with upload and download sizes.
	 */
	protected boolean mSuppressPublish = true;
	/**
	 * A 10 KB read buffer reused for every read of the response stream; clear sets it to null
	 * after the result is delivered.
	 */
	protected byte[] mBuffer = new byte[BUFFER_SIZE];
	protected boolean mCancelled;
	/**
	 * Set in onPostExecute; terminate reads it so that a finished task is not cancelled.
	 */
	protected boolean mCompleted;
	protected HttpRequestListener mListener;
	protected SSLVerifier mSslVerifier;
	
	private Object mTag;
	
	private static final int BUFFER_SIZE = 10 * 1024;

	public static final int ERROR_NETWORKERROR = 0x00;
	public static final int ERROR_CONNECTIONERROR = 0x01;
	public static final int ERROR_SERVERERROR = 0x02;

	public AsyncApacheLoader(HttpManage httpManage) {
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreConnect();
		}
	}

	@Override
	protected HttpResultInfo doInBackground(HttpRequestInfo... params) {
		HttpResultInfo resultInfo = null;
		if (params != null) {
			// Only the first request is used; any further arguments are ignored.
			HttpRequestInfo info = params[0];
			YLog.i("url: " + info.getUrl() + "\n" + "method: "
					+ (info.isPost() ? "POST" : "GET") + "\n");
			long time = System.currentTimeMillis();
			resultInfo = process(info);
			time = System.currentTimeMillis() - time;
			YLog.i("time: " + time + "ms\n");
		}
		return resultInfo;
	}

	/**
	 * Never throws: any exception becomes a RESPONSECODE_ERROR result, and the client is shut down
	 * in finally either way.
	 */
	protected HttpResultInfo process(HttpRequestInfo info) {
		HttpResultInfo resultInfo = null;
		NetProcessInfo processInfo = null;
		HttpClient httpClient = null;
		try {
			if (!mSuppressPublish) {
				processInfo = new NetProcessInfo();
				processInfo.process = 0;
				publishProgress(processInfo);
			}
			URL url = info.getUrl();
			String requestUrl = url.toString();


			String queryString = buildQueryParams(info);
			if (queryString != null && requestUrl != null) {
				if (requestUrl.contains("?")) {
					requestUrl += "&";

				} else {
					requestUrl += "?";
				}

				requestUrl += queryString;

			}

			HttpRequestBase request = null;
			if (info.isPost()) {
				request = new HttpPost(requestUrl);
			} else {
				request = new HttpGet(requestUrl);
			}
			httpClient = this.getHttpsHttpClient(info);
			
			
			if (!mSuppressPublish) {
				processInfo.process = 1;
			}

			if (info.isPost()) {
				HttpPost httpPost = (HttpPost) request;
				HttpEntity entity = buildHttpEntity(info);
				if (entity != null) {
					if (!mSuppressPublish) {
						processInfo.bytes2Upload = (int) entity
								.getContentLength();
						publishProgress(processInfo);
					}
					httpPost.setEntity(entity);
				}
				// The multipart content type carries the boundary; it is stored in info's headers,
				// which the loop below copies onto the request, so this must run before that loop.
				if (info.isPostFormData()) {
					info.setHeader("Content-Type",
							((MultipartHttpEntity) entity).getContentType()
									.getValue());
				} else if (!info.isZCSXPostData()) {
					request.setHeader("Content-Type", "application/x-www-form-urlencoded");
				}
			}

			HashMap<String, String> headerFields = info.getHeaderFields();
			if (headerFields != null) {
				// Runs after the Content-Type defaults, so a Content-Type in info's headers
				// replaces the form-encoded default.
				Iterator<String> iterator = headerFields.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = headerFields.get(key);
					request.setHeader(key, value);
				}
			}
			if (request != null) {
				if (request.getURI() != null) {
					YLog.i("Net Request=" + request.getURI().toString());
				}
			}

			HttpResponse httpResponse = httpClient.execute(request);
			int responseCode = httpResponse.getStatusLine().getStatusCode();

			YLog.i("response code: " + responseCode );
			publishProgress(processInfo);

			InputStream is = httpResponse.getEntity().getContent();
			if (!mSuppressPublish) {
				processInfo.process = 2;
				// available() only estimates the bytes readable without blocking, not the full
				// body size.
				processInfo.bytes2Download = is.available();
			}

			int len = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads until end of stream, so the whole body is held in memory.
			while ((len = is.read(mBuffer)) != -1) {
				bos.write(mBuffer, 0, len);
				if (!mSuppressPublish) {
					processInfo.downloadBytes = bos.size();
					publishProgress(processInfo);
				}
			}
			is.close();
			byte[] responseData = bos.toByteArray();

			YLog.i("downloaded " + responseData.length + " bytes.");
			bos.close();
			if (!mSuppressPublish) {
				processInfo.process = 3;
				publishProgress(processInfo);
			}
			// RESPONSECODE_OK means the exchange completed; the HTTP status is kept apart, so a
			// 404 still reaches onPostConnect with status 404 and its body.
			resultInfo = new HttpResultInfo(HttpResultInfo.RESPONSECODE_OK);
			resultInfo.setStatusCode(responseCode);
			resultInfo.setData(responseData);
		} catch (Exception ex) {
			YLog.e("connection failed:" + ex.toString());
			if (!mSuppressPublish) {
				processInfo.process = 3;
				publishProgress(processInfo);
			}
			resultInfo = new HttpResultInfo(HttpResultInfo.RESPONSECODE_ERROR);
		} finally {
			// Each request has its own client: this releases its connections, a half-read one too.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return resultInfo;
	}
	
	/**
	 * Builds an HTTP/1.1 client with UTF-8 content charset, plain sockets on port 80 and the
	 * default SSL socket factory on 443, behind a thread-safe connection manager; any exception
	 * falls back to a default DefaultHttpClient.
	 */
	private HttpClient getHttpsHttpClient(HttpRequestInfo info){
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			trustStore.load(null, null);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
			registry.register(new Scheme("https", factory, 443));
			ClientConnectionManager clientConnManager = new ThreadSafeClientConnManager(
					params, registry);
			return new DefaultHttpClient(clientConnManager, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mCancelled = true;
		if (mListener != null) {
			mListener.onCanceled();
		}
	}

	@Override
	protected void onPostExecute(HttpResultInfo result) {
		if (mListener != null) {
			// Transport errors go to onFailed with no data; every completed exchange goes to
			// onPostConnect whatever its status.
			if (result.getResponseCode() != HttpResultInfo.RESPONSECODE_OK) {
				mListener.onFailed();
			} else {
				mListener.onPostConnect(result.getStatusCode(), result.getData());
			}
		}
		mCompleted = true;
		clear();
	}

	@Override
	protected void onProgressUpdate(NetProcessInfo... info) {
		if (mListener != null) {
			mListener.onUpdate(info[0]);
		}
	}

	public void setSSLVerifier(SSLVerifier verifier) {
		mSslVerifier = verifier;
	}

	/**
	 * Returns true only if the running task accepted cancellation; it returns false once the task
	 * has completed or was already cancelled.
	 */
	public boolean terminate() {
		if (!mCompleted && !isCancelled()) {
			return cancel(true);
		}
		return false;
	}

	public void setTag(Object tag) {
		this.mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}
	
	/**
	 * Drops the buffer, listener and verifier after delivery, so later progress or result
	 * callbacks on this instance reach no one.
	 */
	public void clear() {
		mBuffer = null;
		mListener = null;
		mSslVerifier = null;
	}

	@Override
	public void connect(HttpRequestInfo info) {
		execute(info);
	}

	@Override
	public void setListener(HttpRequestListener requestListener) {
		mListener = requestListener;
	}

	/**
	 * Picks the body in order: a raw string entity if one is set; otherwise multipart when form
	 * data is requested, with byte[] values sent as file parts named "f"; otherwise a form-encoded
	 * string. Returns null when there are no post params.
	 */
	@SuppressWarnings("deprecation")
	private HttpEntity buildHttpEntity(HttpRequestInfo info)
			throws UnsupportedEncodingException {
		HttpEntity entity = null;
		if (info.isPostStringEntity()) {
			String params = info.getPostStringEntity();
			YLog.i("http params=" + params);
			entity = new StringEntity(params, "utf-8");
		} else {
			HashMap<String, Object> params = info.getPostParams();
			if (params != null && params.size() > 0) {
				YLog.i("http params=" + ParamUtils.map2QueryString(params));
				if (info.isPostFormData()) {
					// Sized to the map, and each entry fills one slot, so the array has no empty
					// parts.
					Part[] parts = new Part[params.size()];
					Iterator<String> iterator = params.keySet().iterator();
					int pos = 0;
					while (iterator.hasNext()) {
						String key = iterator.next();
						Object value = params.get(key);
						if (value instanceof byte[]) {
							parts[pos++] = new FilePart(key,
									new ByteArrayPartSource("f",
											(byte[]) value));
						} else {
							parts[pos++] = new StringPart(key, value.toString());
						}
					}
					entity = new MultipartHttpEntity(parts);
				} else {
					Iterator<String> iterator = params.keySet().iterator();
					List<NameValuePair> pair = new ArrayList<NameValuePair>();
					while (iterator.hasNext()) {
						String key = iterator.next();
						Object value = params.get(key);
						pair.add(new BasicNameValuePair(key, value.toString()));
					}
					entity = new StringEntity(ParamUtils.list2QueryString(pair), "utf-8");
				}
			}
		}
		return entity;
	}

	private String buildQueryParams(HttpRequestInfo info) {
		return toHttpParam(info.getQueryParams());
	}

	/**
	 * Joins entries as name=value with "&" and no encoding; a null value gives "name=", e.g. {a:1,
	 * b:null} yields "a=1&b=" in HashMap order. A null or empty map returns null, so process
	 * leaves the URL unchanged.
	 */
	private static final String toHttpParam(HashMap<String, String> params) {
		String result = null;
		if (params != null && params.size() > 0) {
			StringBuffer buf = new StringBuffer();
			Iterator<String> iter = params.keySet().iterator();
			while (iter.hasNext()) {
				String name = iter.next();
				Object value = params.get(name);
				if (buf.length() > 0) {
					buf.append('&');
				}
				buf.append(name);
				buf.append('=');
				if (value != null)
					buf.append(value);
			}
			result = buf.toString();
		}
		return result;
	}

}
