/*
 * Shows one provider's record on a page and opens the outlet picker from its button. onCreate
 * takes the record from the arguments under "details", onCreateView inflates the layout, wires the
 * button and fills the fields through showDetails, and updateData swaps the record, refilling the
 * fields only once the view exists. The hosting activity must implement
 * BranchSelectionDialog.BranchSelectionListener, since the picker's listener is cast from it.
 */
package com.android.vouch365.usman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vouch365.R;

import java.text.DecimalFormat;

/**
 * The DETAILS page of a provider, with a button that lists its outlets for picking one.
 */
public class SPDetailsFragment extends BaseFragmentExtension {
    /**
     * Set from the arguments in onCreate and replaced by updateData; every field on the page is
     * read from it.
     */
    private CompanyDataDetails mCompanyDataDetails;
    private View mView;

    /**
     * The page shows the record it is given, so spId is not kept.
     */
    public static SPDetailsFragment newInstance(String url, CompanyDataDetails details, String spId) {
        return withArguments(new SPDetailsFragment(), url, details);
    }

    /**
     * Takes the page's data from its arguments, so a page that the system recreates has it too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompanyDataDetails = getArguments().getParcelable("details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sp_details, container, false);
        mView.findViewById(R.id.btnOutlets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BranchSelectionDialog dialog = BranchSelectionDialog.newInstance(mCompanyDataDetails.getName(),
                        mCompanyDataDetails.getBranches());
                // The cast runs on each click, so an activity without the listener fails with
                // ClassCastException here, not when the page is built.
                dialog.mBranchSelectionListener = (BranchSelectionDialog.BranchSelectionListener) getActivity();
                dialog.show(getActivity().getFragmentManager(), "branches");
            }
        });
        showDetails();
        return mView;
    }

    public void updateData(String spID, CompanyDataDetails details) {
        mCompanyDataDetails = details;
        // With no view yet there is nothing to fill, so only the field changes.
        if (mView != null) {
            showDetails();
        }
    }

    /**
     * Fills each field from the current record. The distance uses the pattern "#.#", which keeps
     * at most one decimal and drops a trailing zero, so 2.3 prints "2.3 km away" and 3.0 prints "3
     * km away".
     */
    private void showDetails() {
        String category = mCompanyDataDetails.getCategory();
        // The category key picks the logo here and, through getCategoryTitle, the title shown
        // below.
        baseActivity.setLogo(category, (ImageView) mView.findViewById(R.id.imgCategory));
        ((TextView) mView.findViewById(R.id.txtName)).setText(mCompanyDataDetails.getName());
        ((TextView) mView.findViewById(R.id.txtCategory)).setText(baseActivity.getCategoryTitle(category));
        ((TextView) mView.findViewById(R.id.txtDesc)).setText(mCompanyDataDetails.getDesc());
        ((TextView) mView.findViewById(R.id.txtNumber)).setText(mCompanyDataDetails.getNumber());
        ((TextView) mView.findViewById(R.id.txtAddress)).setText(mCompanyDataDetails.getLocations());
        ((TextView) mView.findViewById(R.id.txtDistance)).setText(
                new DecimalFormat("#.#").format(mCompanyDataDetails.getDistance()) + " km away");
    }
}
