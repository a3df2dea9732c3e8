package com.example.mentaldrillapp.acitvity.start_logoing;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.example.mentaldrillapp.MainActivity;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.view.CustomVideoView;

/**
 * Splash screen: plays a bundled video, then opens MainActivity.
 */
public class StratActivity extends BaseActivity {
    CustomVideoView videoview;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strat);
        initView();
        // Leaves after a fixed 6000 ms no matter how long the video runs, unless the user left
        // first (onDestroy drops the pending hand-over). Finishing removes the splash from the
        // back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.actionStart(StratActivity.this);
                StratActivity.this.finish();
            }
        }, 6000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        videoview = findViewById(R.id.video_view);
        videoview.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.food));
        videoview.start();
    }
}
