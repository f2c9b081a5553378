package com.peldatia.campmobileexplorer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;
import com.peldatia.campmobileexplorer.activity.UnZipFilesWindowActivity;
import com.peldatia.campmobileexplorer.filemanager.FileZipManager;
import com.flurry.android.FlurryAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * Runs one unzip per start command on a background thread and reports progress through
 * notifications and broadcasts; the static flag below is shared by every running unzip.
 */
public class ZipService extends Service {

	/**
	 * Cleared on each start and set in onDestroy; the copy loops in unzip poll it, so stopping the
	 * service ends extraction after the current buffer.
	 */
	public static volatile boolean zipQuit_duringzip = false;

	/**
	 * NotificationManager 이름 : notificationManager<br>
	 * NotificationManager 목적 : 알림바에 진행 정보를 표시해주기 위함.<br>
	 * */
	NotificationManager notificationManager;

	/**
	 * 노티피케이션 빌더 이름 : notifi_builder<br>
	 * 노티피케이션 빌더 목적 : 알림바에 진행 정보를 표시하록 빌더를 이용하여 표시함.<br>
	 * */
	NotificationCompat.Builder notifi_builder;

	/**
	 * notification 이름 : notification<br>
	 * */
	Notification notification;

	/**
	 * Intent를 알림에 PendingIntent 타입으로 전송함.<br>
	 * */
	PendingIntent pendingIntent;

	/**
	 * 압축 알림을 나타내는 상수<br>
	 * */
	public static final int CURRENT_BEING_UNZIP_SIGNAL_NOTIFICATION = 201;

	/**
	 * service_startId 이름 : service_startId<br>
	 * service_startId 목적 : 서비스 실행 아이디를 나타내며, 서비스 종료시 해당아이디를 넘겨서 그 아이디에 해당하는 서비스를 종료함.<br>
	 * */
	int service_startId;


    @Override
	public void onCreate() {
		super.onCreate();
	}


	@Override
	/*
	 * 서비스에 입장할 수 있는 코드가 없으므로 해당 메소드는 null로 처리함.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        FlurryAgent.onEndSession(getApplicationContext());
		zipQuit_duringzip = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
        // Each start opens an analytics session that onDestroy closes.
        FlurryAgent.onStartSession(getApplicationContext(),"YOUR_FLURRY_API_KEY");
		zipQuit_duringzip = false;

		//서비스 종료를 위한 service_startId 셋팅
		service_startId = startId;

		//인텐트가 정상값이 아니면 서비스 종료.
		if (intent == null) {
			// A null intent ends the service at once, and no notification or thread is started.
			stopSelfResult(service_startId);
		} else {

			//NotificationManager 초기화
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notifi_builder = new NotificationCompat.Builder(getApplicationContext());

			/*
			 *   압축 프로세스 돌기 시작
			 */

			//인텐트로부터 확인한 압축 여부과 압축 해제할 파일 경로 저장.
			boolean isUnzip = intent.getExtras().getBoolean("isUnzip", false);
			// Only the unzip branch below uses this path.
			String path_toUnzipFile = intent.getExtras().getString("path_toUnzipFile");

			//파일 객체화
			File file = new File(path_toUnzipFile);

			if (isUnzip) {

				/* 인텐트 필터 객체를 이용하여 UnZipFilesWindowActivity를 호출함.
				 * pendingIntent는 노티피케이션 진행 중 사용자가 클릭할 경우,
				 *해당 파일의 압축 해제 팝업 윈도우를 다시 실행시켜주기 위해 설정함.
				 */
				Intent intentForIntentfilter = new Intent(getApplicationContext(), UnZipFilesWindowActivity.class);
				//기존 태스크 스택이 존재할 경우, 새로 띄우지 않고 기존 UnZipFilesWindowActivity가 실행되도록 함.
				intentForIntentfilter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 with FLAG_UPDATE_CURRENT means later calls replace this same
				// PendingIntent instead of adding another.
				pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intentForIntentfilter, PendingIntent.FLAG_UPDATE_CURRENT);

