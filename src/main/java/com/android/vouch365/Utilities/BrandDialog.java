/*
 * Shows one voucher's details in a dialog that back presses cannot close, and runs its redemption.
 * The constructor fills in the description, savings, logo and category colour. If the voucher has
 * expired, is already redeemed or is ineligible, the constructor turns the redeem button into a
 * purchase prompt. Otherwise tapping redeem opens a four-box PIN panel fed by one hidden text
 * field; PinWatcher mirrors that field's length into the boxes and, at four characters, calls Done
 * after a short delay. Done uses the count field to choose between checking the customer PIN
 * stored in preferences and sending the service provider PIN to the server, whose reply arrives in
 * taskCompleted and swaps in the reference-code panel.
 */
package com.android.vouch365.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vouch365.LicenseActivity;
import com.android.vouch365.R;
import com.android.vouch365.Utilities.WebData.VouchData;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandDialog implements ResponseGetter.OnTaskCompleted {

    /**
     * Stage of PIN entry that Done reads: 0 means the stored customer PIN is checked, 1 means the
     * entry is sent as the service provider PIN. The first redeem tap adds one, and so does a
     * matching customer PIN. It is never lowered, so once the redeem tap has opened the panel, the
     * next four-character entry goes straight to the server.
     */
    private int count = 0;
    /**
     * Built and shown by the constructor. setCancelable(false) stops back presses and outside taps
     * from closing it, so it closes only through btnClose (dismiss) or doneBtn (cancel).
     */
    private Dialog mDialog;
    private LinearLayout linearLayoutDone, linearLayoutRedeem;
    private TextView btnRulesOfUse, txtTitle, desc, savings;
    private ImageView logo;
    private RelativeLayout relativeLayout, rl;
    private TextView message;
    /**
     * Display boxes only: they never hold the typed digits, just a single space marking a filled
     * slot, as PinWatcher sets them.
     */
    private EditText first, second, third, four;
    /**
     * Hidden field that actually receives the PIN; its text is what CheckCode compares and what
     * Done passes to Register.
     */
    private EditText dummy;
    /**
     * PIN entry panel; while it is GONE, a tap on the redeem button still opens it.
     */
    private LinearLayout linearLayout;
    private Button redeem;
    private VouchData vouchData;
    private Context context;
    /**
     * vouchIcon and vouchValidate belong to the caller's screen, not to this dialog; taskCompleted
     * updates them so that screen shows the voucher as used.
     */
    private ImageView btnClose, vouchIcon;
    private InputMethodManager imm;
    /**
     * image and category must be non-null: the constructor calls isEmpty on one and switches on
     * the other.
     */
    private String image, category, date, companyName;
    private Button doneBtn;
    private TextView vouchValidate;
    private TextView referenceCode;
    private TextView dateTextview;

    public BrandDialog() {
    }

    /**
     * Builds, wires and shows the dialog in one call. context must be a BaseActivity, because the
     * purchase popup, Register and taskCompleted cast it. An empty image loads the placeholder
     * drawable for the logo, and an image URL that fails to load also falls back to it through
     * error().
     */
    public BrandDialog(Context context, String companyName, ImageView vouchIcon, TextView vouchValidate, VouchData vouchData, String image, String category, String date) {

        this.context = context;
        mDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog);
        mDialog.setCancelable(false);
        this.vouchIcon = vouchIcon;
        this.vouchValidate = vouchValidate;
        this.vouchData = vouchData;
        this.image = image;
        this.category = category;
        this.date = date;
        this.companyName = companyName;


        // Window features must be requested before setContentView; Dialog throws if a feature is
        // requested after content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_brand);
        // A transparent window background lets the layout's own background show instead of the
        // theme's dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Used to raise the keyboard for the hidden PIN field and to lower it after a successful
        // redemption.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        linearLayoutDone = mDialog.findViewById(R.id.ll_done);
        linearLayoutRedeem = mDialog.findViewById(R.id.ll_redeem);

        btnRulesOfUse = mDialog.findViewById(R.id.btnRulesOfUse);
        txtTitle = mDialog.findViewById(R.id.txtTitle);
        desc = mDialog.findViewById(R.id.desc);
        // The description is stored as HTML, so tags in it are rendered as styling rather than
        // shown as text.
        desc.setText(Html.fromHtml(vouchData.getDesc()));

        savings = mDialog.findViewById(R.id.savings);
        logo = mDialog.findViewById(R.id.logo);


        if(!this.image.isEmpty()) {
            Picasso.with(context).load(this.image).error(R.drawable.vouch_inner_area).into(logo);
        } else{
            Picasso.with(context).load(R.drawable.vouch_inner_area).error(R.drawable.vouch_inner_area).into(logo);
        }

        relativeLayout = mDialog.findViewById(R.id.relativeLayout);
        rl = mDialog.findViewById(R.id.rl);
        // Only "kids" changes the colour here (to yellow); any other category leaves the layout's
        // background as it is.
        setColor(this.category);

        btnClose = mDialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        message = mDialog.findViewById(R.id.message);
        first = mDialog.findViewById(R.id.first);
        second = mDialog.findViewById(R.id.second);
        third = mDialog.findViewById(R.id.third);
        four = mDialog.findViewById(R.id.four);

        // Each box forwards taps to the hidden field, so all typing lands in one EditText. The
        // listener reads dummy only when tapped, so assigning dummy further down is still in time.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummy.requestFocus();
                imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummy.requestFocus();
                imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummy.requestFocus();
                imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dummy.requestFocus();
                imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dummy = mDialog.findViewById(R.id.dummy);
        linearLayout = mDialog.findViewById(R.id.ll);
        redeem = mDialog.findViewById(R.id.redeem_button);
        // onClickListener is a field initializer, and field initializers run before the
        // constructor body, so it is already non-null here.
        redeem.setOnClickListener(onClickListener);
        // Wires the watcher that drives the box display and triggers Done once four characters are
        // in.
        dummy.addTextChangedListener(new PinWatcher(dummy));
        savings.setText("Savings: " + vouchData.getSavings());
        referenceCode = mDialog.findViewById(R.id.referenceCode);
        doneBtn = mDialog.findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(onClickListener);
        btnRulesOfUse.setOnClickListener(onClickListener);

        try {
            // Calendar.MONTH counts from 0, hence the +1. Month and day are not zero-padded, so
            // the fifth day of the third month gives year-3-5; the yyyy-MM-dd pattern still parses
            // single digits.
            Calendar c = Calendar.getInstance();

            int month = c.get(Calendar.MONTH) + 1;
            String today = c.get(Calendar.YEAR) + "-" + month + "-" + c.get(Calendar.DAY_OF_MONTH);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // An unreadable expiry date gives null rather than throwing, so the redeemed and
            // eligibility checks below still run.
            Date cur =sdf.parse(vouchData.getExpdate(), new ParsePosition(0));
            // curr is midnight today, so an expiry equal to today is not before it and the voucher
            // stays redeemable through its last day. Only an expiry at least a day in the past
            // switches the button to purchase.
            Date curr =sdf.parse(today);

            // Expired, already redeemed or ineligible vouchers can only be purchased
            if ((cur != null && cur.before(curr)) || vouchData.getRedeemed().equals("1") || vouchData.getEligibility().equals("0")) {
                // Relabelling the button and replacing its listener means the PIN panel can never
                // open for this voucher; the shared listener stays on doneBtn and btnRulesOfUse.
                redeem.setText("Purchase");
                redeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) context).Popup(context, "Please! Contact JS Support!");
                    }
                });
            }
        } catch (ParseException e) {
            // Only today's date is parsed with a throwing parse here, and it always parses.
            e.printStackTrace();
        }
        // Shown only after every view is wired, so no button can be tapped before its listener
        // exists.
        mDialog.show();
    }

    /**
     * One listener for the redeem, done and rules-of-use buttons, dispatched on the tapped view's
     * id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.redeem_button:

                    // The GONE check confines the panel set-up to the first tap; that tap also
                    // hides the redeem button, so it cannot be tapped again.
                    if (linearLayout.getVisibility() == View.GONE) {
                        linearLayout.setVisibility(View.VISIBLE);
                        redeem.setVisibility(View.GONE);
                        desc.setVisibility(View.GONE);
                        savings.setVisibility(View.GONE);
                        txtTitle.setTextColor(context.getResources().getColor(R.color.white));
                        btnRulesOfUse.setTextColor(context.getResources().getColor(R.color.white));
                        // The card turns grey and the title text white for the PIN stage, whatever
                        // colour the category gave it.
                        setColor("grey");
                        message.setText("Please Enter Service Provider Pin");
                        dummy.requestFocus();
                        imm.showSoftInput(dummy, InputMethodManager.SHOW_IMPLICIT);
                        // Moves Done straight to stage 1, so the four characters typed next are
                        // treated as the service provider PIN.
                        count++;
                    }
                    break;
                case R.id.doneBtn:
                    // Reached from the reference-code panel that taskCompleted shows after a
                    // successful redemption.
                    mDialog.cancel();
                    break;
                case R.id.btnRulesOfUse:
                    // Opens LicenseActivity with the fixed rules text under the "Content" extra
                    // and the heading under "Heading".
                    Intent intent = new Intent(context, LicenseActivity.class);
                    intent.putExtra("Content", getRulesOfUse());
                    intent.putExtra("Heading", "Rules Of Use");
                    context.startActivity(intent);
                    break;

            }
        }
    };

    /**
     * Runs 500 ms after the hidden field reaches four characters. At stage 0 a match greys the
     * card, asks for the provider PIN, clears the field (which empties the boxes through
     * PinWatcher's length-0 case) and advances to stage 1; a mismatch clears the field and reports
     * the error. At stage 1 the field's text is sent with Register. Any other count value matches
     * no case and does nothing.
     */
    private void Done() {
        switch (count){
            case 0:
                if(CheckCode()) {
                    setColor("grey");
                    message.setText("Please Enter Service Provider Pin");
                    dummy.setText("");
                    count++;
                } else {
                    message.setText("Pin is not correct");
                    dummy.setText("");
                    first.requestFocus();
                }
                break;
            case 1:
                String pin = dummy.getText().toString();
                Register(pin);
                break;
        }
    }

    /**
     * Returns whether the hidden field's text exactly equals the user_customerPin value in the
     * default shared preferences.
     */
    private Boolean CheckCode(){
        String code = PreferenceManager.getDefaultSharedPreferences(context).getString("user_customerPin", "");

        if (dummy.getText().toString().equals(code))
            return true;
        else
            return false;
    }

    /**
     * Recolours the card's existing background in place, so relativeLayout's background must be a
     * GradientDrawable or the cast throws ClassCastException. Only "grey" and "kids" have a
     * colour; any other type string leaves the colour unchanged.
     */
    private void setColor(String type) {
        GradientDrawable gradientDrawable = (GradientDrawable) relativeLayout.getBackground();
        switch (type) {
            case "grey":
                gradientDrawable.setColor(context.getResources().getColor(R.color.grey));
                break;
            case "kids":
                gradientDrawable.setColor(context.getResources().getColor(R.color.yellow));
                break;
        }
    }

    /**
     * Sends the redemption to AppConstants.REDEEM with the PIN and the voucher's ids and savings.
     * user_ID falls back to "0" when the BaseActivity preferences hold no user_id. This object is
     * passed as the listener, so the reply is handed to taskCompleted.
     */
    private void Register(String pin) {
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("pin", pin)
                .appendQueryParameter("vc_ID", vouchData.getVc_ID())
                .appendQueryParameter("user_ID", ((BaseActivity) context).pref.getString("user_id", "0"))
                .appendQueryParameter("sp_ID", vouchData.getSp_ID())
                .appendQueryParameter("savings", vouchData.getSavings());

        // Gives the encoded query without a leading question mark, e.g. pin 1234 and vc_ID 7 start
        // it as pin=1234&vc_ID=7&..., with special characters percent-encoded.
        String query = builder.build().getEncodedQuery();

        ResponseGetter commonTask = new ResponseGetter(context, AppConstants.REDEEM, query, this, 2);
        commonTask.dialogShouldShow = true;
        commonTask.execute();
    }

    @Override
    public void taskCompleted(String result) throws JSONException {
        if (result != null && !result.equals("")) {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("successful")) {
                // Marks the shared VouchData as redeemed, so any dialog later built from this same
                // object opens in purchase mode.
                vouchData.setRedeemed("1");
                vouchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_voucher_used));
                vouchValidate.setText("Already Redeemed");
                String reference = jsonObject.getString("ref_code");
                // Hides both the details and PIN panels and shows the done panel with the server's
                // reference code.
                linearLayoutRedeem.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                linearLayoutDone.setVisibility(View.VISIBLE);
                referenceCode.setText(reference);
                // The keyboard was raised for the hidden field, so its window token is used to
                // lower it.
                imm.hideSoftInputFromWindow(dummy.getWindowToken(), 0);
            } else {
                String err_msg = jsonObject.getString("desc");
                ((BaseActivity) context).Popup(context, err_msg);
                // Clearing the field fires PinWatcher's length-0 case, which empties all four
                // boxes so the provider can retry; count stays at 1.
                dummy.setText("");
            }

        } else {
            Toast.makeText(context, "No Response", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Turns edits of the hidden PIN field into the four-box display and starts Done when the entry
     * is complete.
     */
    private class PinWatcher implements TextWatcher {

        /**
         * The view being watched; afterTextChanged acts only when it is the hidden PIN field.
         */
        private View editText;

        public PinWatcher(View view) {
            this.editText = view;
        }

        public void beforeTextChanged(CharSequence seq, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Mirrors the hidden input's length onto the four PIN boxes
        @Override
        public void afterTextChanged(Editable edt) {

            switch (editText.getId()) {
                case R.id.dummy:
                    // Each length fills its own box and clears the next one, which also handles
                    // deletion: going from 3 characters to 2 sets second to a space and empties
                    // third. Lengths above 4 match no case and change nothing.
                    switch (dummy.getText().length()) {
                        case 1:
                            first.setText(" ");
                            second.setText("");
                            break;
                        case 2:
                            second.setText(" ");
                            third.setText("");
                            break;
                        case 3:
                            third.setText(" ");
                            four.setText("");
                            break;
                        case 4:
                            four.setText(" ");
                            // new Handler() binds to the calling thread's looper, here the UI
                            // thread where text callbacks run, so Done runs there after 500 ms and
                            // reads whatever the field holds at that moment.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Done();
                                }
                            }, 500);
                            break;
                        case 0:
                            // An empty field, whether typed away or cleared by Done or
                            // taskCompleted, empties every box at once.
                            first.setText("");
                            second.setText("");
                            third.setText("");
                            four.setText("");
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Fixed rules text handed to LicenseActivity by the rules-of-use button; paragraphs are
     * separated by plain newlines, with no markup.
     */
    private String getRulesOfUse(){
        return "1. Discount360 Members\n" +
        "\n" +
        "All customers who have purchased the Discount360 Mobile package on the Smartphone App are automatically Discount360 Members and entitled to offers and additional benefits.\n" +
        "\n" +
        "Special monthly Members communications with up to date news and exclusive Member- only bonus offers will be sent directly to your smartphone on a monthly basis. You will also have access to special Members’ only promotions, contests and events.\n" +
        "\n" +
        "2. All Vouchers\n" +
        "\n" +
        "* Please ensure you read the Rules of Use and read all restrictions on our vouchers carefully.\n" +
        "\n" +
        "* Select your chosen voucher for use.\n" +
        "\n" +
        "* Present your voucher prior to the bill being presented by the server.\n" +
        "\n" +
        "* When redeeming Discount360 Travel hotel vouchers – see Hotel Rules of Use\n" +
        "\n" +
        "* You will be prompted to enter a four digit PIN number, which you set up at the time of activating your Mobile App.\n" +
        "\n" +
        "* Once your PIN is entered, there will be a secondary screen which appears with a prompt for the merchant to enter in their PIN.\n" +
        "\n" +
        "* Once the merchant has entered their PIN the voucher will be redeemed and the item or service will be removed from your bill.\n" +
        "\n" +
        "* All offers can be used, at any time during regular opening hours, unless specified.\n" +
        "\n" +
        "* Vouchers are not transferable and are void if purchased, sold or bartered for cash.\n" +
        "\n" +
        "* Offers apply only to the items and terms specified on the voucher.\n" +
        "\n" +
        "* Vouchers are valid from 2nd January through to 30th December, unless specified.\n" +
        "\n" +
        "* Vouchers are exclusive of taxes.\n" +
        "\n" +
        "2.1.1 Dining in Groups\n" +
        "\n" +
        "When two or more people are dining together the following will apply:\n" +
        "\n" +
        "* One bill per table.\n" +
        "\n" +
        "* A maximum of 4 vouchers can be redeemed per group/table.\n" +
        "\n" +
        "* Please note: breakfast, desserts, shared platters and beverages are not redeemable as main course items.\n" +
        "\n" +
        "2.1.2 Presenting your Dining voucher\n" +
        "\n" +
        "* Please present your digital voucher(s) prior to requesting your bill or paying for tickets or service.\n" +
        "\n" +
        "* Please ensure that the waiter/waitress/customer service agent is aware you will be using the Discount360 digital voucher(s) to gain your discount.\n" +
        "\n" +
        "2.2 Take-Away & Delivery\n" +
        "\n" +
        "* All dining offers within the Fine Dining, Family & Casual and Cafés sections are dine-in only, unless specified.\n" +
        "\n" +
        "* Vouchers within the Informal Dining & Take-away section are valid for dine-in and takeaway only, unless specified.\n" +
        "\n" +
        "* Vouchers are not valid for delivery, unless specified. 3rd party delivery is not acceptable.\n" +
        "\n" +
        "3. Entertainer Travel Hotel Vouchers\n" +
        "\n" +
        "Discount360 Travel provides you highly valuable, book-one-night-get-one-free hotel vouchers at leading hotels and resorts.\n" +
        "\n" +
        "Advance Reservations must be made at hotels prior to arrival. Bookings will not be accepted for walk-ins or simply showing the offer on your Mobile App. Offers are Subject to availability and specific terms and conditions apply.\n" +
        "\n" +
        "4. Discount360 Health Vouchers\n" +
        "\n" +
        "When using one of the Vouch 364 health Vouchers individually, you will pay full price for the first treatment/visit, then you will be provided a voucher by the outlet for your second treatment and your second treatment will be complimentary. Alternatively, you can book a treatment/visit with a friend (subject to availability) and share the cost.\n" +
        "\n" +
        "5. Leisure Vouchers\n" +
        "\n" +
        "Leisure vouchers are to be shared by two or more people within the same visit. Terms & Conditions may vary with a number of activities so please refer to the individual voucher/outlet for confirmation of minimum/ maximum number of people, age restrictions and safety guidelines.\n" +
        "\n" +
        "6. Not Valid in conjunction with any other offers or discounts\n" +
        "\n" +
        "* Discount360 offers are exclusive and are not valid in conjunction with any other discount offers, promotions, special menu items, dining or loyalty programs.\n" +
        "\n" +
        "* Discount360 vouchers are valid solely for the item listed on the voucher and are not valid for special events, buffets, brunches or iftar unless specified.\n" +
        "\n" +
        "* Dining Vouchers are not redeemable for breakfast, dessert, shared platters or beverages (alcoholic or non- alcoholic) unless specified.\n" +
        "\n" +
        "* Discounts do not apply to service charges.\n" +
        "\n" +
        "7. Exclusions\n" +
        "\n" +
        "Offers can be used anytime excluding the following days in the following markets and any other public holidays as announced by governments (subject to outlet discretion) – (see Hotel Rules of Use for Entertainer Travel hotel voucher terms and conditions):\n" +
        "\n" +
        "* Independence Day\n" +
        "\n" +
        "* Ashura\n" +
        "\n" +
        "* Islamic New Year\n" +
        "\n" +
        "* New Year’s Eve\n" +
        "\n" +
        "* New Year’s Day\n" +
        "\n" +
        "* Eid Al Fitr\n" +
        "\n" +
        "* Eid Al Adha\n" +
        "\n" +
        "* New Year’s Day\n" +
        "\n" +
        "* Valentine’s Day\n" +
        "\n" +
        "* Labour Day\n" +
        "\n" +
        "* Mother’s Day\n" +
        "\n" +
        "* Father’s Day\n" +
        "\n" +
        "* National Day\n" +
        "\n" +
        "* Christmas Day\n" +
        "\n" +
        "* Please note, a limited number of outlets may be closed over summer, Ramadan and other selected religious holidays. Discount360 cannot be held responsible if an outlet is temporarily or permanently closed during the voucher validity period.\n" +
        "\n" +
        "8. Trademark\n" +
        "\n" +
        "The barter, trade, sale, purchase or transfer for compensation of this book or any of its vouchers or contents by any person or entity, including but not limited to travel services, travel providers, printers, publishers, and distributors of this book or any of its vouchers, is strictly prohibited, unless expressly authorized by Entertainer Asia. This book and its vouchers and contents are intended for the non- profit use of the individual purchaser of this book. Additionally, the use of this book or any of its vouchers for advertising purposes is strictly prohibited. Any use of these vouchers in violation of the Rules of Use will render the voucher VOID, and violators will be prosecuted. Vouchers may not be reproduced and are void where prohibited or restricted by law. Entertainer Asia will not be responsible if any establishment breaches its contract, closes or refuses to accept the vouchers, however, we will use our best efforts to secure compliance. Entertainer Asia will not be responsible in the event of Acts of God, fire casualties, illness, injury or other events beyond its control.";
    }
}
