package com.android.vouch365.usman;

import android.os.Parcel;

import com.android.vouch365.Utilities.WebData.CompanyData;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider's full record from the details endpoint, with its outlets.
 */
public class CompanyDataDetails extends CompanyData {
    private List<SPBranch> branches;

    public CompanyDataDetails() {
    }

    /**
     * Reads the record as CompanyData wrote it, then the outlets, so a page keeps it in its
     * arguments.
     */
    protected CompanyDataDetails(Parcel in) {
        super(in);
        branches = in.createTypedArrayList(SPBranch.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(branches);
    }

    public static final Creator<CompanyDataDetails> CREATOR = new Creator<CompanyDataDetails>() {
        @Override
        public CompanyDataDetails createFromParcel(Parcel source) {
            return new CompanyDataDetails(source);
        }

        @Override
        public CompanyDataDetails[] newArray(int size) {
            return new CompanyDataDetails[size];
        }
    };

    /**
     * An ArrayList, because BranchSelectionDialog puts it in a Bundle as Parcelables.
     */
    public List<SPBranch> getBranches() {
        return branches != null ? branches : new ArrayList<SPBranch>();
    }
}
