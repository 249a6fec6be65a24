package com.android.vouch365.usman;

import android.os.Parcel;

import com.android.vouch365.Utilities.WebData.CompanyData;

/**
 * One outlet of a provider: a provider record of its own, with its own sp_ID.
 */
public class SPBranch extends CompanyData {

    protected SPBranch(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds outlets, not plain CompanyData, when a Bundle is read back from a Parcel.
     */
    public static final Creator<SPBranch> CREATOR = new Creator<SPBranch>() {
        @Override
        public SPBranch createFromParcel(Parcel source) {
            return new SPBranch(source);
        }

        @Override
        public SPBranch[] newArray(int size) {
            return new SPBranch[size];
        }
    };
}
