/*
 * A started Android service that, once created, runs a task on a two-thread scheduled pool every
 * 60 seconds, beginning 60 seconds after creation. Each run increments a counter. While the
 * counter is at most 30, the run fires the online-time request through NetWorks.Addonlinetime with
 * an observer that ignores every callback. Later runs only log. onDestroy stops the pool with
 * shutdownNow, and binding is not offered.
 */
package com.example.mentaldrillapp.myservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.example.mentaldrillapp.base.AddOnlinetimeBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Observer;

/**
 * TimerService的作用，是用来进行计点，以分钟为单位
 */
public class TimerService extends Service {

    private static String TAG = TimerService.class.getName();
    /**
     * Used as both the initial delay and the period, and read as seconds by the schedule call, so
     * 60 means one run per minute.
     */
    private static final long LOOP_TIME = 60L;
    /**
     * Counts runs since this instance was created and is never reset, so reporting stops for good
     * after the 30th run.
     */
    private int count = 0;

    /**
     * Static, so all instances share it; each onCreate overwrites it with a new pool.
     */
    private static ScheduledExecutorService mExecutorService;
    /**
     * 每分钟执行一次的任务，最多上报30次在线时长
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            count = count +1;
            // Runs 1 through 30 send a report; the 31st run, about 31 minutes after creation, and
            // every run after it only log.
            if (count <= 30){
                NetWorks.Addonlinetime(new Observer<AddOnlinetimeBase>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AddOnlinetimeBase addOnlinetimeBase) {

                    }
                });
            }
            Log.e(TAG, "=== count:" + count);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");


        //初始化线程池
        mExecutorService = Executors.newScheduledThreadPool(2);
        /**
         * 循环在子线程中执行逻辑
         */
        mExecutorService.scheduleAtFixedRate(mRunnable, LOOP_TIME, LOOP_TIME, TimeUnit.SECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        Log.e(TAG, "onBind");
        // A null binder means clients cannot bind to get an interface to this service.
        return null;
    }
    @Override
    public void onDestroy() {

        Log.e(TAG, "onDestroy");
        if (mExecutorService != null) {
            // shutdownNow drops pending scheduled runs, so the counter stops advancing once the
            // service is destroyed.
            mExecutorService.shutdownNow();
        }
        super.onDestroy();

    }

}
