/*
 * Shows a centered notice instead of any player.
 */
package com.easyar.zhongnan;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Unity AR player, an engine that is not part of this build: it only says so.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("AR 引擎不在此版本中");
        setContentView(text);
    }
}
