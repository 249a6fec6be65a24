/*
 * Base fragment that keeps a typed reference to its host activity, reads a stored switch
 * preference on attach, and turns on options-menu callbacks for every subclass.
 */
package com.android.vouch365.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.android.vouch365.Utilities.BaseActivity;

public class BaseFragment extends Fragment {
    public BaseActivity baseActivity;
    public boolean switchCheck = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity that is
        // not a BaseActivity.
        baseActivity = (BaseActivity) activity;
        // switchCheck starts true but is replaced on attach by the stored "switch_check"
        // preference, which defaults to false.
        switchCheck = PreferenceManager.getDefaultSharedPreferences(baseActivity).getBoolean("switch_check", false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }


    /**
     * Default search listener that returns false for both events, so the SearchView falls back to
     * its default behavior; subclasses can replace this public field.
     */
    public SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener(){

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            return false;

        }
    };
}
