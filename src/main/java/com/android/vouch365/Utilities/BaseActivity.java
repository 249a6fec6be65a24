/*
 * Common base for the app's activities. On create it gets the shared web service, sets up one
 * fragment stack per screen key, fills the shared index flags once, loads default preferences and
 * makes sure an external-storage folder exists. Activity results go to the top fragment of the
 * main-screen stack. Helpers map category codes to logos and titles, format city names and show a
 * message dialog.
 */
package com.android.vouch365.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.vouch365.R;
import com.android.vouch365.retrofit.WebService;
import com.android.vouch365.retrofit.WebServiceFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

public class BaseActivity extends AppCompatActivity {
    public WebService mWebService;
    public SharedPreferences pref;
    public static Boolean bool = true;
    /**
     * Maps each screen key from AppConstants to its own fragment back stack; both stacks are
     * created empty for every activity instance.
     */
    public HashMap<String, Stack<Fragment>> stack;
    private File file_dir;
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebService = WebServiceFactory.getInstance();

        stack = new HashMap<>();
        stack.put(AppConstants.Main_Screen, new Stack<Fragment>());
        stack.put(AppConstants.Offer_Screen, new Stack<Fragment>());

        // fillIndex is static, so only the first BaseActivity in the process appends the six
        // flags; later activities reuse the same list.
        if (AppConstants.fillIndex){
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.index.add(true);
            AppConstants.index.add(true);

            AppConstants.fillIndex = false;
        }

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // mkdir creates only the last path element, and its result is not checked.
        file_dir = new File(Environment.getExternalStorageDirectory(), "Entertainer");
        if (!file_dir.exists()) { //if the directory not exist than it will create a folder
            file_dir.mkdir();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this guard, lastElement would throw NoSuchElementException on an empty stack.
        if(stack.get(AppConstants.Main_Screen).size() <= 0){
            return;
        }
        // Only the topmost main-screen fragment receives the result; fragments on the offer-screen
        // stack never do.
        stack.get(AppConstants.Main_Screen).lastElement().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unknown categories fall through to the saloon logo, the same as "body"; a null Category
     * throws NullPointerException from the string switch.
     */
    public void setLogo(String Category, ImageView logo) {
        switch (Category) {
            case "leisure": logo.setImageDrawable(getResources().getDrawable(R.drawable.leisure_logo)); break;
            case "restaurant": logo.setImageDrawable(getResources().getDrawable(R.drawable.food_logo)); break;
            case "travel": logo.setImageDrawable(getResources().getDrawable(R.drawable.travel_logo)); break;
            case "services": logo.setImageDrawable(getResources().getDrawable(R.drawable.service_logo)); break;
            case "body": logo.setImageDrawable(getResources().getDrawable(R.drawable.saloon_logo)); break;
            case "kids": logo.setImageDrawable(getResources().getDrawable(R.drawable.healthcare_logo)); break;
            default: logo.setImageDrawable(getResources().getDrawable(R.drawable.saloon_logo)); break;
        }
    }

    public String getCategoryTitle(String Category) {
        switch (Category) {
            case "leisure": return "Leisure";
            case "restaurant": return "Food";
            case "travel": return "Travel";
            case "kids": return "Health Care";
            case "services": return "Services";
            case "body": return "Saloon & Spa";
            default: return "Unknown Category";
        }
    }

    /**
     * Only when City equals the stored city (default "karachi") is it returned capitalized, e.g.
     * "karachi" gives "in Karachi"; any other value gives "Unknown City".
     */
    public String getCityName(String City) {
        if (pref.getString("city", "karachi").equals(City)) {
            return "in " + String.valueOf(pref.getString("city", "karachi").charAt(0)).toUpperCase() +
                    pref.getString("city", "karachi").subSequence(1, pref.getString("city", "karachi").length());
        } else return "Unknown City";
    }

    /**
     * Capitalizes only the first character, so "lahore" gives "in Lahore"; an empty string throws
     * at charAt(0).
     */
    public String setCityName(String city) {
        if (city != null) {
            return "in " + String.valueOf(city.charAt(0)).toUpperCase() + city.subSequence(1, city.length());
        } else return "Unknown City";
    }

    /**
     * Builds a new title-less dialog from dialog_popup on each call, so context must be able to
     * host a window.
     */
    public void Popup(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_popup);
        TextView message = dialog.findViewById(R.id.message);
        message.setText(msg);
        dialog.show();
    }
}
