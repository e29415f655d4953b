/*
 * Fetches a URL with ApacheHttpConnection and streams the response body into a local file.
 * download runs the GET and, on status 200, hands the entity to downloadToFile. downloadToFile
 * copies the content in 8 KB chunks and posts a percentage to the progress handler after each
 * chunk. Results are reported as Message.what codes on handlerForError: 3 with the file path on
 * success, 1, 2, 4, 5, 6 or 7 on failure or cancellation.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.uc.news.view.NotificationProgress;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

public class FileDownloader {

	/**
	 * Supplies both the progress handler and the isFinished check polled before each chunk is
	 * written.
	 */
	private NotificationProgress listener = null;

	public FileDownloader(NotificationProgress listener) {
		this.listener = listener;
	}

	/**
	 * Returns true only when nothing failed, nothing was cancelled, and the bytes written reach
	 * the entity's content length.
	 */
	private boolean downloadToFile(String downloadFile, HttpEntity he,
			Handler handlerForPro, Handler handlerForError) {
		File file = new File(downloadFile);
		long length = he.getContentLength();
		boolean result = true;
		// 判断文件的存储状态
		String sdDir = file.getParent();
		File fileDir = new File(sdDir);
		try {
			// A SecurityException here is reported as 5, but the method still goes on and tries to
			// create the file.
			if (!fileDir.isDirectory()) {
				fileDir.mkdirs();
			}
		} catch (SecurityException se) {
			// FILE_CREATE_ERROR
			handlerForError.sendEmptyMessage(5);
		}

		try {
			// createNewFile returns false without throwing when the file already exists, and the
			// stream opened below then truncates it.
			file.createNewFile();
		} catch (IOException e) {
			// FILE_CREATE_ERROR
			handlerForError.sendEmptyMessage(5);
			Logger.logDebug("UtilDownload", "FILE_CREATE_ERROR");
			return false;
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e1) {
			// FILE_CREATE_ERROR
			handlerForError.sendEmptyMessage(5);
			Logger.logDebug("UtilDownload", "FILE_CREATE_ERROR FileNotFoundException");
			return false;
		}

		// The first chunk is read before the loop so that an empty body skips straight to the
		// count > 0 check with zero bytes written.
		byte[] dataTemp = new byte[8 * 1024];
		int count = 0;
		InputStream is = null;
		int returnFileLength = 0;
		try {
			is = he.getContent();
		} catch (IllegalStateException e1) {
			handlerForError.sendEmptyMessage(1);
			Logger.logDebug("UtilDownload", "NETWORK_ERROR IllegalStateException");
			return false;
		} catch (IOException e1) {
			handlerForError.sendEmptyMessage(1);
			Logger.logDebug("UtilDownload", "NETWORK_ERROR IOException");
			return false;
		}
		try {
			count = is.read(dataTemp);
			// The loop below writes and counts this first chunk, so cur_len starts at 0. When the
			// stream is empty, read() returns -1 and nothing is written.
			if (count < 0) {
				count = 0;
			}
		} catch (IOException e1) {
			handlerForError.sendEmptyMessage(1);
			Logger.logDebug("UtilDownload", "NETWORK_ERROR IOException count = is.read(dataTemp);");
			return false;
		}
		int cur_len = returnFileLength;
		do {
			// isFinished returning false is treated as a cancel: code 4 is sent, both streams are
			// closed, and false is returned.
			if (!listener.isFinished()) {
				result = false;
				handlerForError.sendEmptyMessage(4);
				Logger.logDebug("UtilDownload", "DOWNLOAD_CANCEL");
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return result;
			}
			try {
				bos.write(dataTemp, 0, count);
				cur_len += count;
			} catch (IOException e) {
				result = false;
				// FILE_WRITE_ERROR
				handlerForError.sendEmptyMessage(6);
				Logger.logDebug("UtilDownload", "FILE_WRITE_ERROR bos.write(dataTemp, 0, count);");
				break;
			}
			try {
				bos.flush();
			} catch (IOException e) {
				result = false;
				// FILE_WRITE_ERROR
				handlerForError.sendEmptyMessage(6);
				Logger.logDebug("UtilDownload", "FILE_WRITE_ERROR bos.flush();");
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			// With length 20480 and 8192 bytes written, this gives (int)(0.4 * 100) = 40. When the
			// server sends no length, getContentLength is -1 and the values go negative.
			int tmp = (int) ((float) cur_len / (float) length * 100);
			Logger.logDebug("UtilDownload", "percent:" + tmp);
			handlerForPro.sendEmptyMessage(tmp);
			dataTemp = new byte[8 * 1024];
			try {
				count = is.read(dataTemp);
			} catch (IOException e) {
				result = false;
				// NETWORK_ERROR
				handlerForError.sendEmptyMessage(1);
				Logger.logDebug("UtilDownload", "NETWORK_ERROR count = is.read(dataTemp);");
				break;
			}

		} while (count > 0);
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			is.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The length check fails on a short body, for example 15000 of 20480 bytes.
		return result && cur_len >= length;
	}

	/**
	 * Runs synchronously on the calling thread and reports only through the handlers; it returns
	 * nothing.
	 */
	public void download(Context context, String destnationPath,
			String downloadUrl, Handler handlerForError) {
		ApacheHttpConnection conn = new ApacheHttpConnection(downloadUrl,context);
		conn.setRequestMethod("get");
		int operationStatus = 0;
		try {
			operationStatus = conn.execute();
		} catch (IOException e) {
			// NETWORK_INVALID
			handlerForError.sendEmptyMessage(7);
			Logger.logDebug("UtilDownload", "NETWORK_INVALID"+e.toString());
			return;
		} catch (URISyntaxException e) {
			// URL_INVALID
			handlerForError.sendEmptyMessage(2);
			Logger.logDebug("UtilDownload", "URL_INVALID");
			return;
		} catch(IllegalArgumentException e){
			// This branch does not return, so operationStatus stays 0 and the else branch below
			// also sends 1.
			Logger.logDebug("UtilDownload", "URL_INVALID"+"httpClientRequestUtil"+e.toString());
			handlerForError.sendEmptyMessage(2);
		}
		// Any status other than 200 is reported as 1, including a 3xx code left after six
		// redirects and -1 from an unsent request.
		if (HttpStatus.SC_OK == operationStatus) {
			HttpEntity hettp = conn.getEntity();

			boolean result = downloadToFile(destnationPath, hettp, listener
					.getHandler(), handlerForError);

			if (result) {
				// DOWNLOAD_SUCCESS
				Message msg = new Message();
				msg.what = 3;
				msg.obj = destnationPath;
				handlerForError.sendMessage(msg);
			}
		} else {
			handlerForError.sendEmptyMessage(1);
			Logger.logDebug("UtilDownload", "NETWORK_ERROR HttpStatus is not 200");
		}
		// Close errors are ignored, because the outcome has already been reported through the
		// handlers.
		try {
			conn.close();
		} catch (IOException e) {
		}
	}

}
