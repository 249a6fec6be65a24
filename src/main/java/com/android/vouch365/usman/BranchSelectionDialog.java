/*
 * Shows a service provider's branches in a dialog and reports the one the user taps. newInstance
 * puts the name and branch list into the arguments. onCreate reads them back, which also works
 * after the system recreates the dialog. onCreateDialog builds the list and header from those
 * values. A tap passes the branch to mBranchSelectionListener and closes the dialog, and Cancel
 * only closes it.
 */
package com.android.vouch365.usman;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.vouch365.R;

import java.util.ArrayList;
import java.util.List;

public class BranchSelectionDialog extends DialogFragment {
    private List<SPBranch> mSPBranchList;
    private ListView lstSPBranches;
    private TextView txtSPBranchCount;
    private TextView txtSPName;
    private String spName;
    private TextView btnCancel;
    /**
     * Callback for the tapped branch; it is called once, just before the dialog dismisses itself.
     */
    public interface BranchSelectionListener{
        void onBranchSelected(SPBranch spBranch);
    }
    public BranchSelectionListener mBranchSelectionListener;
    /**
     * The list is cast to ArrayList to store it as a parcelable list, so callers must pass an
     * ArrayList of SPBranch or the cast throws ClassCastException.
     */
    public static BranchSelectionDialog newInstance(String name, List<SPBranch> spBranchList){
        BranchSelectionDialog branchSelectionDialogFragment = new BranchSelectionDialog();
        Bundle args = new Bundle();
        args.putString("spName", name);
        args.putParcelableArrayList("spBranchList", (ArrayList<? extends Parcelable>) spBranchList);
        branchSelectionDialogFragment.setArguments(args);
        return branchSelectionDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSPBranchList and spName are set only from arguments, so the dialog must be made through
        // newInstance; onCreateDialog reads mSPBranchList.size().
        if(getArguments()!=null){
            mSPBranchList = getArguments().getParcelableArrayList("spBranchList");
            spName = getArguments().getString("spName");
        }
        // The listener is not kept in the arguments, so a recreated dialog takes its activity again.
        if (mBranchSelectionListener == null && getActivity() instanceof BranchSelectionListener) {
            mBranchSelectionListener = (BranchSelectionListener) getActivity();
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is called.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sp_branches, null);
        lstSPBranches = view.findViewById(R.id.lstSPBranches);
        btnCancel = view.findViewById(R.id.btnCancel);
        txtSPBranchCount = view.findViewById(R.id.txtSPLocCount);
        txtSPName = view.findViewById(R.id.txtSPName);
        BranchListAdapter branchListAdapter = new BranchListAdapter(getActivity(), mSPBranchList);
        lstSPBranches.setAdapter(branchListAdapter);
        // The header counts the full list; three branches read "3 Outlets".
        txtSPBranchCount.setText("" + mSPBranchList.size() + " Outlets");
        txtSPName.setText(spName);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        builder.setView(view);
        // The adapter is built over the same list, so getItem(position) is the SPBranch in the
        // tapped row.
        lstSPBranches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller assigns mBranchSelectionListener; a recreated dialog has its activity.
                mBranchSelectionListener.onBranchSelected((SPBranch)branchListAdapter.getItem(position));
                dismiss();
            }
        });
        return builder.create();
    }
}
