/*
 * Launches with pid 10003 and every permission held, and expects an init success followed by an
 * upgrade dialog offering 1.1.0. Accepting must post a notification and end in an install intent
 * for an APK served through the app's file provider. The game's own upgrade info, with no MD5, is
 * then offered while a two-byte file sits at the target path, and the download must grow that
 * file. Finally the installed version code is raised to 2, and a direct check must answer with
 * null.
 */
package com.synono.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.listener.CheckAppUpgradeListener;
import com.synono.sdk.openapi.base.open.utils.FileUtils;
import com.synono.sdk.openapi.union.UpgradeChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import demo.Host;
import demo.JSBridge;
import stubserver.StubServer;

/** A newer version at the backend: the dialog after init, download, notifications, install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        StubServer server = StubServer.start();
        try {
            Host.setConfig("pid", "10003");
            Host host = new Host();
            shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            host.launch();
            assertEquals(1, Host.gameLogs("SDKGlobalListener onResult: code=1000"));
            assertTrue(host.printed("dialog UpgradeDialog: 发现新版本 1.1.0"));

            host.play("tap 立即更新");
            NotificationManager notifications = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
            assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
            // Only the last recorded intent is checked, so any intents fired earlier in the
            // download do not matter.
            Intent install = host.otherIntents.get(host.otherIntents.size() - 1);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.synono.sdk.demo.JYFileProvider", install.getData().getAuthority());

            // the game offers its own upgrade info, without MD5; an earlier try left a cut-off file
            File partial = new File(FileUtils.getFileDir(host.app(), null), "jy_sdk_upgrade_null.apk");
            Files.write(partial.toPath(), new byte[]{'P', 'K'});
            JYSDK.getInstance().appUpgrade(JSBridge.mMainActivity, UpgradeInfo.Builder.create().setTitle("游戏自己的更新")
                    .setDownloadURL("http://127.0.0.1:18423/download/jy_demo_upgrade.apk").build());
            host.settle();
            assertTrue(host.printed("dialog UpgradeDialog: 游戏自己的更新"));
            host.play("tap 立即更新");
            // A length above two bytes shows that the file was written again rather than accepted
            // as complete.
            assertTrue(partial.length() > 2);

            // the installed version is the newest: nothing is offered
            PackageInfo info = host.app().getPackageManager().getPackageInfo(host.app().getPackageName(), 0);
            // Raising versionCode to 2 and reinstalling the package info makes the installed build
            // the newest.
            info.versionCode = 2;
            shadowOf(host.app().getPackageManager()).installPackage(info);
            // "none" marks that no callback came, so assertNull fails if the check never answers;
            // an answer of null means nothing was offered.
            AtomicReference<Object> answer = new AtomicReference<>("none");
            UpgradeChecker.getInstance().check(JSBridge.mMainActivity, new CheckAppUpgradeListener() {
                @Override
                public void onSuccess(UpgradeInfo upgradeInfo) {
                    answer.set(upgradeInfo);
                }

                @Override
                public void onFailure(int code, String msg) {
                    answer.set(msg);
                }
            });
            host.settle();
            assertNull(answer.get());
        } finally {
            server.stop();
        }
    }
}
