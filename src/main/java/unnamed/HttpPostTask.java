/*
 * Sends one form-encoded POST on a background thread and reports the outcome to a Handler. The
 * constructor stores its arguments and starts the thread at once, so run executes with no further
 * call. run posts the body and collects the whole reply. It then writes the reply through
 * ServiceJni to a fixed file, counts traffic when Wi-Fi is off, and sends message 1 on success or
 * 2 on failure.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.uc.news.service.ServiceJni;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

public class HttpPostTask implements Runnable {
    Handler handler;
    Context context;
    String url;
    /**
     * Reference to the Thread being used to offload the HTTP connection
     * from the main UI thread.
     */
    private Thread thread;
    /**
     * A 51,200-byte read chunk reused for every read. The reply accumulates in outputStream, so
     * its size is not limited to this buffer.
     */
    byte[] buffer;
    /**
     * Holds the request body first, then is replaced by a new stream that collects the reply.
     */
    ByteArrayOutputStream outputStream;
    private BufferedInputStream inputStream;

    ApacheHttpConnection request;
    
    final int bufferSize = 51200; 
    /**
     * Body sent by this task.
     */
    String postData;

    public HttpPostTask(Context context, String url, String data, Handler handler) {
        super();
        buffer = new byte[bufferSize];

        Logger.logDebug("UtilHttpClient", "ServiceApache");
		this.context = context;
        this.handler = handler;
        this.url = url;
        this.postData = data;
        Logger.logDebug("UtilHttpClient", this.url);

        // The thread starts last, after every field that run reads has been assigned.
        thread = new Thread(this);
        thread.start();
    }

    private void notifyFailed() {
    	handler.sendEmptyMessage(2);
    }

	/**
	 * Adds both directions to a running byte total in shared preferences: a 3,000-byte reply to a
	 * 200-byte body adds 3,200.
	 */
	private void recordNetFlow(long in, long out) {
		SharedPreferences pref = context.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		long totalData = pref.getLong("ucdesk_net_flow_num", 0);
		prefEditor.putLong("ucdesk_net_flow_num", totalData + in + out);
		prefEditor.commit();
	}

    @Override
    public void run() {
    	try {
			request = new ApacheHttpConnection(url, context);
			request.setRequestMethod("post");
			request.setHeader("Content-Type", "application/x-www-form-urlencoded");
			
	    	outputStream = (ByteArrayOutputStream) request.getOutputStream();
		    	outputStream.write(postData.getBytes());
			outputStream.close();
			outputStream = null;

			// Any status other than 200, including 404 for a malformed URI, leads to message 2.
			int status = HttpStatus.SC_REQUEST_TIMEOUT;
			try {
				status = request.execute();
			} catch (URISyntaxException e) {
				status = HttpStatus.SC_NOT_FOUND;
				Log.e("UtilHttpClient", "URISyntaxException");
				e.printStackTrace();
			}

			if (status == HttpStatus.SC_OK) {
				Logger.logDebug("UtilHttpClient", "HttpStatus.SC_OK");
				inputStream = request.getInputStream();
				outputStream = new ByteArrayOutputStream();
				int readLength;
				while ((readLength = inputStream.read(buffer, 0, buffer.length)) != -1) {
		   			Logger.logDebug("UtilHttpClient", "HttpStatus read data readLength:" + readLength);
					outputStream.write(buffer, 0, readLength);
				}
		   		byte[] data = outputStream.toByteArray();
				outputStream.close();
				outputStream = null;
				inputStream.close();
				inputStream = null;
				Logger.logDebug("UtilHttpClient", "data:" + buffer.toString());

				// run the desired functionality within the Handler
				Bundle messageBundle = new Bundle();
				Message msgToSend = new Message();
				// The reply reaches the handler only through this file; message 1 carries no data.
				ServiceJni.writeFile(data, "/data/data/com.uc.news/postdata");

				// Traffic is counted only when Wi-Fi is not connected, using the body's encoded
				// length in bytes.
				if(!UtilResources.isWifiConnected(context)) {
					recordNetFlow(data.length, postData.getBytes().length);
				}
				msgToSend.what = 1;
				handler.sendMessage(msgToSend);
			} else {
				notifyFailed();
			}
			request.close();
		} catch (ClientProtocolException e) {
            // On an exception the stream fields are dropped and failure message 2 is sent.
            outputStream = null;
            inputStream = null;
    		notifyFailed();
			Logger.logDebug("UtilHttpClient", "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
            outputStream = null;
            inputStream = null;
    		notifyFailed();
			Logger.logDebug("UtilHttpClient", "IOException");
			e.printStackTrace();
		}
    }
}
