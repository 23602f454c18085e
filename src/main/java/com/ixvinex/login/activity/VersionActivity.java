/*
 * Downloads an update package from the url in the launching intent and then installs it. onCreate
 * reads the "url" and "info" extras, shows the release notes and starts downloadAPK. downloadAPK
 * streams the file on a background thread into the app's external Downloads directory and posts
 * progress and outcome codes to a main-thread Handler. The handler updates the percentage text and
 * the bar, shows a toast on failure, and on completion calls install. install opens the saved file
 * with the system package installer.
 */
package com.ixvinex.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinex.HhjApplication;
import com.ixvinex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionActivity extends AppCompatActivity {
	private ProgressBar progressBar;
	/**
	 * The download thread writes this percentage, 0 to 100, and the handler reads it on the main
	 * thread.
	 */
	private int progress;
	/**
	 * The download loop checks this after each chunk is written; true ends the download early.
	 */
	private boolean interceptFlag = false;
	TextView textView;
	private final int DOWN_UPDATE = 1; // 更新进度
	private final int DOWN_OVER = 2; // 下载完成
	private final int DOWNLOAD_FAILED = 3; // 下载失败！
	public String downloadUrl;
	private TextView info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so this screen needs both
		// "url" and "info" supplied.
		downloadUrl = extras.getString("url");
		progressBar = (ProgressBar) findViewById(R.id.version_pb);
		textView = (TextView) findViewById(R.id.textView1);
		info = (TextView) findViewById(R.id.info);
		info.setText("更新详情:"  + "\n" + extras.getString("info"));
		downloadAPK();
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage can touch views on behalf of the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE:
					textView.setText(progress + "%");
					progressBar.setProgress(progress);
					break;
				case DOWN_OVER:
					install();//安装
					break;
				case DOWNLOAD_FAILED:
					Toast.makeText(VersionActivity.this, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

	public void downloadAPK() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setConnectTimeout(20 * 1000);//设置超时时间
					conn.setReadTimeout(20 * 1000);
					conn.setRequestMethod("GET");
					conn.connect();
					// getContentLength gives -1 when the server sends no length; the percentage
					// then stays at 0.
					int length = conn.getContentLength();// 文件总字节
					InputStream ins = conn.getInputStream();
					// install looks for the file at this same path and name, so the two must
					// match.
					File apkFile = new File(HhjApplication.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"apk");
					FileOutputStream outS = new FileOutputStream(apkFile);
					byte[] buffer = new byte[1024];
					int count = 0;// 记录下载的总字节
					while (true) {
						int numread = ins.read(buffer);
						// read returns -1 at end of stream; Math.max keeps that from lowering the
						// total.
						count += Math.max(numread, 0);
						// 下载百分比用于显示
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						handler.sendEmptyMessage(DOWN_UPDATE);
						// A read of 0 or less is treated as the end and sends the completion
						// message.
						if (numread <= 0) {
							handler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						outS.write(buffer, 0, numread);
						if(interceptFlag){
							break;
						}
					}
					outS.close();
					ins.close();
				} catch (Exception e) {
					// Any failure in connecting, reading or writing ends up here and shows the
					// network toast.
					handler.sendEmptyMessage(DOWNLOAD_FAILED);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 下载完成进行安装
	 */
	public static void install() {
		try {
			File apkFile = new File(HhjApplication.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"apk");
			// If there is no downloaded file, install returns silently.
			if (!apkFile.exists()) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//解决7.0以上安装问题
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri contentUri = FileProvider.getUriForFile(HhjApplication.context, "com.ixvinex.provider", apkFile);
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			}else{
				// NEW_TASK is required because the activity is started from the application
				// context, not from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + apkFile), "application/vnd.android.package-archive");
			}
			HhjApplication.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(HhjApplication.context, "安装失败", Toast.LENGTH_LONG).show();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();

		// Prints the download url each time the screen starts.
		System.out.println(">]url:"+downloadUrl);
	}
}
