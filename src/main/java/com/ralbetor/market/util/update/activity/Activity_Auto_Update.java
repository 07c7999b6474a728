/*
 * Runs the in-app update flow: it is started with extras holding a serialized UpdateEntity and an
 * int "command" that picks the first dialog, 100 for the update prompt or 102 for the progress
 * dialog. Accepting the prompt checks storage permission through EasyPermissions, then on Android
 * O and later the unknown-sources install permission, and only then shows the progress dialog and
 * runs ApkDownloader on a background thread. The downloader reports back through the main-thread
 * handler, which updates progress, shows errors or launches the installer. Progress and sizes are
 * shared through static fields of DownloadState.
 */
package com.ralbetor.market.util.update.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetor.market.R;
import com.ralbetor.market.util.Logger;
import com.ralbetor.market.util.tools.DialogHelper;
import com.ralbetor.market.util.update.dialog.ConfirmDialog;
import com.ralbetor.market.util.update.dialog.ProgressDialog;
import com.ralbetor.market.util.update.download.ApkDownloader;
import com.ralbetor.market.util.update.state.DownloadState;
import com.ralbetor.market.util.update.entity.UpdateEntity;
import com.ralbetor.market.util.update.service.Service_Update;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives EasyPermissions callbacks for the storage request made when the user accepts the
 * prompt.
 */
