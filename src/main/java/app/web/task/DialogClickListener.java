/*
 * Dialog button listener that ignores which button was pressed and passes the stored url to the
 * host's dialNumber on every click.
 */
package app.web.task;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final WebBridgeDelegate host;
    public final String url;

    public DialogClickListener(WebBridgeDelegate host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.dialNumber(url);
    }
}
