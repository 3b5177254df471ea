/*
 * Runs screen recording and screenshots in a room through Android's MediaProjection. requestRecord
 * checks the API level and the sync instance, asks for microphone and storage permissions, and
 * then launches the system capture intent with request code 100. onActivityResult turns the
 * granted result into a projection and opens the record dialog. One RecordCallback is shared by
 * the dialog, ScreenRecorder and ScreenCapture, so each of them reports back here, and finished
 * files are shown in the capture popup. Pause, disconnect, offline, exit and room switches stop
 * any recording and reset the dialog; exit and destroy also release the projection.
 */
package app.room.overlay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.RoomCapturePop;

import app.permission.PermissionCallback;
import app.permission.PermissionMessages;
import app.permission.PermissionRequest;
import app.room.popup.ScreenCapturePopup;
import app.screen.capture.ScreenCapture;
import app.screen.capture.ScreenRecorder;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.List;

public class ScreenRecordManager extends BaseRoomOverlay implements RoomEventListener.ActivityLifecycleListener, RoomEventListener.OnlineStateListener {

	/**
	 * Bound to the main looper. It posts popup work, delays the start of each screenshot, and is
	 * cleared in destroy.
	 */
	public final Handler handler;
	public final View anchorView;
	public Context context;
	public PanelCallback callback;
	public ScreenCapture shotTask;
	public RoomCapturePop capturePop;
	public ScreenCapturePopup recordDialog;
	public ScreenRecorder recordTask;
	/**
	 * Assigned only in onActivityResult and handed to the recorder and the screenshot task. It is
	 * stopped and nulled on exit, on destroy and before a new grant replaces it, so at most one
	 * projection is held.
	 */
	public MediaProjection projection;
	public RecordCallback listener;
	/**
	 * Copied from fullVideo. Only the image branch of showCapturePop passes it on.
	 */
	public boolean isFullVideo;
	public RoomInfo roomInfo;

	public ScreenRecordManager(Context context, View anchorView, PanelCallback callback) {
		this.context = context;
		this.anchorView = anchorView;
		this.handler = new Handler(this.context.getMainLooper());
		this.callback = callback;
		// Built once in the constructor and shared by the dialog, the recorder and the screenshot
		// task, which all report their results through it.
		this.listener = new RecordCallback() {
			@Override
			public void onRecordReady() {
				if (callback != null)
					callback.onShow();
			}

			@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onRecordToggle(boolean record, int time11) {
				// A true value creates the recorder once and reuses it, and start depends on the
				// projection from onActivityResult. A false value stops the recorder only if one
				// exists, passing time11 as the second argument.
				if (record) {
					if (recordTask == null) {
						recordTask = new ScreenRecorder(listener);
					}
					recordTask.start(context, projection);
				} else if (recordTask != null) {
					recordTask.stop(false, time11);
				}
				StatRemarkReporter.insertNormalPage("record_page", "record_click");
			}

			/**
			 * 录制结束
			 */
			@Override
			public void onRecordFinished(final String path, int type11, int width, int height) {
				// A null path means the recording failed. Codes 1, 2 and 3 each pick their own
				// error string, and any other code shows the generic one. The dialog is then
				// reset, and no popup is shown.
				if (path == null) {
					switch (type11) {
						case 1:
							Util.showToastById(R.string.kk_screen_record_error_folder);
							break;
						case 2:
							Util.showToastById(R.string.kk_screen_record_error_space);
							break;
						case 3:
							Util.showToastById(R.string.kk_screen_record_error_min);
							break;
						default:
							Util.showToastById(R.string.kk_screen_record_error);
							break;
					}
					if (recordDialog != null)
						recordDialog.stopRecording();
					return;
				}
				if (recordDialog != null)
					recordDialog.dismiss();
				// Posted so that the popup is always opened on the main looper, whichever thread
				// the recorder calls back from.
				handler.post(() -> showCapturePop(path, width, height));
			}

			@Override
			public void onScreenshot() {
				if (handler == null)
					return;

				if (shotTask == null)
					shotTask = new ScreenCapture(listener, handler);
				// The capture starts 500 ms after the tap, while the record control is hidden at
				// once, so it is already gone when the capture begins.
				handler.postDelayed(() -> shotTask.startCapture(context, projection), 500L);
				if (recordDialog != null)
					recordDialog.setRecordVisible(false);

				StatRemarkReporter.insertNormalPage("record_page", "screenshot_click");
			}

			/**
			 * 截屏完成
			 */
			@Override
			public void onScreenshotFinished(final String path) {
				if (handler == null)
					return;

				// The dialog is restored and dismissed before the path is checked, so it closes on
				// failure as well as on success.
				if (recordDialog != null) {
					recordDialog.setRecordVisible(true);
					recordDialog.dismiss();
				}

				if (path == null) {
					Util.showToastFromRes(context, R.string.kk_screen_capture_error);
					return;
				}

				// Width and height are 0 because showCapturePop reads them only for .mp4 files.
				handler.post(() -> showCapturePop(path, 0 , 0));
			}

			@Override
			public void onRecordStopped() {
				if (recordDialog != null)
					recordDialog.startCapture();
			}
		};
	}

