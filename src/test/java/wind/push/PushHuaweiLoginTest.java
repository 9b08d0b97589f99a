package wind.push;

import android.app.Application;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * PushVendorLoginTest's case on a Huawei (EMUI) device, in a process of its own (push keeps its
 * context in statics): the app id comes from the shipped agconnect-services.json, and the HMS token
 * goes to the server under platform 5.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHuaweiLoginTest {

    @Test
    public void loginRegistersWithHuaweiAndUploadsItsToken() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21"); // what HuaweiPushUtil.isEmui reads
        Application app = RuntimeEnvironment.getApplication();
        PushVendorLoginTest.loginUploadsTheVendorToken(app, 5, () -> HmsInstanceId.getInstance(app)
                .getToken(AGConnectServicesConfig.fromContext(app).getString("client/app_id"), "HCM"));
    }
}
