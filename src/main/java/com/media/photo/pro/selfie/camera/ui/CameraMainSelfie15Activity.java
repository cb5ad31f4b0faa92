package com.media.photo.pro.selfie.camera.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.media.photo.pro.selfie.camera.R;

/**
 * The camera screen: GL preview with its overlay, shutter, record button and floating shutter.
 */
public class CameraMainSelfie15Activity extends AppCompatActivity {
    public View shootButton;
    public ImageView recordButton;
    public FloatingCameraButton floatingCameraButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_main);
        shootButton = findViewById(R.id.shoot_button);
        recordButton = findViewById(R.id.record_button);
        floatingCameraButton = findViewById(R.id.floating_camera_button);
    }
}
