/*
 * Shows one remote image in this screen's image view through Glide, with a smaller thumbnail and a
 * placeholder drawable displayed until the full image loads.
 */
package com.tencent.livemaster.business.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.livemaster.R;

public class ImageTestActivity extends AppCompatActivity {

    public static final String URL =
            "http://images.example/hy_personal_room/1000000/10000001000000000/640";
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_test);

        imageView = findViewById(R.id.image1);

        // The thumbnail is the same image at a tenth of the target size, RESOURCE disk caching
        // stores the decoded result, and dontTransform applies no transformation.
        Glide.with(this)
                .load(URL)
                .thumbnail(0.1f)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R
                        .drawable.live_room_home_def).dontTransform()).
                into(imageView);
    }
}
