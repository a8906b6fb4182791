/*
 * Copies the saved uid into GenApplication.sUid before any other screen runs, then opens
 * MainActivity and finishes itself.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;

public class LauncherActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读取用户配置
        GenApplication.sUid = AppService.getPreferencesHelper().getIntConfig("uid");
         // Finishing right after starting MainActivity keeps this activity off the back stack, so
         // back from the main screen does not return here.
         Intent intent = new Intent(LauncherActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }
}
