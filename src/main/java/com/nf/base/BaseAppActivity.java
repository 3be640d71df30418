/*
 * Forms a Unity player activity base. It stores the application context in static m_instance,
 * initialises JniService with this activity, logs lifecycle events and offers clipboard helpers.
 * The clipboard methods depend on m_instance, which is set in onCreate.
 */
package com.nf.base;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.nf.common.Common;
import com.nf.service.JniService;
import app.util.Logger;

public class BaseAppActivity extends UnityPlayerActivity {

    public int isForeground = -1;
    public static Context m_instance;

    private ClipboardManager m_clipboard;
    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before the window content is created, which is why it
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        m_instance = getApplicationContext();
        JniService.init(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onResume");
    }

    @Override
    public void onStop() {
        Logger.LogI(">>>>>>>>>>>>>>>>>>>>>>>>>>onStop");
        super.onStop();

        // isForeground drops to 0 only when the app is no longer in the foreground. Nothing in
        // this class sets it back.
        if ( !Common.isAppOnForeground(m_instance) ) {
            isForeground = 0;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void copyTextToClipboard( final String str ) {

        // A thread without a looper gets one prepared here. The check stops prepare from being
        // called twice on the same thread.
        if (Looper.myLooper() == null) {

            Looper.prepare();
        }

        m_clipboard = (ClipboardManager) m_instance.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newPlainText("data", str);
        m_clipboard.setPrimaryClip(clipData);

    }


    public String getTextFromClipboard(){

        m_clipboard = (ClipboardManager) m_instance.getSystemService(Context.CLIPBOARD_SERVICE);
        if ( m_clipboard != null && m_clipboard.hasPrimaryClip() ) {

            if (m_clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Only the first clip item is read.
                return m_clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }

        // This is the literal string "null", not a null reference: nothing plain is on the
        // clipboard.
        return "null";
    }

    public void initSdk(){

    }

    public void hideLogo(){

    }

    public String getLeaderBoardId( int difficulty ){

        // The same empty string is returned for every difficulty. Subclasses override this.
        return "";
    }
}
