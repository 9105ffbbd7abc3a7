/*
 * Runs UpdateManager's update prompt end to end against the stub server in four cases. On the
 * phone, an optional prompt downloads an APK that fails the signature comparison and is deleted.
 * On a terminal device, a forced prompt hands its APK to the installer through a content URI.
 * Other cases cover when showUpdateDialog shows nothing and returns false, and a failed download.
 * Each download flow clicks the positive button, waits for the progress dialog to close, then
 * checks the file at saveFile and host.externalIntents, where an installer launch would be
 * recorded.
 */
package com.dramevik.nutcards.update;

import static com.dramevik.nutcards.ui.activity.MainActivityTest.app;
import static com.dramevik.nutcards.ui.activity.MainActivityTest.awaitDialog;
import static com.dramevik.nutcards.ui.activity.MainActivityTest.awaitRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.bean.UpdateBean;
import com.dramevik.nutcards.ui.activity.HardWareMainActivity;
import com.dramevik.nutcards.ui.activity.MainActivity;
import com.dramevik.nutcards.ui.activity.NutCardsH5Activity;
import com.dramevik.stub.host.AppHost;
import com.dramevik.stub.server.StubServer;

import java.io.File;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class UpdateManagerTest extends JobTest {

    /**
     * The request line as StubServer.requests() records it, with method and path together.
     */
    private static final String APK = "GET /files/nutcards-1.8.0.apk";

    /** 手机：语音设置页提示可选更新，下载的包签名不符被删掉 */
    @Test
    public void optionalUpdateFromMainDownloadsAndDropsForeignApk() {
        storeLogin("13800138000");
        host.launch();
        host.runUntilFront(NutCardsH5Activity.class, 15000);
        host.start(new Intent(app(), MainActivity.class));
        awaitDialog(host, "收款语音播报更稳定");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // An optional prompt offers a visible negative button, "Maybe later", unlike the forced
        // one below.
        assertEquals("以后再说", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One host step is taken before the progress dialog is expected to be the latest dialog.
        host.step();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        awaitDismissed(progress);
        assertTrue(StubServer.requests().contains(APK));
        // 替身包没有签名（Robolectric 也读不出签名）：不一致，删掉且不交给安装器
        assertFalse(saveFile().exists());
        assertTrue(host.externalIntents.isEmpty());
    }

    /** 终端：强制更新不能关；签名一致的包经 LinkfitFileProvider 交给安装器 */
    @Test
    public void forcedUpdateOnTerminalInstallsMatchingApk() throws Exception {
        // With this device name the launch ends on HardWareMainActivity rather than the H5 screen
        // the phone test waits for.
        AppHost.setDevice("alps2409");
        StubServer.setMustUpdate(true);
        // Robolectric 验不了 APK 签名：包管理器对下载的包给出与本应用相同的签名
        ShadowPackageManager pm = Shadows.shadowOf(app().getPackageManager());
        // The same signature goes to both the installed app and the archive info so the two
        // compare equal; its bytes only need to match on both sides.
        Signature signature = new Signature("3082010a0282010100c3a1");
        pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{signature};
        // Archive info is keyed by file path, so it is registered at saveFile's path before
        // anything has been downloaded there.
        pm.setPackageArchiveInfo(saveFile().getPath(), archive);

        host.launch();
        HardWareMainActivity main = host.runUntilFront(HardWareMainActivity.class, 15000);
        awaitDialog(host, "收款语音播报更稳定");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update hides the negative button, and a back press leaves the dialog open.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return !host.externalIntents.isEmpty();
            }
        }, 30000);
        Intent install = host.externalIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI's external_cache/linkfit.apk path corresponds to saveFile, which is linkfit.apk
        // in the external cache directory.
        assertEquals("content://com.dramevik.nutcards.linkfitfileprovider/external_cache/linkfit.apk",
                install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // 安装器经 provider 读到的就是下载的文件
        Cursor c = main.getContentResolver().query(install.getData(), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("linkfit.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(new File("stubs/server/files/nutcards-1.8.0.apk").length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        c.close();
    }

    @Test
    public void noDialogWithoutNewVersionOrUrlOrOnAFinishingScreen() {
        storeLogin("13800138000");
        MainActivity main = (MainActivity) host.start(new Intent(app(), MainActivity.class));
        UpdateBean bean = bean("https://oss.app.example/files/nutcards-1.8.0.apk");
        bean.setIsNewVersion(false);
        // Three calls each return false for one reason: no new version, then an empty URL, then a
        // finishing activity even with a valid bean. Since getLatestDialog is still null
        // afterwards, none of them showed a dialog.
        assertFalse(UpdateManager.showUpdateDialog(main, bean, null));
        assertFalse(UpdateManager.showUpdateDialog(main, bean(""), null));
        main.finish();
        assertFalse(UpdateManager.showUpdateDialog(main, bean("https://oss.app.example/files/nutcards-1.8.0.apk"), null));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** 下载失败只关进度框 */
    @Test
    public void failedDownloadOnlyClosesProgress() {
        storeLogin("13800138000");
        MainActivity main = (MainActivity) host.start(new Intent(app(), MainActivity.class));
        // The stub server has no file at this URL. The prompt is still shown and returns true, so
        // only the download fails.
        assertTrue(UpdateManager.showUpdateDialog(main, bean("https://oss.app.example/files/missing.apk"), null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        awaitDismissed(ShadowDialog.getLatestDialog());
        // Confirms the download was actually attempted before checking that no file was left and
        // no installer was launched.
        awaitRequest(host, "GET /files/missing.apk");
        assertFalse(saveFile().exists());
        assertTrue(host.externalIntents.isEmpty());
    }

    /**
     * Builds a bean flagged as a new version with version 1.8.0. showUpdateDialog turns it down
     * only for an empty URL or a finishing activity.
     */
    private static UpdateBean bean(String url) {
        UpdateBean bean = new UpdateBean();
        bean.setIsNewVersion(true);
        bean.setDownUrl(url);
        bean.setVersionInfo("1.8.0");
        return bean;
    }

    /**
     * The path the download is saved to, and the file the installer's content URI points at.
     */
    private static File saveFile() {
        return new File(app().getExternalCacheDir(), "linkfit.apk");
    }

    private void awaitDismissed(final Dialog dialog) {
        // Runs the host until the dialog is no longer showing, passing 30000 as runUntil's limit.
        host.runUntil(new AppHost.Condition() {
            @Override
            public boolean met() {
                return !dialog.isShowing();
            }
        }, 30000);
    }
}
