/*
 * Supplies, through Provider.get, the android_id value from system settings, giving an empty
 * string instead of null when the setting is missing or equals the rejected constant.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;

import app.screen.Provider;

public final class AndroidIdProvider implements Provider {
   public final Context context;

   @Override
   public final Object get() {

      String androidId = Settings.System.getString(this.context.getContentResolver(), "android_id");
      // this value is not accepted as an id
      if("9774d56d682e549c".equals(androidId)){
         androidId = "";
      }else if(androidId == null){
         androidId = "";
      }
      return androidId;
   }

   public AndroidIdProvider(Context context){
      this.context=context;
   }
}
