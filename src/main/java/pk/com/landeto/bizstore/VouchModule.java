/*
 * Exposes a React Native bridge method that opens SProviderActivity, passing a token, the given
 * val_ID and the given city as intent extras.
 */
package pk.com.landeto.bizstore;

import android.app.Activity;
import android.content.Intent;

import com.android.vouch365.usman.SProviderActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class VouchModule extends ReactContextBaseJavaModule {
  public VouchModule(ReactApplicationContext reactContext) { super(reactContext); }

  @ReactMethod
  public void openVouch(String city, String valId) {
    Activity activity = getCurrentActivity();
    // With no foreground activity the call does nothing.
    if (activity == null) {
      return;
    }

    Intent i = new Intent(activity, SProviderActivity.class)
    .putExtra("token", "YOUR_VOUCH_TOKEN")
    .putExtra("val_ID", valId)
    .putExtra("city", city);

    activity.startActivity(i);
  }

  @Override
  public String getName() {
    // JavaScript looks up this module under this name.
    return "Vouch";
  }
}
