/*
 * Tests the SKServerConfig singleton. setUp clears its static INSTANCE through reflection, so each
 * test begins uninitialised. The first test checks that getInstance throws before init, that
 * defaults appear after it, and that a setter overrides while null restores the default. The
 * second checks that repeated init keeps the first instance and that a set value outlives the
 * object.
 */
package com.cyledex.utils.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SKServerConfigTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the singleton lives as long as the process; each test starts a new one
        Field instance = SKServerConfig.class.getDeclaredField("INSTANCE");
        // The field is private, so access checks must be lifted before writing it.
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
    }

    @Test
    public void urlsDefaultUntilSetAndNullRestoresTheDefault() {
        assertFalse(SKServerConfig.isInitialized());
        // Before init the singleton cannot be fetched.
        assertThrows(IllegalStateException.class, SKServerConfig::getInstance);
        SKServerConfig.init(app);
        SKServerConfig config = SKServerConfig.getInstance();
        assertEquals("https://app.example", config.getServerUrl());
        assertEquals("wss://app.example/websocket", config.getServerUrlWs());
        assertEquals("https://upload.example/v2/chunks/upload", config.getFileUploaderUrlUpload());

        config.setServerUrl("http://127.0.0.1:8080");
        config.setFileUploaderUrlDownload("http://127.0.0.1:8080/files");
        assertEquals("http://127.0.0.1:8080", config.getServerUrl());
        assertEquals("http://127.0.0.1:8080/files", config.getFileUploaderUrlDownload());

        // Null does not store an empty URL; the default returns.
        config.setServerUrl(null);
        assertEquals("https://app.example", config.getServerUrl());
    }

    @Test
    public void aSetValueSurvivesANewInstanceAndLaterInitsKeepTheFirst() throws Exception {
        SKServerConfig.init(app);
        SKServerConfig first = SKServerConfig.getInstance();
        first.setServerUrlWs("ws://127.0.0.1:8080/websocket");
        SKServerConfig.init(app);
        // A second init does not replace the existing singleton.
        assertSame(first, SKServerConfig.getInstance());
        assertTrue(SKServerConfig.isInitialized());

        // The private constructor is called directly, bypassing init and INSTANCE. Reading the
        // value back from a fresh object shows the setter stored it outside the instance.
        Constructor<SKServerConfig> ctor = SKServerConfig.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        assertEquals("ws://127.0.0.1:8080/websocket", ctor.newInstance(app).getServerUrlWs());
    }
}
