package com.example.mentaldrillapp.acitvity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mentaldrillapp.MyApplication;
import com.example.mentaldrillapp.util.AudioPlayer;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Parent of the app's screens: gives them a sound player, keeps them in MyApplication's list and
 * registers with EventBus those that have @Subscribe methods (EventBus refuses the others).
 */
public class BaseActivity extends AppCompatActivity {
    protected AudioPlayer mAudioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioPlayer = new AudioPlayer(this);
        MyApplication.getInstance().addActivity(this);
        if (hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mAudioPlayer.release();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * True when the class or one of its superclasses below BaseActivity declares a @Subscribe method.
     */
    private static boolean hasSubscriber(Class<?> clazz) {
        for (Class<?> c = clazz; c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
