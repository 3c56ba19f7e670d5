/*
 * Checks how a dictionary refresh reacts to the server's android_app_version of the form
 * "version,flag". refresh() seeds a temporary BackendServer with one system_config dictionary at
 * version 2, points RunTimeConstant.BASE_URL at it with APP_VERSION 2.3.0, starts getConfigList
 * and polls until the cached dictionary holds the given value. It then returns the activity that
 * was started, or null. The globals are put back and the seed file deleted in finally, so a failed
 * refresh does not leak into later tests.
 */
package com.lorlaren.common_code.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ConfigKeyBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The upgrade check of the dictionary refresh: the system config's android_app_version
 * "version,flag" sends a logged-out user to the full main page with that version when it is newer
 * than the app's and flagged "1"; the dictionary is cached either way.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigVersionCheckTest {

    /**
     * content is itself JSON and is embedded as a string inside the seed, so it goes through
     * toJSONString to be quoted and escaped.
     */
    private Intent refresh(String androidAppVersion) throws Exception {
        String content = "[{\"name\":\"System\",\"column\":\"system_config\",\"items\":[],"
                + "\"dict\":{\"android_app_version\":\"" + androidAppVersion + "\"}}]";
        String seed = "{\"config\":[{\"id\":1,\"uuid\":\"" + AppDictSPUtil.CONFIG_SYSTEM_CONFIG
                + "\",\"version\":\"2\",\"content\":" + JSON.toJSONString(content) + "}]}";
        Path seedFile = Files.createTempFile("config-seed", ".json");
        Files.write(seedFile, seed.getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        String baseUrl = RunTimeConstant.BASE_URL;
        String appVersion = RunTimeConstant.APP_VERSION;
        // try-with-resources closes the server even when the refresh throws.
        try (BackendServer server = new BackendServer(0, seedFile)) {
            RunTimeConstant.BASE_URL = server.baseUrl();
            RunTimeConstant.APP_VERSION = "2.3.0";
            ConfigKeyBean key = new ConfigKeyBean();
            key.setUuid(AppDictSPUtil.CONFIG_SYSTEM_CONFIG);
            ConfigUtils.getInstance().getConfigList(app, Collections.singletonList(key));
            // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each
            // round so posted callbacks run; if the value never arrives, the assertion below
            // fails.
            for (int i = 0; i < 200 && !androidAppVersion.equals(cachedVersion()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            RunTimeConstant.BASE_URL = baseUrl;
            RunTimeConstant.APP_VERSION = appVersion;
            Files.delete(seedFile);
        }
        assertEquals(androidAppVersion, cachedVersion());
        // The seed's version "2" is recorded as a Long under the dictionary's uuid.
        assertEquals(Long.valueOf(2), RunTimeConstant.configVersionMap.get(AppDictSPUtil.CONFIG_SYSTEM_CONFIG));
        return shadowOf(app).getNextStartedActivity();
    }

    private static String cachedVersion() {
        ClueConfig config = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_SYSTEM_CONFIG, "system_config");
        return config == null ? null : config.getDict().getAndroid_app_version();
    }

    @Test
    public void aNewerFlaggedVersionOpensTheMainPageWithIt() throws Exception {
        Intent main = refresh("2.4.0,1");
        assertEquals(ARouterPathUtil.CLASS_MAIN_ACTIVITY, main.getComponent().getClassName());
        assertEquals("2.4.0", main.getStringExtra("android_app_version"));
    }

    @Test
    public void theSameVersionOrNoFlagLeavesTheUserWhereTheyAre() throws Exception {
        // A version equal to the app's 2.3.0 with flag 1 starts nothing, and neither does the
        // newer 2.4.0 with flag 0.
        assertNull(refresh("2.3.0,1"));
        assertNull(refresh("2.4.0,0"));
    }
}
