package com.galbeto.me_you.imageview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galbeto.me_you.R;

/**
 * Shows the image at the "imageUrl" extra full screen.
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ImageView imageView = findViewById(R.id.imageView);
        Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into(imageView);
    }
}
