/*
 * Shows an app-update prompt and, if the user accepts, downloads the new APK and hands it to the
 * system installer. showUpdateDialog checks the activity and UpdateBean, then builds a
 * MutualDialog whose confirm button starts downLoadAPk. The download shows progress in a
 * ProgressDialog. On completion, install checks that the APK is signed like the running app before
 * installApk opens the install screen. The listener learns only which button was pressed, not how
 * the download ends.
 */
package com.dramevik.nutcards.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.dramevik.nutcards.R;
import com.dramevik.nutcards.bean.UpdateBean;
import com.dramevik.nutcards.ui.dialog.MutualDialog;
import com.dramevik.nutcards.utils.LogUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Arrays;

public class UpdateManager {
    /**
     * Returns false without building a dialog when the activity is null or finishing, the bean is
     * null, it reports no new version, or the download URL is empty; otherwise returns true after
     * building the dialog.
     */
    public static boolean showUpdateDialog(final FragmentActivity activity, UpdateBean updateBean, final UpdateClickListener listener) {
        if (activity == null || activity.isFinishing() || updateBean == null) {
            return false;
        }
        final boolean is_new_version = updateBean.isIsNewVersion();
        if (!is_new_version) {
            LogUtil.i("无新版本");
            return false;
        }
        final String downloadUrl = updateBean.getDownUrl();
        LogUtil.e(downloadUrl);
        if (TextUtils.isEmpty(downloadUrl)) {
            LogUtil.e("升级下载地址为null");
            return false;
        }
        final String dialogContent = updateBean.getVersionInfo();
        // getIsMust of 1 marks a forced update, and then the dialog gets only the update button,
        // with no later option.
        final boolean is_force_update = updateBean.getIsMust() == 1;
        MutualDialog.Builder builder = new MutualDialog.Builder(activity);
        builder.setTitle(R.string.app_update);
        builder.setCancelable(false);
        TextView textView = new TextView(activity.getBaseContext());
        textView.setMovementMethod(new ScrollingMovementMethod());  //设置可以滚动
        textView.setVerticalScrollBarEnabled(true);  //设置垂直滚动条
        textView.setTextSize(14f);
        textView.setTextColor(ContextCompat.getColor(activity, R.color.color_484848));
        // Sizes are given in dp and scaled by density; at density 2.0 the text is capped at 500 px
        // tall, with 50 px side padding and 30 px top padding.
        float density = activity.getResources().getDisplayMetrics().density;
        textView.setMaxHeight((int) (density * 250));
        textView.setPadding((int) (density * 25), (int) (density * 15), (int) (density * 25), 0);
        textView.setText(dialogContent);
        builder.setView(textView);
        builder.setPositiveText(R.string.update_promptly);
        if (!is_force_update) {
            builder.setNegativeText(R.string.update_later);
        }
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The download starts before onConfirm, so the listener runs with the
                        // progress dialog already showing.
                        downLoadAPk(activity, downloadUrl);
                        if (listener != null) {
                            listener.onConfirm();
                        }

                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (listener != null) {
                            listener.onCancel();
                        }
                        break;
                    // Any other button value is treated as a cancel.
                    default:
                        if (listener != null) {
                            listener.onCancel();
                        }
                        break;
                }
            }
        });
        builder.create();
        return true;
    }

    private static void downLoadAPk(final Context context, String url) {
        final ProgressDialog progressDialog = new ProgressDialog(context);    //进度条，在下载的时候实时更新进度，提高用户友好度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(R.string.downloading));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Progress is shown in whole MiB because bytes are integer-divided by 1048576; 15,000,000
        // of 30,000,000 bytes shows 14M/28M, and a file under 1 MiB shows 0M/0M.
        progressDialog.setProgressNumberFormat("%1dM/%2dM");
        progressDialog.show();
        final File saveFile = new File(context.getExternalCacheDir(), "linkfit.apk");
        // An earlier APK at the same path is removed first, so install sees the file from this
        // download rather than a leftover.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        FileDownloader.setup(context);
        FileDownloader fileDownloader = FileDownloader.getImpl();
        // Progress callbacks are batched to the UI thread every 100 ms, with frame-drop avoidance
        // turned on.
        FileDownloader.setGlobalPost2UIInterval(100);
        FileDownloader.enableAvoidDropFrame();
        // The false flag tells FileDownloader the path is the target file itself, not a directory.
        fileDownloader.create(url).setPath(saveFile.getPath(), false).setListener(new SimpleFileDownListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                progressDialog.setMax(totalBytes / 1048576);
                progressDialog.setProgress(soFarBytes / 1048576);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                progressDialog.dismiss();
                install(context, saveFile);
            }

            // A pause or an error only closes the progress dialog; nothing is retried or reported
            // to the listener.
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                progressDialog.dismiss();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                progressDialog.dismiss();
            }
        }).start();
    }

    private static void install(Context context, File file) {
        // An APK whose signatures differ from the installed app's is logged, deleted and not
        // installed.
        if (!hasSameSignature(context, file)) {
            LogUtil.e("安装包签名不一致");
            file.delete();
            return;
        }
        installApk(context, file);
    }

    /**
     * Returns false if the archive cannot be parsed, carries no signatures, or this app's own
     * package is not found; otherwise it compares both signature arrays element by element, in
     * order.
     */
    private static boolean hasSameSignature(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".linkfitfileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
