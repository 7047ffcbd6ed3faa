// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare). ShareSDK's share service and
// its platforms are not rebuilt: show hands the content to the system's own share sheet (an
// ACTION_SEND chooser) carrying the title, the text and the link. The sheet takes text only, so the
// cover picture is not sent, and there is no edit page for silent to skip.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    /** The link the title opens. */
    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    /** The link shared to WeChat; the sheet's link when there is no title link. */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        String link = titleUrl != null ? titleUrl : url;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, link == null ? text : text == null ? link : text + "\n" + link);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
