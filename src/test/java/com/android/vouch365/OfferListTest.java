/*
 * Drives the city offers screen against the backend that WithBackend runs, mostly opening it
 * through Screens.openVouch for a city and a member. It checks the rows and their order, the URL
 * the screen requests last, empty and failed replies, pull to refresh, the search bar and its
 * filter, recreation, and which controls close the screen. Replies arrive asynchronously, so
 * checks on loaded rows first wait on a condition with Screens.waitUntil or go through
 * Screens.offers.
 */
package com.android.vouch365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.vouch365.retrofit.WebService;
import com.android.vouch365.usman.SProviderActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The offers of the city, searching them, leaving the screen. */
public class OfferListTest extends WithBackend {

    @Test
    public void listsTheCitysOffersNearestFirst() throws Exception {
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        ListView list = Screens.offers(screen);
        // The lahore reply gives three rows, in the order asserted here.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Happy Teeth Kids Dental", Screens.text(Screens.row(list, 0), R.id.name));
        View row = Screens.row(list, 1);
        assertEquals("Little Stars Clinic", Screens.text(row, R.id.name));
        // The address line joins the locality and the distance, as in "Gulberg - 2.3 km away".
        assertEquals("Gulberg - 2.3 km away", Screens.text(row, R.id.address));
        assertEquals("20% Off", Screens.text(row, R.id.txtdiscount));
        assertEquals("Valid till: 2035-12-31", Screens.text(row, R.id.txtvalidate));
        // A controller on each drawee view shows that the row gave both its image and its header
        // an image source.
        assertNotNull(((SimpleDraweeView) row.findViewById(R.id.image)).getController());
        assertNotNull(((SimpleDraweeView) row.findViewById(R.id.imageSliderHeader)).getController());
        assertEquals("Tiny Steps Physio", Screens.text(Screens.row(list, 2), R.id.name));
        assertEquals("ALL OFFERS", ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(0).getText());
    }

    @Test
    public void offersLoadAgainForTheMemberOnceSignedIn() throws Exception {
        List<String> urls = new CopyOnWriteArrayList<>();
        // Only create() runs here, so the service can be swapped before start and the requests
        // made from then on are recorded.
        ActivityController<SProviderActivity> controller = Robolectric.buildActivity(SProviderActivity.class,
                Screens.vouchIntent("lahore", "VAL-1001")).create();
        WebService service = controller.get().mWebService;
        // The proxy treats each call's first argument as the URL, so every WebService method
        // called here must take a String first; it then forwards the call unchanged to the real
        // service.
        controller.get().mWebService = (WebService) Proxy.newProxyInstance(WebService.class.getClassLoader(),
                new Class<?>[] {WebService.class}, (proxy, method, args) -> {
                    urls.add((String) args[0]);
                    return method.invoke(service, args);
                });
        controller.start().postCreate(null).resume().visible();
        Screens.offers(controller.get());
        // Only the last request is checked, so loads made before sign-in do not count.
        assertEquals("https://api.example/api/sp/ot/my/city/lahore/cat/kids/35202-1111111-1", urls.get(urls.size() - 1));
    }

    @Test
    public void errorReplyShowsNoOffersFound() throws Exception {
        SProviderActivity screen = Screens.openVouch("quetta", "VAL-1001");
        View message = screen.findViewById(R.id.txtrefreshMsg);
        // The message is set once the reply comes back, so the test waits for it to show.
        Screens.waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No Offers Found!", Screens.text(screen.getWindow().getDecorView(), R.id.txtrefreshMsg));
    }

    @Test
    public void failedLoadShowsNothingAndPullToRefreshReloads() throws Exception {
        // With the backend stopped before the screen opens, the screen's requests cannot reach it.
        stopBackend();
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        SwipeRefreshLayout refresher = screen.findViewById(R.id.refresher);
        Screens.waitUntil(() -> !refresher.isRefreshing());
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(0, list.getAdapter().getCount());
        // A failed load leaves the message hidden, unlike an empty reply, which shows "No Offers
        // Found!".
        assertEquals(View.GONE, screen.findViewById(R.id.txtrefreshMsg).getVisibility());

        startBackend();
        // The refresh listener is private, so it is read by reflection and called directly, as a
        // pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresher)).onRefresh();
        Screens.waitUntil(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void searchFiltersByNameAndCloses() throws Exception {
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        ListView list = Screens.offers(screen);
        View bar = screen.findViewById(R.id.rely);
        screen.findViewById(R.id.m4).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.m4).getVisibility());

        EditText search = screen.findViewById(R.id.edtSearch);
        // "STARS" matches "Little Stars Clinic", so the match ignores case.
        search.setText("STARS");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Little Stars Clinic", Screens.text(Screens.row(list, 0), R.id.name));
        // Clearing the query brings back all three rows.
        search.setText("");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 3);

        screen.findViewById(R.id.btn_search_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.m4).getVisibility());
    }

    @Test
    public void filteringLeavesTheShownRowsToTheUiThread() throws Exception {
        ListView list = Screens.offers(Screens.openVouch("lahore", "VAL-1001"));
        Filter filter = ((Filterable) list.getAdapter()).getFilter();
        // On a device performFiltering runs on the filter's own thread and publishResults on the
        // UI thread; Robolectric runs both at once, so they are called here one after the other.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        // publishResults takes a Filter.FilterResults, which is read here from performFiltering's
        // return type.
        Method publish = Filter.class.getDeclaredMethod("publishResults", CharSequence.class, perform.getReturnType());
        perform.setAccessible(true);
        publish.setAccessible(true);
        Object results = perform.invoke(filter, "tiny");
        // Computing the results alone leaves the shown rows as they were.
        assertEquals(3, list.getAdapter().getCount());
        publish.invoke(filter, "tiny", results);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void recreatedScreenListsAndSearchesTheOffers() throws Exception {
        ActivityController<SProviderActivity> controller = Robolectric.buildActivity(SProviderActivity.class,
                Screens.vouchIntent("lahore", "VAL-1001")).setup();
        Screens.offers(controller.get());
        // recreate() builds a new activity, so the list is looked up again through
        // controller.get() instead of being kept.
        controller.recreate();
        ListView list = Screens.offers(controller.get());
        assertEquals("Happy Teeth Kids Dental", Screens.text(Screens.row(list, 0), R.id.name));
        ((EditText) controller.get().findViewById(R.id.edtSearch)).setText("tiny");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void shorterQueryRestartsFromAllAndLongerNarrows() throws Exception {
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        ListView list = Screens.offers(screen);
        EditText search = screen.findViewById(R.id.edtSearch);
        search.setText("tiny");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
        // A shorter query filters the full list again: "l" matches Happy Teeth Kids Dental and
        // Little Stars Clinic, two rows, rather than narrowing the one "tiny" row to none.
        search.setText("l");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
        // A longer query narrows: "li" keeps only Little Stars Clinic, since "Dental" holds no
        // "li".
        search.setText("li");
        Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Little Stars Clinic", Screens.text(Screens.row(list, 0), R.id.name));
    }

    @Test
    public void everyOtherTabAndMenuLeavesTheScreen() {
        for (int id : new int[] {R.id.btnBack, R.id.tab1, R.id.tab2, R.id.tab4, R.id.m1, R.id.m2, R.id.m3}) {
            // A finished screen cannot be reused, so each control gets a fresh one.
            SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
            screen.findViewById(id).performClick();
            assertTrue(screen.isFinishing());
        }
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        // Of the tabs clicked here, only tab3 leaves the screen open.
        screen.findViewById(R.id.tab3).performClick();
        assertFalse(screen.isFinishing());
    }
}
