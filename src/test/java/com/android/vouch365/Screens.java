package com.android.vouch365;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.vouch365.usman.SProviderActivity;
import com.android.vouch365.usman.ServiceProviderActivity;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pk.com.landeto.bizstore.VouchModule;
import pk.com.landeto.bizstore.VouchPackage;

/** Drives the screens as the app joins them: from VouchModule.openVouch on. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper, and lets background requests finish, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The host activity of a React Native app with the module "Vouch" resumed on it. */
    static Activity host(VouchModule[] module) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        module[0] = (VouchModule) new VouchPackage().createNativeModules(context).get(0);
        return host;
    }

    /** JS calls openVouch(city, member); returns the intent sent, which starts the offers screen. */
    static Intent vouchIntent(String city, String member) {
        VouchModule[] module = new VouchModule[1];
        Activity host = host(module);
        module[0].openVouch(city, member);
        return shadowOf(host).getNextStartedActivity();
    }

    static SProviderActivity openVouch(String city, String member) {
        return Robolectric.buildActivity(SProviderActivity.class, vouchIntent(city, member)).setup().get();
    }

    /** Signs the member in, waits for the member's offers, and returns their list. */
    static ListView offers(SProviderActivity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listView);
        SwipeRefreshLayout refresher = screen.findViewById(R.id.refresher);
        waitUntil(() -> screen.pref.contains("user_id") && !refresher.isRefreshing() && list.getAdapter().getCount() > 0);
        return list;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static View click(ListView list, int position) {
        View row = row(list, position);
        list.performItemClick(row, position, position);
        return row;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps an offer row and opens the provider's page from the intent it sends. */
    static ServiceProviderActivity provider(SProviderActivity screen, int position) throws InterruptedException {
        click(offers(screen), position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ServiceProviderActivity page = Robolectric.buildActivity(ServiceProviderActivity.class, intent).setup().get();
        waitUntil(() -> page.findViewById(R.id.lstOffers) != null
                && ((ListView) page.findViewById(R.id.lstOffers)).getAdapter().getCount() > 0);
        return page;
    }
}