				/*
				 * Intent를 UnZipFilesWindowActivity를 실행하도록 생성하고 실행함.
				 */
				Intent intent_for_unzipactivity_call = new Intent(getApplicationContext(), UnZipFilesWindowActivity.class);
				//새로운 태스크 스택을 생성하도록 설정.
				intent_for_unzipactivity_call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_for_unzipactivity_call);
				// The destination folder is named from the text before the first dot, e.g.
				// "a.b.zip" gives "a". A name with no dot makes indexOf return -1, and substring
				// then throws.
				startUnzipSingleFileThread(file, file.getParent() + "/" + file.getName().substring(0, file.getName().indexOf(".")));
			}

		}
		// The service is not restarted after being killed, which is why a null intent above only
		// needs to stop it.
		return START_NOT_STICKY;
	}


	/**
	 * 멤버 함수 <br>
	 * 이름 : startUnzipSingleFileThread<br>
	 * 기능 : 인자로 날라온 파일에 대하여 압축 해제를 위한 스레드 기능을 수행함.<br>
	 * */
	public void startUnzipSingleFileThread(final File file, final String pathOfDestinationFolder) {

		// The start id is captured so a later start cannot change which request this thread ends.
		final int startId_ofThisStart = service_startId;

		//스레드 실행
		new Thread(new Runnable() {

			@Override
			public void run() {

				//압축해제할 폴더 생성 및 업데이트하여 저장.
				String newPathOfDestinationFolder = FileZipManager.makeTargetFolderWhereToUnzipFiles(pathOfDestinationFolder);

				// An IOException is logged and reported below as a cancelled unzip, not as complete.
				boolean unzipFailed = false;
				try {

					// 인자로 전달받은 대상 파일에 대하여 압축해제 기능 수행.
					unzip(new FileInputStream(file), new File(newPathOfDestinationFolder), Charset.defaultCharset().name(), file);
				} catch (IOException e) {
					e.printStackTrace();
					unzipFailed = true;
				}

				//압축 해제가 완료되었음을 알리기 위한 작업

				//알림 클릭 시 메인 화면을 띄우기 위한 intent
				Intent intent = new Intent(getApplicationContext(), ExplorerMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 새로운 인텐트 태스크 스택 생성되지 않음. 기존것 사용.
				// The same request code 0 is reused here, replacing the PendingIntent that
				// reopened the unzip window.
				pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notifi_builder.setSmallIcon(R.drawable.dodol_explorer_icons);

				//압축 해제 여부에 따라 메세지 처리.
				if (!zipQuit_duringzip && !unzipFailed) {
					notifi_builder.setContentTitle(getString(R.string.forUnzip_complete_message));
					notifi_builder.setContentText(getString(R.string.forUnzip_notify_complete_message));
					notifi_builder.setContentIntent(pendingIntent);

					//완료 노티피케이션 전송
					notificationManager.notify(CURRENT_BEING_UNZIP_SIGNAL_NOTIFICATION, notifi_builder.build());
					Intent intent_ui = new Intent();
					intent_ui.putExtra("category", "unzip");
					intent_ui.setAction("com.peldatia.campmobileexplorer.service_signal");
					sendBroadcast(intent_ui);

					// 유닉질 윈도우 UI 업데이트를 위한 브로드캐스트 전송.
					sendBroadCastToUnzipActivityAboutUnzipInfo(true, false);

				} else {
					notifi_builder.setContentTitle(getString(R.string.forUnzip_cancel_message));
					notifi_builder.setContentText(getString(R.string.forUnzip_notify_complete_cancelUnzip_message));
					notifi_builder.setContentIntent(pendingIntent);

					//압축 취소 노티피케이션 전송.
					notificationManager.notify(CURRENT_BEING_UNZIP_SIGNAL_NOTIFICATION, notifi_builder.build());
					Intent intent_ui = new Intent();
					intent_ui.putExtra("category", "unzip");
					intent_ui.setAction("com.peldatia.campmobileexplorer.service_signal");
					sendBroadcast(intent_ui);

					//유닉질 윈도우 UI 업데이트를 위한 브로드캐스트 전송.
					sendBroadCastToUnzipActivityAboutUnzipInfo(false, true);
				}

				//서비스 종료
				stopSelfResult(startId_ofThisStart);
			}
		}).start();

	}


	/**
	 * 멤버 함수<br>
	 * 함수명 : unzip<br>
	 * 기능 : 해당 파일에 대하여 압축 해제 수행.<br>
	 * */
	public void unzip(InputStream is, File destDir, String charsetName, File fileToUnzip) throws IOException {

		//데이터 임시 저장을 위한 바이트배열
		byte[] buf = new byte[8192];

		//압축 해제 진행 중 알림 표시
		notifi_builder.setContentTitle(getString(R.string.forUnzip_duringUnzip_message))
                .setSmallIcon(R.drawable.dodol_explorer_icons)
                .setAutoCancel(true)
                .setContentText(getString(R.string.forUnzip_duringUnzip_message)+"..")
                .setContentIntent(pendingIntent);

        // The same id is used for in-progress, complete and cancel notices, so each replaces the
        // previous one.
        notificationManager.notify(CURRENT_BEING_UNZIP_SIGNAL_NOTIFICATION, notifi_builder.build());

		/* zip 라이브러리를 사용하여 압축 해제할 오브젝트 생성 */
		ZipArchiveInputStream zis = new ZipArchiveInputStream(is, charsetName, false);

		ZipArchiveEntry entry = null;

		// 오브젝트 날라지는 만큼 돌면서 압축 해제; the streams are closed in finally even if an entry throws.
		try {
		while ((entry = zis.getNextZipEntry()) != null &&!zipQuit_duringzip) {

			// 해당 파일 오브젝트화
			File target = new File(destDir, entry.getName());

			//대상 폴더 밖으로 풀리는 항목은 건너뜀
			if (!target.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
				continue;
			}

			//폴더인 경우 압축 해제할 폴더 생성
			if (entry.isDirectory()) {
				target.mkdirs();
			} else {

				//부모 폴더가 없는 경우 생성 후 셋팅
				if(new File(target.getParent()).exists() ==false) {
					// The parent is passed in, so makeUpperFolder creates every missing ancestor
					// down to it.
					makeUpperFolder( new File(target.getParent()).getPath());
				}

				//대상 파일에 대하여 타겟 파일 생성하고  output객체 생성
				target.createNewFile();

                //현재 압축 해제할 아이템에 대한 정보 UI 전달
                sendBroadCastToUnzipActivityAboutUnzipInfo(false, false, 0, destDir.getPath(), fileToUnzip.getPath(),0,0,new File(entry.getName()).getName());

				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(target));
				int nWritten = 0;

				//타겟파일에 대하여 버퍼를 이용하여 데이터 전송
				try {
				while ((nWritten = zis.read(buf)) >= 0 &&!zipQuit_duringzip) {
					bos.write(buf, 0, nWritten);
				}
				bos.flush();
				} finally {
				bos.close();
				}
			}
		}
		} finally {
		zis.close();
		}
	}



	/**
	 * 멤버함수<br>
	 * 함수명 : makeUpperFolder<br>
	 * 기능 : 인자로 넘어온 폴더의 경우 계층적인 상단 폴더가 생성되지 않은 경우
	 * 하나씩 올라가면서 생성 시켜줌.<br>
	 * */
	public void makeUpperFolder(String path) {

		//생성이 필요한 폴더 경로를 저장할 어레이리스트
		ArrayList<String> folderPathArrayList = new ArrayList<String>();

		//폴더 경로 저장이 완료되었는지 확인하는 플래그
		boolean foundExistFolder = false;

		//폴더 경로 저장 로직
		while (!foundExistFolder) {

			//인자로 전달된 폴더 경로를 이용하여 파일 객체화
			File file = new File(path);

			//폴더가 존재하면 추출작업은 완료
			if (file.exists()) {
				// Ancestors are collected from the deepest up until one exists, and inserting at
				// index 0 makes them run from outermost to innermost.
				foundExistFolder = true;
			} else {

				//폴더가 존재하지 않으면 현재 경로를 어레이리스트에 추가
				folderPathArrayList.add(0, path);

				//현재 경로의 문자열 길이에서 하나씩 삭감하면서 계층적으로 루프를 돌면서 상단의 경로를 담음.
				int index = path.lastIndexOf("/");
				// This assumes '/' separators. If no '/' remains before an existing folder is
				// found, lastIndexOf returns -1 and substring throws.
				path = path.substring(0, index);
			}
		}

		//폴더 생성
		int size = folderPathArrayList.size();
		for (int i = 0; i < size; i++) {
			File file = new File(folderPathArrayList.get(i));
			// Each folder is created with mkdir from the top down, so every parent exists before
			// its child.
			file.mkdir();
		}
	}


	/**
	 * 멤버 함수<br>
	 * 함수명 : sendBroadCastToUnzipActivityAboutUnzipInfo<br>
	 * 기능 : 압축 해제와 관련된 정보를 UI 업데이트를 위해 브로드캐스트로 전송함.<br>
	 * */
	public void sendBroadCastToUnzipActivityAboutUnzipInfo(boolean didcomplete_unzip, boolean didStop_duringunzip, int message_about_progress, String forUnzipCopy_target_foldername, String forUnzipCopy_original_filename, int total_amount_of_unzipfiles, int current_index_of_unzipfile, String forUnzipCopy_current_unzip_filename) {
		Intent intent = new Intent();
		intent.setAction("com.peldatia.campmobileexplorer.zip_progress_signal");
		intent.putExtra("didcomplete_unzip", didcomplete_unzip);
		intent.putExtra("didStop_duringunzip", didStop_duringunzip);
		intent.putExtra("message_about_progress", message_about_progress);
		intent.putExtra("forUnzipCopy_target_foldername", forUnzipCopy_target_foldername);
		intent.putExtra("forUnzipCopy_original_filename", forUnzipCopy_original_filename);
		intent.putExtra("total_amount_of_unzipfiles", total_amount_of_unzipfiles);
		intent.putExtra("current_index_of_unzipfile", current_index_of_unzipfile);
		intent.putExtra("forUnzipCopy_current_unzip_filename", forUnzipCopy_current_unzip_filename);
		sendBroadcast(intent);
	}

	/**
	 * Short form used at completion or cancel, carrying only the two status flags.
	 */
	public void sendBroadCastToUnzipActivityAboutUnzipInfo(boolean didcomplete_unzip, boolean didStop_duringunzip) {
		Intent intent = new Intent();
		intent.setAction("com.peldatia.campmobileexplorer.zip_progress_signal");
		intent.putExtra("didcomplete_unzip", didcomplete_unzip);
		intent.putExtra("didStop_duringunzip", didStop_duringunzip);
		sendBroadcast(intent);
	}


}
