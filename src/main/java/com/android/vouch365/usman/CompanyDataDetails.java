package com.android.vouch365.usman;

import com.android.vouch365.Utilities.WebData.CompanyData;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider's full record from the details endpoint, with its outlets.
 */
public class CompanyDataDetails extends CompanyData {
    private List<SPBranch> branches;

    /**
     * An ArrayList, because BranchSelectionDialog puts it in a Bundle as Parcelables.
     */
    public List<SPBranch> getBranches() {
        return branches != null ? branches : new ArrayList<SPBranch>();
    }
}
