/*
 * Follows a tapped city offer into the provider's page, run against the backend from WithBackend.
 * The page is reached through Screens.provider or by starting ServiceProviderActivity from the
 * intent the offers screen sent. The tests then check its two tabs, the member's vouchers, a
 * provider the server does not know, the details and the outlet list, and that picking an outlet
 * updates both pages, also after the page was recreated with the picker open.
 */
package com.android.vouch365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.vouch365.Utilities.WebData.CompanyData;
import com.android.vouch365.usman.SProviderActivity;
import com.android.vouch365.usman.ServiceProviderActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A provider's page, its vouchers, its details and outlets. */
public class ProviderTest extends WithBackend {

    @Test
    public void tappedOfferOpensTheProvidersPage() throws Exception {
        // Row 1 of the lahore offers is Little Stars Clinic.
        ServiceProviderActivity page = Screens.provider(Screens.openVouch("lahore", "VAL-1001"), 1);
        View root = page.getWindow().getDecorView();
        assertEquals("Little Stars Clinic", Screens.text(root, R.id.txtSPName));
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("OFFERS", tabs.getTabAt(0).getText());
        assertEquals("DETAILS", tabs.getTabAt(1).getText());
        page.findViewById(R.id.navBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void providerTheServerDoesNotKnowShowsNoResponse() throws Exception {
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        Screens.click(Screens.offers(screen), 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The record travels as a Parcelable extra; changing its sp_ID and putting it back makes
        // the page ask for a provider id the server does not know.
        CompanyData gone = intent.getParcelableExtra("companyData");
        gone.sp_ID = "999";
        intent.putExtra("companyData", gone);
        ServiceProviderActivity page = Robolectric.buildActivity(ServiceProviderActivity.class, intent).setup().get();
        // The reply arrives later, so the test waits for the toast; the page stays open after it.
        Screens.waitUntil(() -> "No Response".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void listsTheProvidersVouchersForTheMember() throws Exception {
        ServiceProviderActivity page = Screens.provider(Screens.openVouch("lahore", "VAL-1001"), 1);
        ListView vouchers = page.findViewById(R.id.lstOffers);
        assertEquals(4, vouchers.getAdapter().getCount());
        View row = Screens.row(vouchers, 0);
        assertEquals("Free First Consultation", Screens.text(row, R.id.deal));
        // Row 0 shows its expiry as "Valid Until 05 Mar 2035", while a redeemed voucher shows
        // "Already Redeemed" in the same view.
        assertEquals("Valid Until 05 Mar 2035", Screens.text(row, R.id.deal_Validate));
        assertEquals("Already Redeemed", Screens.text(Screens.row(vouchers, 2), R.id.deal_Validate));
    }

    @Test
    public void detailsListOutletsAndPickingOneReloadsBothPages() throws Exception {
        ServiceProviderActivity page = Screens.provider(Screens.openVouch("lahore", "VAL-1001"), 1);
        View root = page.getWindow().getDecorView();
        assertEquals("Health Care", Screens.text(root, R.id.txtCategory));
        assertEquals("12 Main Boulevard, Gulberg III", Screens.text(root, R.id.txtAddress));
        assertEquals("042-111-222-333", Screens.text(root, R.id.txtNumber));
        // The distance goes through SPDetailsFragment's "#.#" pattern.
        assertEquals("2.3 km away", Screens.text(root, R.id.txtDistance));

        page.findViewById(R.id.btnOutlets).performClick();
        // Waits until the latest dialog is the outlet picker, with its list view in place.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lstSPBranches) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3 Outlets", Screens.text(dialog.getWindow().getDecorView(), R.id.txtSPLocCount));
        ListView outlets = dialog.findViewById(R.id.lstSPBranches);
        assertEquals("DHA Phase 5", Screens.text(Screens.row(outlets, 1), R.id.txtSPLocality));
        assertEquals("45 Broadway, DHA Phase 5", Screens.text(Screens.row(outlets, 1), R.id.txtSPAddress));
        // Picking outlet 1, DHA Phase 5, must reload both the details and the vouchers.
        Screens.click(outlets, 1);
        assertOutletShown(page);
    }

    @Test
    public void outletPickedAfterTheScreenIsRecreatedReloadsBothPages() throws Exception {
        SProviderActivity screen = Screens.openVouch("lahore", "VAL-1001");
        Screens.click(Screens.offers(screen), 1);
        ActivityController<ServiceProviderActivity> controller = Robolectric.buildActivity(ServiceProviderActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        Screens.waitUntil(() -> controller.get().findViewById(R.id.btnOutlets) != null);
        controller.get().findViewById(R.id.btnOutlets).performClick();
        // Recreating while the picker is open rebuilds the page and restores the dialog, so the
        // picked outlet must still reach the new page's fragments.
        controller.recreate();
        ServiceProviderActivity page = controller.get();
        // Waits for both the restored picker and the rebuilt offers list, so the click comes after
        // the page's first load.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lstSPBranches) != null
                && ((ListView) page.findViewById(R.id.lstOffers)).getAdapter().getCount() > 0);
        Screens.click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstSPBranches), 1);
        assertOutletShown(page);
    }

    /** Both pages show the DHA Phase 5 outlet: its address and its one voucher. */
    private static void assertOutletShown(ServiceProviderActivity page) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        ListView vouchers = page.findViewById(R.id.lstOffers);
        // Both updates arrive asynchronously, so the helper waits until the new address and the
        // single voucher show together.
        Screens.waitUntil(() -> "45 Broadway, DHA Phase 5".equals(Screens.text(root, R.id.txtAddress))
                && vouchers.getAdapter().getCount() == 1);
        assertEquals("Free Eye Test", Screens.text(Screens.row(vouchers, 0), R.id.deal));
    }
}
