package com.yx.gamesdk.utils.download;

import android.widget.Toast;

import com.yx.gamesdk.net.status.BaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a local file, resuming after any bytes already present, and reports progress
 * and outcome through DownLoadFileCallBack.
 */
public class DownLoadFileUtils {
	
	private HttpURLConnection mConn;
	private int mFileLength;
	private DownLoadFileCallBack mCallBack;
	
	
	public static interface DownLoadFileCallBack{
		public void downLoadSuccess();
		public void downLoadFail();
		public void downLoading(int fileLength, int currentProgress);
		public void downLoadCancel();
	};
	
	/**
	 * The callback is stored in a field so that stopDownLoad can report cancellation to the same
	 * listener.
	 */
	public void startDownload(String downLoadUrl, File downLoadFile, DownLoadFileCallBack call) {
		
		mCallBack = call;
		
		OutputStream os = null;
		InputStream is = null;

		try {
			URL url = new URL(downLoadUrl);
			mConn = (HttpURLConnection) url.openConnection();
			mConn.setRequestMethod("GET");
			byte[] buffer = new byte[1024];
			int len;
			int mCurrPro = 0;
			// An existing file is treated as a partial download: the request asks for the bytes
			// from the file's current length to the end.
			if(!downLoadFile.exists()){
				downLoadFile.createNewFile();
			}else{
				// resume from the length of the partially downloaded file
				mCurrPro = (int) downLoadFile.length();
				url = new URL(downLoadUrl);
				mConn = (HttpURLConnection) url.openConnection();
				mConn.setRequestMethod("GET");
				mConn.setRequestProperty("Range", "bytes=" + mCurrPro + "-");
				// the whole file is already here from a download of known length
				if(mFileLength > 0 && mCurrPro == mFileLength){
					mCallBack.downLoadSuccess();
					return;
				}
			}
			int mResCode = mConn.getResponseCode();
			// 200 is a full response and 206 is a partial range response; any other code is
			// reported as a failure and a toast is shown.
			if(mResCode == 200 || mResCode == 206){
				// A 200 answer is the whole file, which replaces the bytes on disk.
				if(mResCode == 200){
					mCurrPro = 0;
				}
				mFileLength = mCurrPro + mConn.getContentLength();
				is = mConn.getInputStream();
				// On a 206 answer append mode keeps the bytes already on disk, so resumed data
				// continues after them.
				os = new FileOutputStream(downLoadFile, mResCode == 206);
				// Only -1 ends the loop; a read of 0 bytes just reads again. The progress count
				// includes bytes from any earlier run.
				while (true) {
					len = is.read(buffer);
					if(len > 0){
						os.write(buffer, 0, len);
						mCurrPro += len;
						mCallBack.downLoading(mFileLength, mCurrPro);
					}
					if (len == -1) {
						break;
					}
				}
				mCallBack.downLoadSuccess();
			}else{
				mCallBack.downLoadFail();
				Toast.makeText(BaseInfo.gContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCallBack.downLoadFail();
		} finally {
			if (mConn != null) {
				mConn = null;
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * disconnect makes a blocked read fail, so startDownload reports downLoadFail as well as this
	 * downLoadCancel.
	 */
	public void stopDownLoad(){
		if(mConn != null){
			mConn.disconnect();
		}
		if(mCallBack != null){
			mCallBack.downLoadCancel();
		}
	}
}
