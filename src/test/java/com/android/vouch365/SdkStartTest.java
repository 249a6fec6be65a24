package com.android.vouch365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vouch365.usman.SProviderActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pk.com.landeto.bizstore.VouchModule;
import pk.com.landeto.bizstore.VouchPackage;

/** JS opens the SDK, the partner sign-in, the app start. */
public class SdkStartTest extends WithBackend {

    @Test
    public void openVouchStartsTheOffersScreen() {
        VouchModule[] module = new VouchModule[1];
        Activity host = Screens.host(module);
        module[0].openVouch("lahore", "VAL-1001");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SProviderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("lahore", intent.getStringExtra("city"));
        assertEquals("VAL-1001", intent.getStringExtra("val_ID"));
        assertTrue(intent.hasExtra("token"));
    }

    @Test
    public void openVouchWithoutCurrentActivityDoesNothing() {
        VouchModule module = (VouchModule) new VouchPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);
        assertEquals("Vouch", module.getName());
        module.openVouch("lahore", "VAL-1001");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signInStoresTokenAndMember() throws Exception {
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        assertEquals("In Lahore", Screens.text(screen.getWindow().getDecorView(), R.id.txtCity));
        assertEquals("YOUR_VOUCH_TOKEN", screen.pref.getString("token", null));
        Screens.waitUntil(() -> screen.pref.contains("user_id"));
        assertEquals("35202-1111111-1", screen.pref.getString("user_id", null));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedSignInShowsReasonAndCloses() throws Exception {
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-9999");
        Screens.waitUntil(screen::isFinishing);
        assertEquals("No member is registered under this id", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.pref.contains("user_id"));
    }

    @Test
    public void noReplyShowsNoResponse() throws Exception {
        stopBackend();
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        Screens.waitUntil(() -> "No Response".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void appInitialisesFrescoAtStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Apps);
        assertTrue(Fresco.hasBeenInitialized());
    }
}
