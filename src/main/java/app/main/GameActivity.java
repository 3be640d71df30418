/*
 * Runs the Unity player activity without a title bar. Once the base onCreate has run, it stores
 * the application context in a static field and starts JniService with this activity. The pause,
 * resume and stop callbacks only add trace logging around the base behavior.
 */
package app.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.nf.base.UnityPlayerActivity;
import com.nf.service.JniService;

import app.util.Logger;

public class GameActivity extends UnityPlayerActivity {

    public static Context applicationContext;
    public ClipboardManager clipboardManager;

    public GameActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before super.onCreate sets the content view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // applicationContext is static, so the most recently created GameActivity sets it for
        // every instance.
        this.applicationContext = getApplicationContext();
        JniService.init(this);
    }

    public void onStartup() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.logTrace(">>>>>>>>>>>>>>>>>>>>>>>>>>onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logTrace(">>>>>>>>>>>>>>>>>>>>>>>>>>onResume");
    }

    @Override
    public final void onStop() {
        Logger.logTrace(">>>>>>>>>>>>>>>>>>>>>>>>>>onStop");
        super.onStop();
    }
}