	/**
	 * Null or empty paths are ignored. The popup is created and bound once, and it takes roomInfo
	 * as it is at that moment; onNewRoom refreshes its share data later. For example, "a.mp4" gets
	 * a video preview and is reported as "record", while "a.jpg" shows the image and is reported
	 * as "screen_shot".
	 */
	public final void showCapturePop(String path, int width, int height) {
		if (TextUtils.isEmpty(path))
			return;
		if (capturePop == null) {
			DebugLogger.debug("uploadVideo", "RoomCapturePop start");
			capturePop = new RoomCapturePop(context, handler);
			capturePop.bindViews();
			capturePop.initShare(roomInfo);
		}
		capturePop.showAtBottom(anchorView);
		if (path.endsWith(".mp4")) {
			capturePop.showVideoPreview(path, width, height);
		} else
			capturePop.showCapturedImage(path, isFullVideo);
		String recordType = path.endsWith(".mp4") ? "record" : "screen_shot";
		StatRemarkReporter.insertRemarkPairs("record_share_page",
				"99",
				"record_type", recordType);
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {
		// Unlike exit, room switch and offline, pause calls notifyEnded before the forced
		// stop(true, 0).
		if (recordTask != null) {
			recordTask.notifyEnded();
			recordTask.stop(true, 0);
		}
		if (recordDialog != null)
			recordDialog.stopRecording();
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onExitRoom() {
		// Besides stopping the recording, exit switches the callback off and releases the
		// projection, so the next recording needs a new system grant.
		if (recordTask != null) {
			recordTask.stop(true, 0);
		}
		if (recordDialog != null) {
			recordDialog.stopRecording();
		}
		if (callback != null) {
			callback.onToggle(false);
		}
		if (projection != null) {
			projection.stop();
			projection = null;
		}
	}

	@Override
	public void onNetWorkDisconnect() {
		if (recordTask != null) {
			recordTask.notifyEnded();
			recordTask.stop(true, 0);
		}
		if (recordDialog != null) {
			recordDialog.stopRecording();
		}
	}

	@Override
	public void onNewRoom(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
		if (this.capturePop != null) {
			this.capturePop.initShare(this.roomInfo);
		}
	}

	@Override
	public void beforeNewRoom(RoomInfo roomInfo) {
		// The projection is kept here, unlike in onExitRoom, so recording can resume in the next
		// room without asking again.
		if (recordTask != null) {
			recordTask.stop(true, 0);
		}
		if (recordDialog != null) {
			recordDialog.stopRecording();
		}
		if (callback != null) {
			callback.onToggle(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result that carries data goes on. Request code 100 matches the launch in
		// requestRecord.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 21 && requestCode == 100) {
			MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			// The previous projection is stopped before it is replaced. If the manager is
			// unavailable, projection stays null but the dialog still opens.
			if (projection != null) {
				projection.stop();
				projection = null;
			}
			projection = manager != null ? manager.getMediaProjection(-1, data) : null;
			if (projection != null) {
				// The app targets API 34: a projection makes no virtual display until a callback is
				// registered.
				projection.registerCallback(new MediaProjection.Callback() {
				}, handler);
			}
			// Once the grant arrives, the record dialog takes over from the entry toggled on in
			// requestRecord.
			showRecordDialog();
			if (callback != null) {
				callback.onToggle(false);
			}
		}
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void destroy() {
		super.destroy();
		// Passing null removes every pending screenshot start and popup post, so none of them run
		// after destroy.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (projection != null) {
			projection.stop();
			projection = null;
		}
	}

	/**
	 * The dialog is created once and reused. context must be an Activity, or the cast for the
	 * RECORD_AUDIO request fails.
	 */
	public final void showRecordDialog() {
		if (recordDialog == null) {
			recordDialog = new ScreenCapturePopup(context, handler, listener);
		}
		recordDialog.showAtBottom(anchorView);
		if (callback != null) {
			callback.onHide();
		}
		Util.requestPermission((Activity) context, "android.permission.RECORD_AUDIO");
	}

	public void requestRecord(Fragment fragment) {
		StatRemarkReporter.insertNormalPage("play_center", "record_entrance_click");
		// Below API 21 MediaProjection is unavailable, so only a toast is shown.
		if (Build.VERSION.SDK_INT < 21) {
			Util.showToastById(R.string.kk_Function_not_available);
			return;
		}

		// 连麦中禁止录屏
		if (LibApplication.getSyncInstance().isReady()) {
			// While the sync instance reports ready, recording is refused with a tip.
			Util.showToastOnUi(context.getString(R.string.kk_meshow_record_on_mic_tip));
			return;
		}

		// A detached fragment, or one whose activity is finishing, cannot request permissions, so
		// the call returns quietly.
		if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing())
			return;
		// Both the microphone group and the storage group must be granted. On denial the callback
		// does nothing.
		PermissionRequest.withFragment(fragment).configure(true, false)
				.permissions(PermissionMessages.PermissionGroups.microphonePermissions)
				.permissions(PermissionMessages.PermissionGroups.storagePermissions)
				.request(new PermissionCallback() {
					@Override
					public void onDenied(List<String> ungranted, boolean anyPermanentlyDenied) {

					}

					@Override
					public void onGranted(List<String> permitted) {
						if (Build.VERSION.SDK_INT >= 21) {
							if (ScreenRecordManager.this.callback != null) {
								// The toggle goes on before the system intent is launched, and
								// goes back off if no activity can handle it.
								ScreenRecordManager.this.callback.onToggle(true);
							}
							try {
								MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
								Intent captureIntent = manager != null ? manager.createScreenCaptureIntent() : null;
								((Activity) context).startActivityForResult(captureIntent, 100);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								if (ScreenRecordManager.this.callback != null) {
									ScreenRecordManager.this.callback.onToggle(false);
								}
							}
						}
					}
				});
	}

	@Override
	public void fullVideo(boolean isFullVideo) {
		super.fullVideo(isFullVideo);
		this.isFullVideo = isFullVideo;
	}

	@Override
	public void offline() {
		if (recordTask != null)
			recordTask.stop(true, 0);
		if (recordDialog != null)
			recordDialog.stopRecording();
	}

	@Override
	public void online() {

	}

	/**
	 * Results of recording and screenshots flow back to the manager through this interface, with
	 * null paths signalling failure.
	 */
	public interface RecordCallback {

		void onScreenshotFinished(String path);

		void onRecordReady();

		void onRecordToggle(boolean on, int remainSec);

		void onScreenshot();

		void onRecordStopped();

		void onRecordFinished(String path, int type, int width, int height);
	}
}
