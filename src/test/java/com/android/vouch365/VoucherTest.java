package com.android.vouch365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.android.vouch365.usman.ServiceProviderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A voucher's dialog, redeeming it, vouchers that can't be, the rules of use. */
public class VoucherTest extends WithBackend {
    private ServiceProviderActivity page;
    private View row;

    /** Opens Little Stars Clinic's voucher at the given row; returns its dialog. */
    private Dialog voucher(int position) throws Exception {
        if (page == null) {
            page = Screens.provider(Screens.openVouch("lahore", "VAL-1001"), 1);
        }
        row = Screens.click((ListView) page.findViewById(R.id.lstOffers), position);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return Screens.text(dialog.getWindow().getDecorView(), id);
    }

    /** Taps Redeem and types the PIN into the hidden field, as the keyboard does. */
    private static void typePin(Dialog dialog, String pin) {
        dialog.findViewById(R.id.redeem_button).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll).getVisibility());
        assertEquals("Please Enter Service Provider Pin", text(dialog, R.id.message));
        EditText dummy = dialog.findViewById(R.id.dummy);
        for (int i = 1; i <= pin.length(); i++) {
            dummy.setText(pin.substring(0, i));
        }
        assertEquals(" ", text(dialog, R.id.four));
    }

    @Test
    public void showsTheVoucherAndCloses() throws Exception {
        Dialog dialog = voucher(0);
        assertEquals("One free consultation with a child specialist.", text(dialog, R.id.desc));
        assertEquals("Savings: PKR 2,000", text(dialog, R.id.savings));
        assertEquals("Redeem", text(dialog, R.id.redeem_button));
        int yellow = ContextCompat.getColor(page, R.color.yellow);
        GradientDrawable card = (GradientDrawable) dialog.findViewById(R.id.relativeLayout).getBackground();
        assertEquals(yellow, card.getColor().getDefaultColor());
        ImageView logo = dialog.findViewById(R.id.logo);
        Screens.waitUntil(() -> logo.getDrawable() != null);
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void redeemsWithTheProvidersPin() throws Exception {
        Dialog dialog = voucher(0);
        typePin(dialog, "4321");
        Screens.waitUntil(() -> dialog.findViewById(R.id.ll_done).getVisibility() == View.VISIBLE);
        assertTrue(text(dialog, R.id.referenceCode).startsWith("RD-1001-"));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_redeem).getVisibility());
        assertEquals("Already Redeemed", Screens.text(row, R.id.deal_Validate));
        dialog.findViewById(R.id.doneBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedPinShowsReasonAndClearsThePin() throws Exception {
        Dialog dialog = voucher(0);
        typePin(dialog, "0000");
        // The progress dialog shows first; wait for the popup, which has its own message view.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Wrong service provider PIN", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        assertEquals("", text(dialog, R.id.dummy));
        assertEquals("", text(dialog, R.id.first));
        assertEquals("Valid Until 05 Mar 2035", Screens.text(row, R.id.deal_Validate));
    }

    @Test
    public void noReplyToRedeemShowsNoResponse() throws Exception {
        Dialog dialog = voucher(0);
        stopBackend();
        typePin(dialog, "4321");
        Screens.waitUntil(() -> "No Response".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_done).getVisibility());
    }

    @Test
    public void expiredRedeemedOrIneligibleVoucherCanOnlyBePurchased() throws Exception {
        Dialog dialog = null;
        for (int position = 1; position <= 3; position++) {
            dialog = voucher(position);
            assertEquals("Purchase", text(dialog, R.id.redeem_button));
        }
        dialog.findViewById(R.id.redeem_button).performClick();
        assertEquals("Please! Contact JS Support!", text(ShadowDialog.getLatestDialog(), R.id.message));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void rulesOfUseOpenAndClose() throws Exception {
        voucher(0).findViewById(R.id.btnRulesOfUse).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        LicenseActivity rules = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        assertEquals("Rules Of Use", Screens.text(rules.getWindow().getDecorView(), R.id.heading));
        assertTrue(Screens.text(rules.getWindow().getDecorView(), R.id.text).startsWith("1. Discount360 Members"));
        rules.onBackPressed();
        assertTrue(rules.isFinishing());
    }
}
