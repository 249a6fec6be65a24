/*
 * Builds one row per CityData item, showing a picture loaded by Picasso, the capitalised title and
 * a check box. A box starts checked when the lowercase title matches the city string in the
 * hosting BaseActivity's preferences, which defaults to karachi. Checking a box saves that title
 * under city. A click records the position and redraws the list, so every row reads the preference
 * again. getView casts the context to BaseActivity, so the context must be one.
 */
package com.android.vouch365.Utilities.WebData;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.vouch365.R;
import com.android.vouch365.Utilities.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    Context mContext;
    List<CityData> arrayList = new ArrayList<>();

    public CityAdapter(Context mContext, List<CityData> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Counts from the end: with three items, getItem(0) returns the last one and getItem(2)
        // the first, while getView reads arrayList in forward order.
        return arrayList.get(getCount() - i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private int selectedPosition = -1;

    @Override
    public View getView(final int i, View c, ViewGroup vg) {

        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        c = mInflater.inflate(R.layout.item_bottom_sheet_city_selection, vg, false);

        final ImageView imageInCT = c.findViewById(R.id.imgCT);
        final TextView txtName = c.findViewById(R.id.txtCTName);
        final AppCompatCheckBox chKLIitem = c.findViewById(R.id.chKLIitem);
        final String ctGraphics = arrayList.get(i).getCTImg();

        Picasso.with(mContext)
                .load(ctGraphics)
                .error(R.drawable.vector_drawable_mazarequaid)
                .into(imageInCT);
        txtName.setText(arrayList.get(i).getCTTitle());
        // Upper-cases only the first character and keeps the rest, so lahore becomes Lahore. An
        // empty title makes charAt(0) throw.
        txtName.setText(String.valueOf(txtName.getText().charAt(0)).toUpperCase() + txtName.getText().subSequence(1, txtName.length()));
        final String cityname = arrayList.get(i).getCTTitle().toLowerCase();

        SharedPreferences prefs = ((BaseActivity) mContext).pref;
        if ((prefs.getString("city", "karachi").equals(cityname))) {
            chKLIitem.setChecked(true);
        }
        // Both branches end the same way, with the box checked and the lowercase title saved under
        // city; unchecking a box changes nothing here.
        chKLIitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    chKLIitem.setChecked(false);
                    if (!((BaseActivity) mContext).pref.getString("city", "karachi").equals(cityname))
                    {
                        ((BaseActivity) mContext).pref.edit().putString("city", cityname).apply();
                        chKLIitem.setChecked(true);

                    }
                    else
                    {
                        chKLIitem.setChecked(true);
                        ((BaseActivity) mContext).pref.edit().putString("city", cityname).apply();
                    }
                }
            }
        });
        // A tap toggles the box and runs the checked-change listener before this one, so isChecked
        // already gives the new state.
        chKLIitem.setOnClickListener(onStateChangedListener(chKLIitem, i));

        return c;
    }

    private View.OnClickListener onStateChangedListener(final CheckBox chKLIitem, final int position) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (chKLIitem.isChecked()) {
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }
                // Makes the list call getView again for visible rows, which inflates each row anew
                // and reads the saved city again.
                notifyDataSetChanged();
            }
        };
    }
}
