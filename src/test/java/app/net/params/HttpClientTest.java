package app.net.params;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    @Test
    public void getParamsJoinTheUrlsQueryEncoded() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c=d");
        HttpUrl url = new HttpClient("GET", "https://example.org/a?k=1", params, null, null).request.url();
        assertEquals("1", url.queryParameter("k"));
        assertEquals("a b&c=d", url.queryParameter("q"));
    }

    @Test
    public void uploadWithoutCallbackDoesNotCrash() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "abc");
        Buffer sent = new Buffer();
        new HttpClient.ProgressRequestBody(body, null).writeTo(sent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abc", sent.readUtf8());
    }
}
