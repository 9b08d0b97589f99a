package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ids.ViewIds;
import com.selmetix.login.ui.country.CountryCodeSelectActivity;
import com.selmetix.util.LiteCache;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The country-code picker from the phone login page: the list from the asset with its pinned entries,
 * search, and the chosen code comes back to the phone page and is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCountryPickerTest {
    @Test
    public void searchAndPickAHongKongCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Activity login = LoginScreens.start(app);
        LoginPhoneCodeTest.phonePage(login);
        TextView area = login.findViewById(ViewIds.login_area);
        assertEquals("+86", area.getText().toString());
        area.performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CountryCodeSelectActivity.class.getName(), request.intent.getComponent().getClassName());

        CountryCodeSelectActivity picker =
                Robolectric.buildActivity(CountryCodeSelectActivity.class, request.intent).setup().get();
        Screen.idle();
        assertEquals("the pinned entries come first", 710, picker.getCountries().get(0).getData().getId());
        ((EditText) picker.findViewById(com.selmetix.login.R.id.ed_search)).setText("hong kong");
        for (int i = 0; i < 100 && picker.getAdapter().mData.size() != 1; i++) {
            Thread.sleep(50);
            Screen.idle();
        }
        RecyclerView list = picker.findViewById(com.selmetix.login.R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());

        shadowOf(login).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screen.idle();
        assertEquals("+852", area.getText().toString());
        assertEquals("+852", LiteCache.getCache("country_code"));
    }
}
