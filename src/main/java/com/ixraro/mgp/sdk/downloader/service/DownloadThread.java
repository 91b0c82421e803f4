/*
 * Downloads one byte range of a URL into a local file, resuming from the progress stored in its
 * DownloadThreadInfo. run makes up to three attempts. Each attempt opens a ranged GET, writes the
 * stream at startPos + compeleteSize with RandomAccessFile, and saves compeleteSize through DBDao
 * after every buffer. Another thread can call setDownloadState(3) to pause, and the loop checks
 * for it before each read. When its range is full, the thread locks the DBDao instance; if every
 * range recorded for the URL is written, it strips the unfinished suffix from the file name and
 * reports success.
 */
package com.ixraro.mgp.sdk.downloader.service;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInnerListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载器->线程处理
 */
public class DownloadThread extends Thread {
	
	/**
	 * Set true once this thread's range is fully written and a listener is present; cleared again
	 * when the rename fails or retries run out.
	 */
	private boolean mIsComepleted = false;
	
	/**
	 * Bytes of the range already written; starts from the stored progress so a resumed thread
	 * continues where it stopped.
	 */
	private int compeleteSize = 0;
	private String path;			//下载路径
	private File localfile;
	private int mThreadId;			//线程ID
	/**
	 * startPos and endPos are inclusive offsets in the file, so a range of 0..999 means 1000 bytes
	 * to write.
	 */
	private int startPos;			//开始点
	private int endPos;				//结束点
	private Context mContext;
	private static final int BUFFER_SIZE = 4096;
	private DBDao mDao;
	private DownloadInnerListener mInnerListener;
	private DownloadAppInfo mAppInfo;
	
	/**
	 * Read and written only through the synchronized accessors, so a pause set from another thread
	 * is seen by run; the value 3 stops the download.
	 */
	private int mDownloadState = 0;
	
	public DownloadThread(Context context, DownloadThreadInfo threadInfo,DownloadAppInfo appInfo,
			File file,DBDao dao,DownloadInnerListener listener) {
		path = threadInfo.getUrl();
		mContext = context;
		localfile = file;
		mInnerListener = listener;
		mThreadId = threadInfo.getThreadId();
		startPos = threadInfo.getStartPos();
		endPos = threadInfo.getEndPos();
		compeleteSize = threadInfo.getCompeleteSize();
		mDao = dao;
		mAppInfo = appInfo;
	}
	
	public boolean isIsComepleted() {
		return mIsComepleted;
	}
	
	public synchronized void setDownloadState(int state){
		this.mDownloadState = state;
	}
	
	public synchronized int getDownloadState(){
		return mDownloadState;
	}
	
