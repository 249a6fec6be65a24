/*
 * The start: React Native has no JS engine here, so this plays its part under Robolectric and no
 * more. It starts the stand-in backend (stubs/backend), resumes a host activity, takes the module
 * "Vouch" from VouchPackage, calls openVouch(city, member id) as JavaScript would, starts the
 * activity from the intent that the module sent, and prints what the screen then shows.
 *   mvn -q test -Dtest=VouchExample -Dcity=lahore -Dmember=VAL-1001
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.vouch365.R;
import com.android.vouch365.usman.SProviderActivity;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.VouchBackend;
import pk.com.landeto.bizstore.VouchModule;
import pk.com.landeto.bizstore.VouchPackage;

@RunWith(RobolectricTestRunner.class)
public class VouchExample {

    @Test
    public void openVouch() throws Exception {
        Process backend = VouchBackend.launch();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
            reactContext.onHostResume(host);
            for (NativeModule module : new VouchPackage().createNativeModules(reactContext)) {
                if (module.getName().equals("Vouch")) {
                    ((VouchModule) module).openVouch(System.getProperty("city", "lahore"), System.getProperty("member", "VAL-1001"));
                }
            }
            Intent intent = shadowOf(host).getNextStartedActivity();
            SProviderActivity screen = Robolectric.buildActivity(SProviderActivity.class, intent).setup().get();
            ListView list = screen.findViewById(R.id.listView);
            TextView message = screen.findViewById(R.id.txtrefreshMsg);
            SwipeRefreshLayout refresher = screen.findViewById(R.id.refresher);
            long end = System.currentTimeMillis() + 15000;
            // Waits for the sign-in reply and the member's offers, which arrive on the main looper.
            while (System.currentTimeMillis() < end && !screen.isFinishing() && (!screen.pref.contains("user_id") || refresher.isRefreshing()
                    || list.getAdapter().getCount() == 0 && message.getVisibility() != View.VISIBLE)) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("Screen: " + ((TextView) screen.findViewById(R.id.txtCity)).getText());
            if (screen.isFinishing()) {
                System.out.println("Sign-in refused: " + ShadowToast.getTextOfLatestToast() + " (the screen closed)");
                return;
            }
            System.out.println("Signed in as member " + screen.pref.getString("user_id", "(none)"));
            ListAdapter rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                View row = rows.getView(i, null, list);
                System.out.println("- " + text(row, R.id.name) + " | " + text(row, R.id.address) + " | "
                        + text(row, R.id.txtdiscount) + " | " + text(row, R.id.txtvalidate));
            }
            if (message.getVisibility() == View.VISIBLE) {
                System.out.println(message.getText());
            }
        } finally {
            backend.destroy();
            backend.waitFor();
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
