/*
 * Checks the city picker rows and BaseActivity's helpers against one activity built fresh for each
 * test. The city rows come from JSON parsed by Gson. Clicking a row's checkbox must store that
 * city in preferences and move the check to it on rows built afterwards. The other tests pin the
 * category logo and title lookup, city naming with and without a stored city, the message popup,
 * and a fragment picking up its activity and the stored switch.
 */
package com.android.vouch365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.vouch365.Fragments.BaseFragment;
import com.android.vouch365.Utilities.BaseActivity;
import com.android.vouch365.Utilities.WebData.CityAdapter;
import com.android.vouch365.Utilities.WebData.CityData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The city picker rows and the screen helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, already
     * created, started and resumed by setup().
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    @Test
    public void cityRowsCheckTheStoredCityAndStoreTheCheckedOne() {
        CityData[] cities = new Gson().fromJson("[{\"city_ID\":\"1\",\"name\":\"lahore\",\"icon\":\"https://api.example/img/lahore.png\"},"
                + "{\"city_ID\":\"2\",\"name\":\"Karachi\",\"icon\":\"https://api.example/img/karachi.png\"}]", CityData[].class);
        // The JSON key "icon" must come back from getCTImg.
        assertEquals("https://api.example/img/lahore.png", cities[0].getCTImg());
        CityAdapter adapter = new CityAdapter(activity, Arrays.asList(cities));
        FrameLayout parent = new FrameLayout(activity);
        View lahore = adapter.getView(0, null, parent);
        View karachi = adapter.getView(1, null, parent);
        assertEquals("Lahore", Screens.text(lahore, R.id.txtCTName));
        assertFalse(((CheckBox) lahore.findViewById(R.id.chKLIitem)).isChecked());
        assertTrue(((CheckBox) karachi.findViewById(R.id.chKLIitem)).isChecked());

        lahore.findViewById(R.id.chKLIitem).performClick();
        assertEquals("lahore", activity.pref.getString("city", null));
        // Rows built after the click read the stored city again, so Lahore is now checked and
        // Karachi cleared.
        assertTrue(((CheckBox) adapter.getView(0, null, parent).findViewById(R.id.chKLIitem)).isChecked());
        assertFalse(((CheckBox) adapter.getView(1, null, parent).findViewById(R.id.chKLIitem)).isChecked());
    }

    @Test
    public void categoryLogoAndTitle() {
        ImageView logo = new ImageView(activity);
        activity.setLogo("kids", logo);
        assertEquals(R.drawable.healthcare_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        activity.setLogo("something", logo);
        // An unknown category falls back to the saloon logo, yet its title is "Unknown Category".
        assertEquals(R.drawable.saloon_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals("Health Care", activity.getCategoryTitle("kids"));
        assertEquals("Unknown Category", activity.getCategoryTitle("something"));
    }

    @Test
    public void cityNames() {
        assertEquals("in Karachi", activity.getCityName("karachi"));
        // Until "lahore" is stored as the city its name reads as unknown, while Karachi is named
        // with no city stored.
        assertEquals("Unknown City", activity.getCityName("lahore"));
        // apply() updates the in-memory preferences at once, so the next call already sees the
        // stored city.
        activity.pref.edit().putString("city", "lahore").apply();
        assertEquals("in Lahore", activity.getCityName("lahore"));
        assertEquals("in Quetta", activity.setCityName("quetta"));
        assertEquals("Unknown City", activity.setCityName(null));
    }

    @Test
    public void popupShowsTheMessage() {
        activity.Popup(activity, "Hello there");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Hello there", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
    }

    @Test
    public void fragmentTakesItsActivityAndStoredSwitch() {
        activity.pref.edit().putBoolean("switch_check", true).apply();
        BaseFragment fragment = new BaseFragment();
        // Set false first, so a true afterwards can only come from the stored switch_check.
        fragment.switchCheck = false;
        // commitNow attaches the fragment before returning, so its activity and switch are set by
        // the time they are checked.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();
        assertSame(activity, fragment.baseActivity);
        assertTrue(fragment.switchCheck);
    }
}