	/**
	 * Counts attempts; a finished or paused range also ends the loop, by setting this to the
	 * maximum or by returning.
	 */
	private int reTrySum = 0;
	private final int MAX_RETRY_SUM = 3;
	/**
	 * Set once a response code has been accepted; decides whether exhausted retries are reported
	 * as paused or as failed.
	 */
	private boolean isThreadDownloaded = false;
	@Override
	public void run() {
		
		while (reTrySum < MAX_RETRY_SUM) {
			reTrySum++;
			
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			BufferedInputStream bis = null;
			try {
				//指定URL
				URL url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				conn.setRequestMethod("GET");
				// Requests only the missing bytes: with startPos 1000, compeleteSize 200 and
				// endPos 1999 the header is bytes=1200-1999.
				conn.setRequestProperty("Range",
						"bytes=" + (startPos + compeleteSize) + "-"
								+ endPos);
				
				int code = conn.getResponseCode();
				// 206 is always accepted, but a plain 200 only when the request starts at byte 0,
				// since then the whole body lines up with this thread's offset. Any other code
				// throws, which leads to a retry.
				if (code != HttpURLConnection.HTTP_PARTIAL
						&& !(code == HttpURLConnection.HTTP_OK && startPos + compeleteSize == 0)) {
					throw new IOException("unexpected response code: " + code);
				}
				
				isThreadDownloaded = true;
				
				System.out.println("responseCode:" + code);
				
				//获取返回的输入流
				bis = new BufferedInputStream(conn.getInputStream());
				//往本地文件写数据  RandomAccessFile以随机的方式去写，而不是向普通IO那样以流的方式
				raf = new RandomAccessFile(localfile, "rwd");
				//从指定位置写入
				raf.seek(startPos + compeleteSize);
				byte[] buf = new byte[BUFFER_SIZE];
				int len = 0;
				// Start is reported only for a fresh range, not when resuming with saved progress.
				if (compeleteSize == 0 && null != mInnerListener) {
					if (null != mInnerListener) {
						DownloadLog.d("DownloadThread->线程: " + mThreadId + " #下载开始#");
						mInnerListener.onDownloadStart(mAppInfo);
					}
				}

				// Stops once start plus written bytes passes endPos (the last byte of the range),
				// or when read returns -1.
				while (startPos + compeleteSize <= endPos) {
					// Checked before each read; on pause the progress is saved and run returns,
					// which also leaves the retry loop while the finally block still runs.
					if (getDownloadState() == 3) {
						// 下载暂停
						if(bis != null){ bis.close(); }
						if(raf != null){ raf.close(); }
						DownloadLog.d("DownloadThread->线程: " + mThreadId + " #下载暂停#");
						if (null != mInnerListener) {
							mInnerListener.onDownloadPaused(mAppInfo);
							//保存线程的最新下载进度到数据库
							mDao.updateDownloadThreadInfo(mThreadId,compeleteSize,path);
						}
						
						return;
					}
					// Progress goes to the database after each write, so a restart resumes from
					// the last written buffer.
					if ((len = bis.read(buf, 0, BUFFER_SIZE)) != -1) {
						raf.write(buf, 0, len);
						compeleteSize += len;
						if (null != mInnerListener) {
							mInnerListener.onDownloading(mAppInfo, compeleteSize);
						}
						
						DownloadLog.d("DownloadThread->线程: " + mThreadId + " #下载中...#");
						//保存线程的最新下载进度到数据库
						mDao.updateDownloadThreadInfo(mThreadId,compeleteSize,path);
					} else {
						break;
					}
				}
				// A stream that ends early counts as an error, so the next attempt asks for the
				// range from the new offset.
				if (startPos + compeleteSize <= endPos) {
					throw new IOException("stream ended before range was complete");
				}
				// Reached once the whole range is written. Completion is recorded and reported
				// only when a listener is set. The threads share one file, so only the one that
				// finds every range of the URL written renames it and reports success.
				if (null != mInnerListener) {
					mIsComepleted = true;
					DownloadLog.d("DownloadThread->线程：" + mThreadId + "#下载成功！#");
					// Holding the mDao lock makes the check and the rename one step for threads
					// sharing this DBDao. After a rename the records are deleted, so a thread
					// checking later finds an empty list and does nothing.
					synchronized (mDao) {
						if (isAllRangesCompleted()) {
							boolean isCompelete = renameFile();
							if (isCompelete) {
								mInnerListener.onDownloadSuccess(mAppInfo);
							} else {
								mIsComepleted = false;
								mInnerListener.onDownloadFailed(mAppInfo, "rename failed");
							}
						}
					}
				}
				//下载结束，不再重试
				reTrySum = MAX_RETRY_SUM;
				
			} catch (Exception e) {
				if (reTrySum < MAX_RETRY_SUM) {
					DownloadLog.e("DownloadThread->线程：" + mThreadId + " #下载异常，重新连接#，原因："+e.getMessage());
				} else {
					// 当前线程没有完成时,不再重试,暂停下载,或者下载失败
					if (null != mInnerListener) {
						// If any attempt got an accepted response, the partial data is kept and
						// the download is reported as paused; otherwise it is reported as failed.
						if (isThreadDownloaded) {
							DownloadLog.e("DownloadThread->线程：" + mThreadId + " #下载暂停#，原因："+e.getMessage());
							mInnerListener.onDownloadPaused(mAppInfo);
						} else {
							DownloadLog.e("DownloadThread->线程：" + mThreadId + " #下载失败#，原因："+e.getMessage());
							mInnerListener.onDownloadFailed(mAppInfo, e.getMessage());
						}
						mIsComepleted = false;
					}
					//保存线程的最新下载进度到数据库
					mDao.updateDownloadThreadInfo(mThreadId,compeleteSize,path);
					e.printStackTrace();
				}
			} finally {
				try {
					// Runs on every exit, including the pause return and success, saving progress
					// once more before the streams and connection are closed.
					mDao.updateDownloadThreadInfo(mThreadId,compeleteSize,path);
					
					if(bis != null){ bis.close(); }
					if(raf != null){ raf.close(); }
					if(conn != null){ conn.disconnect(); }
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 该URL各线程的区间是否都已写完；记录已被删除（另一线程已重命名）时为false
	 */
	private boolean isAllRangesCompleted() {
		List<DownloadThreadInfo> infos = mDao.getDownloadThreadInfos(path);
		for (DownloadThreadInfo info : infos) {
			// A range counts as done once start plus written bytes passes endPos; for a range of
			// 0..999 that needs compeleteSize 1000.
			if (info.getStartPos() + info.getCompeleteSize() <= info.getEndPos()) {
				return false;
			}
		}
		// An empty list means the records were already deleted by the thread that renamed the
		// file.
		return !infos.isEmpty();
	}
	
	/**
	 * 检查下载下来的文件是否有temp后缀，如果有，则去掉它
	 * 
	 * @return
	 */
	private boolean renameFile() {
		// Strips UNFINISHED_SUFFIX and deletes this URL's thread records. Returns false if
		// renameTo fails.
		String filePath = localfile.getAbsolutePath();
		
		// Without the suffix the file keeps its name, its records stay in the database and the
		// method still returns true.
		if(filePath.endsWith(DownloadConstants.UNFINISHED_SUFFIX)){
			String srcFilePath = filePath.substring(0, filePath.length() - DownloadConstants.UNFINISHED_SUFFIX.length());
			File newLocalfile = new File(srcFilePath);
			if (!localfile.renameTo(newLocalfile)) {
				return false;
			}
			DownloadLog.d("DownloadThread->下载完成，把xx.temp文件重命名去掉后缀");
			
			//删除下载表中的记录
			mDao.delDownloadThreadInfoByUrl(path);
		}
		
		return true;
	}
}
