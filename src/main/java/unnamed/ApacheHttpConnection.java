/*
 * Downloads a URL with Apache HttpClient through one request object. The caller sets a method with
 * setRequestMethod, may queue headers with setHeader, may write a body into getOutputStream, and
 * then calls execute. execute builds the request from the stored url and sends it. On a 301, 302,
 * 303 or 307 response it reads the Location header, rebuilds the request and sends it again. The
 * last response stays in a field for getEntity and getInputStream until close shuts down the
 * client's connection manager and drops the request, body, headers and streams.
 */
package unnamed;

import android.content.Context;
import android.net.Proxy;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpConnection;
import org.apache.http.HttpConnectionMetrics;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class ApacheHttpConnection implements HttpConnection {

	private DefaultHttpClient client;
	private HttpRequestBase request;
	private String url;
	private HttpResponse response;
	private BufferedInputStream inputStream;
	private Header[] responseHeaders;
	/**
	 * Headers set before a request exists are queued here and copied onto the request once by
	 * executeRequest; a repeated name keeps only its last value.
	 */
	private Hashtable pendingHeaders;
	/**
	 * The request body is held in memory and sent in one piece as a ByteArrayEntity.
	 */
	private ByteArrayOutputStream requestBody;
	private String method;
	/**
	 * Static, so every instance shares the context most recently passed to a constructor; the
	 * proxy lookup in executeRequest reads it.
	 */
	private static Context appContext;
	private final String methodGet = "get";
	private final String methodPost = "post";
	
	HttpRequestRetryHandler retryHandler = new RequestRetryHandler(this);

	/**
	 * Both connect and read timeouts are 60000 ms. The client's own redirect handling is off so
	 * that execute sees every 3xx response and follows it itself.
	 */
	public ApacheHttpConnection(String url,Context context) {
		Logger.logDebug("UtilApache","ApacheHttp url:"+url);
		appContext = context;
		client = new DefaultHttpClient();
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		Logger.logDebug("UtilApache","getSoTimeout:"+HttpConnectionParams.getSoTimeout(params));
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, false);
		client.setParams(params);
		this.url = url;
	}

	public void setRequestMethod(String method){
		Logger.logDebug("UtilApache","setRequestMethod");
		this.method = method;
	}
	/**
	 * Once a request exists the header goes onto it directly, replacing any header of the same
	 * name; before that it is queued.
	 */
	public void setHeader(String name, String value) {
		if (null != request) {
			request.setHeader(name, value);
		} else {
			if (null == pendingHeaders) {
				pendingHeaders = new Hashtable();
			}
			pendingHeaders.put(name, value);
		}
	}
	
	/**
	 * setRequestMethod must have been called first, because method is dereferenced here without a
	 * null check.
	 */
	public void createRequest() throws URISyntaxException, UnsupportedEncodingException {
		Logger.logDebug("UtilApache","createRequestUriAndMethod");
		URI uri = null;
		URI checkuri;
		try {
			checkuri = new URI(this.url);
            uri = checkuri;  
        } catch (URISyntaxException e) {  
            URI checkuri1;
			// A url that fails to parse is URL-encoded as a whole with ISO-8859-1 and parsed
			// again; a second failure propagates to the caller.
			checkuri1 = new URI(
			                URLEncoder.encode(this.url, HTTP.ISO_8859_1));  
			uri = checkuri1;  
        }  		
		
		// A method other than get or post leaves request unchanged, so executeRequest then finds
		// no request and returns -1.
		if (method.equalsIgnoreCase(methodGet)) {
			Logger.logDebug("UtilApache","createRequestUriAndMethod get");
			request = new HttpGet(uri);
		} else if (method.equalsIgnoreCase(methodPost)) {
			Logger.logDebug("UtilApache","createRequestUriAndMethod post");
			request = new HttpPost(uri);
		}
	}
	
	/**
	 * Takes the first Location header of the last response as the new url. It then clears the old
	 * request and response so that the next executeRequest sends again instead of returning the
	 * cached status.
	 */
	private void followRedirect() throws IOException, URISyntaxException {

			for (int ii = 0; ii < responseHeaders.length; ii++) {
				if (responseHeaders[ii].getName().equals("Location")) {
					String location = responseHeaders[ii].getValue();
					try {
						location = request.getURI().resolve(new URI(location)).toString();
					} catch (URISyntaxException e) {
						// keep the raw value; createRequest() handles it as before
					}
					this.url = location;
					break;
				}
			}
		// releaseResources also discards any queued headers and the request body, so the
		// redirected request is sent without them.
		releaseResources();
		createRequest();
	}
	
	/**
	 * Aborts the request, consumes the response content and closes the buffered body and input
	 * stream, nulling each field so that it is rebuilt on the next round.
	 */
	private void releaseResources() throws IOException {
		if (null != this.request) {
			this.request.abort();
			this.request = null;
		}
		if (this.response != null) {
			this.response.getEntity().consumeContent();
			response = null;
		}
		if (this.pendingHeaders != null) {
			this.pendingHeaders.clear();
			this.pendingHeaders = null;
		}
		if (this.requestBody != null) {
			this.requestBody.close();
			this.requestBody = null;
		}
		if (this.inputStream != null) {
			this.inputStream.close();
			this.inputStream = null;
		}
	}

	/**
	 * Returns the final HTTP status, or -1 when the request could not be sent.
	 */
	public int execute() throws IOException, URISyntaxException {
		int operationStatus = 0;
		boolean isFinished = false;
		int count = 0;
		createRequest();
		do{
			operationStatus = executeRequest();
			switch(operationStatus){
			case HttpStatus.SC_OK:{
				Logger.logDebug("UtilApache","HttpStatus.SC_OK");
				isFinished=true;
				break;
			}
			case HttpStatus.SC_MOVED_PERMANENTLY:
			case HttpStatus.SC_MOVED_TEMPORARILY:
			case HttpStatus.SC_SEE_OTHER:
			case HttpStatus.SC_TEMPORARY_REDIRECT:{
				Logger.logDebug("UtilApache","status"+operationStatus);
				Logger.logDebug("UtilApache","HttpStatus.SC_MOVED_TEMPORARILY");
				followRedirect();
				// count starts at 0 and is tested before it is incremented, so six redirect
				// responses are followed. The sixth stops the loop and returns its 3xx code, with
				// a rebuilt request that is never sent.
				if(count==5){
					isFinished=true;
				}
				count++;
				break;
			}
			default:{
				Logger.logDebug("UtilApache","default");				
				isFinished=true;
				break;
			}
		}
		}
		while(!isFinished);
		return operationStatus;
	}
	
	/**
	 * Returns the cached status when a response is already held. Otherwise it applies queued
	 * headers and any body, picks a proxy and target host, sends the request, and stores the
	 * response and its headers for later calls.
	 */
	private int executeRequest() throws IOException {
		Logger.logDebug("UtilApache","requestHttpData");
		int responseCode = -1;
		if (null != this.response) {
			Logger.logDebug("UtilApache","null != sResponse");
			responseCode = this.response.getStatusLine().getStatusCode();
		}

		else if (null != this.request && null != client) {

			if (null != this.pendingHeaders && this.pendingHeaders.size() > 0) {
				Logger.logDebug("UtilApache",
						"null != sHeadTable && sHeadTable.size() > 0");
				Hashtable headTable = this.pendingHeaders;
				Enumeration headEnum = headTable.keys();
				String name = null;
				while (headEnum.hasMoreElements()) {
					name = (String) headEnum.nextElement();
					request.setHeader(name, (String) headTable.get(name));
				}
				// Clearing the queue means the headers are copied onto one request only.
				this.pendingHeaders = null;
			}

			// Set entity of request if we have it; this happens for the POST method.
			if (null != this.requestBody) {
				// The cast means a body may only be written for a post request.
				Logger.logDebug("UtilApache", "null != sBaos:"
						+ this.requestBody.size());
				((HttpPost) request).setEntity(new ByteArrayEntity(
						this.requestBody.toByteArray()));
			}
			long beginTime = System.currentTimeMillis();

			String scheme = request.getURI().getScheme();
			String host = request.getURI().getHost();
			int port = request.getURI().getPort();

			// A URI without an explicit port reports -1; https is given 443, and other schemes
			// keep -1.
			if (port < 0 && "https".equals(scheme)) {
				port = 443;
			}

			Logger.logDebug("UtilApache",
					"Going to handle: " + scheme + "://" + host + ":"
							+ port + ", the request is:" + request.toString());

			// wap
			if (PhoneStatusUtil.isWapConnection(appContext, Proxy
					.getDefaultHost())) {
				Logger.logDebug("UtilApache", "wap");
				// The proxy is written into the client's params, so it stays in effect for later
				// requests made by this client.
				String proxyHost = Proxy.getHost(appContext);
				int proxyPort = Proxy.getPort(appContext);
				Logger.logDebug("UtilApache", "proxyhost:"+proxyHost+"proxyport:"+ proxyPort);
				HttpHost proxy = null;
				if (proxyHost != null) {
					proxy = new HttpHost(proxyHost, proxyPort, scheme);	
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,	proxy);
				}
			}

			// A URI with no host, such as a relative path, is not sent and yields -1.
			if (null != host) {
				Logger.logDebug("UtilApache","ok host:" + host + "port:" + port);
				HttpHost target = new HttpHost(host, port, scheme);
				this.response = this.client.execute(target, this.request);
				Logger.logDebug(
						"UtilApache", 
						"send request consume time: "
								+ (System.currentTimeMillis() - beginTime)+"url : "+this.url);
				if (null == this.response) {
					Logger.logDebug("UtilApache","getResponseCode - sResponse is null");
					responseCode = -1;
				} else {

					if (null != response.getEntity()) {
					Log.e("ContentLength",
							"ContentLength:"
									+ response.getEntity()
											.getContentLength());
					}
					// Kept so that followRedirect can search these headers for Location.
					responseHeaders = response.getAllHeaders();
					responseCode = response.getStatusLine().getStatusCode();
				}
			} else {
				Logger.logDebug("UtilApache","error host:" + host + "port:" + port);
				responseCode = -1;
			}

		} else {
			Logger.logDebug("UtilApache","getResponseCode - sHttpReq or sHttpClient is null");
			responseCode = -1;
		}
		return responseCode;
	}
	/**
	 * Wraps the response content once and returns the same stream on later calls; it returns null
	 * before any response exists.
	 */
	public BufferedInputStream getInputStream() throws IOException {
		if(inputStream == null){
			if(null != this.response){
				inputStream = new BufferedInputStream(this.response.getEntity().getContent());
			}
		}
		return inputStream;	
	}
	
	public void shutdown() {
	}

	public HttpEntity getEntity() {
		return this.response.getEntity();
	}

	public HttpConnectionMetrics getMetrics() {
		return null;
	}

	public boolean isOpen() {
		return false;
	}

	public boolean isStale() {
		return false;
	}

	/**
	 * After this the client is null, so any later executeRequest returns -1 without sending.
	 */
	public void close() throws IOException {
		Logger.logDebug("UtilApache","close");
		
		if (this.response != null) {
			this.response.getEntity().consumeContent();
			response = null;
		}
		
		if (this.client != null) {
			this.client.getConnectionManager().shutdown();
			this.client = null;
		}
		if (null != this.request) {
			this.request.abort();
			this.request = null;
		}

		if (this.pendingHeaders != null) {
			this.pendingHeaders.clear();
			this.pendingHeaders = null;
		}
		if (this.requestBody != null) {
			this.requestBody.close();
			this.requestBody = null;
		}
		if (this.inputStream != null) {
			this.inputStream.close();
			this.inputStream = null;
		}
	}
	
	/**
	 * Returns the same buffer on every call; the bytes written to it become the post body at
	 * execute time.
	 */
	public OutputStream getOutputStream(){
		if(requestBody == null){
			requestBody = new ByteArrayOutputStream();
		}
		return requestBody;
	}

	public void setSocketTimeout(int timeoutInMilliseconds) {
	}

	public int getSocketTimeout() {
		return 0;
	}

}
