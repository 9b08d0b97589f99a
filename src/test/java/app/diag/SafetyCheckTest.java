package app.diag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.selmetix.percent.enterprise.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The environment checks run when an Activity is created (EnvironmentChecks' lifecycle callback,
 * SafetyReporter), with the easyprotector stand-in (com.google.sf.Native in stubs) behind
 * NativeBridge: the native libraries can't be had, so here Robolectric makes System.loadLibrary and
 * the native methods of app.diag and com.selmetix.safe do nothing, as an installed library would load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.diag", "com.selmetix.safe"})
public class SafetyCheckTest {

    @Test
    public void creatingAnActivityRunsTheEnvironmentReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SafetyReporter.cachedReport = null;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        for (int i = 0; i < 200 && SafetyReporter.cachedReport == null; i++) Thread.sleep(50);
        SafeResult report = SafetyReporter.cachedReport;
        assertNotNull("the report is made off the main thread", report);
        String log = report.getLogBuffer().toString();
        System.out.println("SAFE " + report);
        assertTrue(log, log.contains("|ROOT=false") && log.contains("unsafeStack=") && log.contains("|isDebug=false"));
        assertTrue("the stand-in library is loaded", NativeBridge.nativeLoaded);
        assertTrue("the signature goes to the library", log.contains("|signatureOk=true"));
        assertFalse("no root on this host", report.getHasFailure());
        assertTrue("the stack it checked was the main thread's", report.getDetailMessage().toString().contains("stack=["));
    }
}