public class Activity_Auto_Update extends Activity implements EasyPermissions.PermissionCallbacks {
    private UpdateEntity updateEntity; // app更新信息
    private Dialog confirmDialog; // 更新提示dialog
    private Dialog progressDialog; // 进度条dialog
    private TextView downloadSizeText; // 已下载字节数
    private ProgressBar progressBar; // 进度条
    final int permissionRequestCode = 1000;
    /**
     * Latest download thread; startDownloadIfShowing checks isAlive on it so a running download is
     * not started again.
     */
    private Thread downloadThread; // 下载线程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is caught and ignored, and the activity then stays up with
        // whatever dialog was already shown.
        try {
            // Resets the shared byte count so the downloadedSize == 0 guard in
            // startDownloadIfShowing passes for this screen.
            DownloadState.downloadedSize = 0;
            // 清除提示信息框
            if (DialogHelper.currentDialog != null
                    && DialogHelper.currentDialog.isShowing()) {
                DialogHelper.currentDialog.dismiss();
            }
            Bundle bunde = this.getIntent().getExtras();
            if (bunde != null) {
                // The entity is stored under its own class name as the extras key.
                updateEntity = (UpdateEntity) bunde
                        .getSerializable(UpdateEntity.class.getName());
                // getInt gives 0 when "command" is missing, which matches no case, so no dialog is
                // shown.
                int command = bunde.getInt("command");
                // The command values double as dialog ids; showDialog builds each one through the
                // matching case in onCreateDialog.
                switch (command) {
                    case 100:
                        //更新弹出框
                        this.showDialog(100);
                        break;
                    case 102: {
                        //下载弹出框
                        this.showDialog(102);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }

    private void resumeDownload() {
        startDownloadIfShowing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so when command 102 has already shown the
        // progress dialog, the download starts from here; with only the prompt up, progressDialog
        // is null and nothing starts.
        resumeDownload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2001 is the unknown-sources settings screen opened by startUpdateDownload; the
        // download starts only if the user granted install permission there.
        if (requestCode == 2001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()) {
            startUpdateDownload();
        }
    }

    //下载更新文件
    private void startDownloadIfShowing() {
        try {
            // Starts only while the activity is alive, the progress dialog is visible and no
            // earlier download thread is still running, so repeated onResume calls do not launch
            // parallel downloads.
            if (!this.isFinishing() && progressDialog != null
                    && progressDialog.isShowing()
                    && (downloadThread == null || !downloadThread.isAlive())) {
                downloadThread = new Thread() {
                    @Override
                    public void run() {
                        // Checked again on the worker thread: it downloads only when the entity
                        // has a URL and DownloadState.downloadedSize is still zero, as reset in
                        // onCreate.
                        if (handler != null
                                && updateEntity != null
                                && !TextUtils.isEmpty(updateEntity.url)
                                && !isFinishing()
                                && DownloadState.downloadedSize == 0) {
                            ApkDownloader
                                    .download(Activity_Auto_Update.this, updateEntity.url, handler);
                        }
                    }
                };
                downloadThread.start();
            }
        } catch (Exception e) {
        }
    }

    //弹出框
    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity.showDialog calls this only the first time an id is used and reuses the returned
        // dialog afterwards, so the views and fields captured here are set once per activity.
        Dialog dialog = null;
        switch (id) {
            case 100: {
                //更新弹出框
                dialog = DialogHelper.createUpdateDialog(Activity_Auto_Update.this,
                        updateEntity,
                        new DialogHelper.UpdateListener() {
                            @Override
                            public void onUpdate(Dialog dialog) {
                                // Kept so startUpdateDownload can dismiss the prompt when the
                                // progress dialog takes over.
                                confirmDialog = dialog;
                                methodRequiresTwoPermission();
                            }

                            @Override
                            public void onLeave(Dialog dialog) {
                                // When is_force is "1", leaving closes the whole task:
                                // finishAffinity from API 16, otherwise the home screen is
                                // launched as a new task.
                                if (updateEntity.is_force.equals("1")) {
                                    //强制更新 关闭应用
                                    dialog.dismiss();
                                    Activity_Auto_Update.this.finish();
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                        Activity_Auto_Update.this.finishAffinity();
                                    } else {
                                        Intent homeintent = new Intent(
                                                Intent.ACTION_MAIN);
                                        homeintent.addCategory(Intent.CATEGORY_HOME);
                                        homeintent
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(homeintent);
                                    }
                                } else {
                                    // 下次在更新关闭提示框
                                    dialog.dismiss();
                                    Activity_Auto_Update.this.finish();
                                }
                            }
                        });
            }
            break;
            case 102: {
                //下载弹出框
                ProgressDialog.ProgressBuilder progressBuilder = new ProgressDialog.ProgressBuilder(
                        Activity_Auto_Update.this);
                // The progress bar and size text live in the builder's inflated view; they are
                // kept in fields so the handler can update them.
                View view = progressBuilder.getView();
                progressBar = (ProgressBar) view.findViewById(R.id.pb);
                downloadSizeText = (TextView) view
                        .findViewById(R.id.downloading_kb);
                // Only non-forced updates get the background-download button, which starts
                // Service_Update and closes this screen.
                if (!TextUtils.equals("1", updateEntity.is_force)) {
                    progressBuilder.setNegativeButton("后台下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent service = new Intent(Activity_Auto_Update.this,
                                    Service_Update.class);
                            startService(service);
                            dialog.dismiss();
                            Activity_Auto_Update.this.finish();
                        }
                    });
                }
                progressDialog = progressBuilder.create();
                dialog = progressDialog;
            }
            break;
            case 103: {
                //提示框
                ConfirmDialog.ConfirmBuilder dialogBuilder = new ConfirmDialog.ConfirmBuilder(
                        Activity_Auto_Update.this);
                dialogBuilder.setMessage("正在更新");
                dialogBuilder.setTitle("提示");
                dialogBuilder.setPositiveButton("停止", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create();
            }
            default: {
                //默认弹出框
                dialog = super.onCreateDialog(id);
            }
            break;
        }
        return dialog;
    }

    //在确定更新点击后开始下载
    private void startUpdateDownload() {
        // From Android O an app needs the user's consent to install packages; without it the user
        // is sent to the unknown-sources settings screen and the answer arrives in
        // onActivityResult with code 2001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                showDialog(102);
                downloadThread = new Thread() {
                    @Override
                    public void run() {
                        ApkDownloader.download(Activity_Auto_Update.this, updateEntity.url, handler);
                    }
                };
                downloadThread.start();
            } else {
                startActivityForResult(new Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 2001);
            }
        } else {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            // Below O no install consent is needed, so the prompt is swapped for the progress
            // dialog at once; unlike startDownloadIfShowing, this thread does not check
            // downloadedSize.
            showDialog(102);
            downloadThread = new Thread() {
                @Override
                public void run() {
                    ApkDownloader.download(Activity_Auto_Update.this, updateEntity.url, handler);
                }
            };
            downloadThread.start();
        }

    }
    //下载更新文件的执行
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        // what 1 is a progress tick: arg1 goes to the progress bar and to
                        // DownloadState.progress.
                        progressBar.setProgress(msg.arg1);
                        DownloadState.progress = msg.arg1;
                        // Sizes are shown in B below 1024, in K below 1024 * 1024, otherwise in M,
                        // with two decimals; for example 5,242,880 bytes gives 5242880 / 1024 =
                        // 5120, then / 1024 = 5, shown as "5.00M".
                        if (DownloadState.totalSize < 1024){
                            DownloadState.updateMessage = String.format("%.2f", DownloadState.totalSize) + "B";
                        }else if (DownloadState.totalSize < 1024 * 1024 && DownloadState.totalSize >= 1024){
                            DownloadState.updateMessage = String.format("%.2f", DownloadState.totalSize / 1024) + "K";
                        }else {
                            DownloadState.updateMessage = String.format("%.2f", (DownloadState.totalSize / 1024) / 1024) + "M";
                        }
                        // The downloaded size uses the same scale, is kept in DownloadState.apkUrl
                        // and is shown as "downloaded/total", such as "1.00M/5.00M".
                        if (DownloadState.downloadedSize < 1024){
                            DownloadState.apkUrl = String.format("%.2f", DownloadState.downloadedSize) + "B";
                        }else if (DownloadState.downloadedSize < 1024 * 1024 && DownloadState.downloadedSize >= 1024){
                            DownloadState.apkUrl = String.format("%.2f", DownloadState.downloadedSize / 1024) + "K";
                        }else {
                            DownloadState.apkUrl = String.format("%.2f", (DownloadState.downloadedSize / 1024) / 1024) + "M";
                        }
                        String sizeText = DownloadState.apkUrl + "/" +  DownloadState.updateMessage;
                        downloadSizeText.setText(sizeText);
                        break;
                    case 2:
                        // what 2 means the download ended: this screen closes and the installer
                        // opens on the APK in the cache directory, whose name is rebuilt from
                        // app_name_address, so it has to name the same file the download produced.
                        Activity_Auto_Update.this.finish();
                        File apkfile = new File(getCacheDir(),
                                getResources().getString(R.string.app_name_address)
                                        + ".apk");
                        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider
                                    .getUriForFile(Activity_Auto_Update.this.getApplicationContext(),
                                            "com.ralbetor.market.fileprovider",
                                            apkfile);
                            installApkIntent = new Intent(Intent.ACTION_VIEW);
                            installApkIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            installApkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            installApkIntent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(installApkIntent);
                        break;
                    // what -1 is a failure: a non-empty "error" text is shown as a toast, and
                    // without one the write-permission prompt is shown unless the activity is
                    // finishing.
                    case -1:
                        String error = msg.getData().getString("error");
                        if (!TextUtils.isEmpty(error)) {
                            Toast.makeText(Activity_Auto_Update.this, error,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (!Activity_Auto_Update.this.isFinishing()) {
                                DialogHelper.showWritePermissionPrompt(Activity_Auto_Update.this);
                            }
                        }
                        break;
                    // what 100 shows the update prompt again, but only while
                    // DownloadState.isDownloading is set.
                    case 100:
                        // 更新ui Dialog
                        if (DownloadState.isDownloading) {
                            showDialog(100);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    //动态权限添加
    String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * EasyPermissions calls this annotated method again once every permission of request 126 is
     * granted, so the download starts from here on the second call.
     */
    @AfterPermissionGranted(126)
    private void methodRequiresTwoPermission() {
        Logger.error( "methodRequiresTwoPermission");

        if (hasStoragePermission()) {
            startUpdateDownload();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    126, storagePermissions);
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, storagePermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions needs the raw result to run its callbacks and the annotated method for
        // request 126.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request 126 is skipped here because the annotated methodRequiresTwoPermission already
        // starts the download for it, so the download does not start twice.
        if (requestCode != 126) {
            startUpdateDownload();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app-settings dialog; after an ordinary denial nothing
        // happens and the update prompt stays open.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).a("权限申请")
                    .b("没有储存请求的权限，此应用程序可能无法正常工作。 打开应用程序设置屏幕以修改应用程序权限")
                    .build().show();
        }
    }
}
