/*
 * Checks the server for a newer app version, saves the answer in AppSettings and offers it in a
 * VersionAlertDialog; confirming downloads the APK and hands it to the system installer.
 * checkUpdate sends the request with this object as listener, onRequest takes the fresh result or
 * falls back to the saved settings, and showUpdateDialog builds the prompt. Dialog buttons return
 * to onClick, which checks the storage permission before downloadApk, whose callbacks install the
 * verified file or show the prompt again. The shared state (static context, updateInfo,
 * updateDialog, apkPath) is carried between these steps, so downloadApk does nothing until a check
 * has filled updateInfo.
 */
package com.rd.yibao.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.AppSettings;
import com.rd.yibao.common.Common;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.info.CheckUpdateInfo;
import com.rd.yibao.server.params.CheckUpdateParam;
import com.rd.yibao.server.responses.CheckUpdateResponse;
import com.rd.yibao.view.dialog.VersionAlertDialog;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新检测
 */
public class UpdateManager implements View.OnClickListener, ResponseListener {
	
	/**
	 * Created on the first getInstance call and reused for every later one.
	 */
	private static UpdateManager instance = null; 
	
	/**
	 * Static and overwritten by every getInstance call, so dialogs, toasts and settings use the
	 * context of the most recent caller.
	 */
	private static Context context;
	
	private VersionAlertDialog updateDialog;
	
	private CheckUpdateInfo updateInfo;
	
	private static final String APK_NAME = "eb.apk";
	
	/**
	 * Target path chosen before the download, then replaced by the path of the file actually
	 * written; installApk reads it.
	 */
	private static String apkPath;
	 
	
	 /**
	  * The context is replaced even when the instance already exists.
	  */
	 public static UpdateManager getInstance(Context _context) {
		    context = _context;
		    if (instance == null) {
		      instance = new UpdateManager();
		     }
		    return instance;
	 }
	
	/**
	 * 校验更新信息
	 */
	public void checkUpdate(){
		CheckUpdateParam param = new CheckUpdateParam(context);
		param.setClientType(Common.CLIENT_TYPE);
		Api.getInstance().getCommonService().checkUpdate(param, this);
	}

	@Override
	public void onRequest(int status, int requestCode, Object data) {
		// Stays true unless a successful response carries data; on a wrong request code, a failed
		// request or null data, the saved settings are used if they record a pending update.
		boolean isShow = true;
		// 1310: 版本检测结果
		if (requestCode == RequestCode.CHECK_UPDATE 
				&& data != null && data instanceof CheckUpdateResponse) {
			CheckUpdateResponse mResponse = (CheckUpdateResponse) data;
			if (mResponse.getResult() != null  
					&& mResponse.getResult().isSuccess() 
					&& mResponse.getResult().getData() != null ) {
		    	isShow = false;
				updateInfo = mResponse.getResult().getData();
				//保存更新信息
				saveUpdateConfig();
				//显示更新信息
				showUpdateDialog();
			}
		}
		
		// 请求失败时使用本地保存的更新信息
		if(isShow && AppSettings.getInstance().isUpdateStatue()){
	    	// Rebuilt from three saved values; needUpdate is always true here because the branch
	    	// required isUpdateStatue, and the description is left empty.
	    	updateInfo = new CheckUpdateInfo();
	    	updateInfo.setTitle(context.getResources().getString(R.string.update_title_tip));
	    	updateInfo.setNeedUpdate(AppSettings.getInstance().isUpdateStatue());
	    	updateInfo.setForce(AppSettings.getInstance().isUpdateType());
	    	updateInfo.setUrl(AppSettings.getInstance().getUpdateUrl());
	    	updateInfo.setDescrip("");
			//显示更新信息
			showUpdateDialog();
	    }
	}
	
