/*
 * Plays one video described by the intent extras url, content, title and cover. onCreate reads the
 * extras and sets up the JzvdStd player and its cover image. onResume registers an accelerometer
 * listener for automatic fullscreen. onPause releases all videos and unregisters that listener.
 */
package com.draronix.view.video;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.draronix.R;
import com.draronix.basic.base.BaseActivity;

import zzsk.com.basic_module.utils.image.GlideUtils;

/**
 * Description : 操作视频
 */

public class VideoStudentActivity extends BaseActivity {

    @BindView(R.id.dvView)
    JzvdStd dvView;

    private String mUrl;
    private String mContent;
    /**
     * Used only as the toolbar title.
     */
    private String mName;
    private String mCoverUrl;
    private SensorManager mSensorManager;
    private Jzvd.JZAutoFullscreenListener mSensorEventListener;


    private void initVideo() {
        // The video URL and the content extra go into the player, which starts in normal
        // (non-fullscreen) screen mode.
        dvView.setUp(mUrl, mContent, Jzvd.SCREEN_NORMAL);
        GlideUtils.setImageNoCar(mCoverUrl, dvView.thumbImageView);
        // Must be assigned before onResume runs; onCreate calls initVideo first, so the sensor
        // manager is ready by then.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
        // A static setting, so it applies to every Jzvd player and not just this one.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
    }


    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the back press itself, and then the
        // activity is not closed.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_student);
        ButterKnife.bind(this);

        mUrl = getIntent().getStringExtra("url");
        mContent = getIntent().getStringExtra("content");
        mName = getIntent().getStringExtra("title");
        mCoverUrl = getIntent().getStringExtra("cover");

        setToolBar(mName);

        initVideo();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops every time the activity leaves the foreground, not only when it is
        // destroyed.
        Jzvd.releaseAllVideos();
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, paired with the unregister call in onPause.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
