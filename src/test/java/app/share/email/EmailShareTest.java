package app.share.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import app.share.callback.ShareListener;
import app.share.params.MailParams;
import app.share.params.TextParams;
import app.share2.ShareManager;
import com.selmetix.share.config.PlatformName;

@RunWith(RobolectricTestRunner.class)
public class EmailShareTest {
    private final List<String> errors = new ArrayList<>();
    private final ShareListener listener = new ShareListener() {
        @Override public void onError(String title, String message) { errors.add(title + ":" + message); }
        @Override public void onCancel() { }
        @Override public void onComplete() { }
    };

    @Before
    public void freshProcess() {
        // ShareManager is process-wide; each test stands for a new process.
        ShareManager.INSTANCE.getWrappers().clear();
    }

    @Test
    public void mailShareSendsIntentWithFileProviderUri() throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        ShareManager.init(ctx, new ArrayList<>());
        File file = new File(ctx.getFilesDir(), "report.txt");
        try (FileWriter w = new FileWriter(file)) { w.write("report"); }
        MailParams params = new MailParams();
        params.getAttachmentPaths().add(file.getPath());

        ShareManager.share(PlatformName.Mail, params, listener);

        Intent sent = shadowOf(ctx).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("message/rfc822", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        assertEquals("content", uri.getScheme());
        assertEquals(ctx.getPackageName() + ".wind.share.provider", uri.getAuthority());
        assertEquals(0, errors.size());
    }

    @Test
    public void platformWithoutWrapperReportsError() {
        Application ctx = RuntimeEnvironment.getApplication();
        ShareManager.init(ctx, new ArrayList<>());

        ShareManager.share(PlatformName.Weibo, new TextParams(), listener);

        assertEquals(1, errors.size());
        assertEquals("分享失败:没有注册对应的分享渠道", errors.get(0));
    }
}