	/**
	 * 保存升级配置参数
	 */
	private void saveUpdateConfig(){
		try{
			// Stored so that a later failed check can still show the prompt; any exception is
			// printed and ignored, so the dialog is still shown.
			AppSettings.getInstance().setUpdateStatue(updateInfo.isNeedUpdate());
			AppSettings.getInstance().setUpdateType(updateInfo.isForce());
			AppSettings.getInstance().setUpdateUrl(updateInfo.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示升级提示框
	 */
	private void showUpdateDialog() {
		// Example: needUpdate true with an empty URL shows no dialog.
		if (updateInfo != null 
				&& updateInfo.isNeedUpdate() 
				&& !TextUtils.isEmpty(updateInfo.getUrl())) {
			updateDialog = new VersionAlertDialog(context, updateInfo);
			updateDialog.show();
			updateDialog.setOnclickListener(this);
			// Status 0 when the update is forced, 1 otherwise.
			if (updateInfo.isForce()) {// 强制更新
				updateDialog.setStatus(0);
			} else {
				updateDialog.setStatus(1);
			}
		}
	}
	
	/**
	 * 检查设备存储权限
	 */
	private void checkStoragePermission() {
		// When the permission is missing, only the request is made; the download is not started on
		// that path.
		if (PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			downloadApk();
		}else {
			PermissionUtils.requestPermission(context, 
					"android.permission.WRITE_EXTERNAL_STORAGE", 100);
		}
	}
	
	/**
	 * 下载APK
	 */
	public void downloadApk() {
		if(updateInfo != null && !updateInfo.getUrl().isEmpty()){
			if(StorageUtils.hasExternalStorage()){
				// The download path from StorageUtils when external storage exists, otherwise
				// eb.apk in the app's private files directory.
				apkPath = StorageUtils.getDownloadPath();
			}else{
				apkPath = new File(context.getFilesDir(), APK_NAME).getPath();
			}
			File apkFile = new File(apkPath);
			// Removes a leftover file from an earlier download before starting.
			if (apkFile.exists()) {
				apkFile.delete();
			}

			// The two true arguments enable resuming and renaming from the server response, so the
			// saved file may not be at apkPath.
			HttpUtils httpUtil = new HttpUtils();
			// 下载Apk
			httpUtil.download(
					HttpRequest.HttpMethod.GET, updateInfo.getUrl(), apkPath, null, true,
					true, new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							// With auto-rename the file may carry the name the server gave it.
							File downloaded = responseInfo.result;
							apkPath = downloaded.getPath();
							// Install only when the package name and signing certificates match
							// this app; otherwise the file is deleted, a failure toast is shown
							// with no detail and the prompt comes back.
							if (isSignedLikeThisApp(downloaded)) {
								installApk();
							} else {
								downloaded.delete();
								ToastUtils.showToast(context, 
										String.format(context.getString(R.string.update_falid), ""));
								refreshUpdateDialog();
							}
						}

						@Override
						public void onFailure(HttpException error,
								String message) {
							ToastUtils.showToast(context, 
									String.format(context.getString(R.string.update_falid), error.getMessage()));
							refreshUpdateDialog();
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							// Byte counts are narrowed to int for the dialog's progress bar.
							updateDialog.setMaxProgress((int)total);
							updateDialog.updateProgress((int)current);
						}
					});
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			if (updateDialog != null && updateDialog.isShowing()) {
				updateDialog.dismiss();
			}
			break;

		case R.id.bt_comfirm:// 开始下载
			if (updateDialog != null) {
				// Status 3 is set before the permission check.
				updateDialog.setStatus(3);
			}
			checkStoragePermission();
			break;

		default:
			break;
		}
	}

	/**
	 * 校验安装包与当前应用的包名及签名一致
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			// Rejects an unreadable archive, one without signatures, or one with a different
			// package name.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the certificate arrays element by element in order; any
			// exception above yields false.
			return current.signatures != null && Arrays.equals(current.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 执行安装
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the APK MIME type lets the system package installer open it.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 刷新升级提示框
	 */
	public void refreshUpdateDialog(){
		// Dismisses the current dialog and builds a new one from updateInfo, which resets it to
		// status 0 or 1.
		if(updateDialog != null && updateDialog.isShowing()){
			updateDialog.dismiss();
		}
		showUpdateDialog();
	}
	
}
