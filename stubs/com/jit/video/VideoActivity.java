// Stand-in for the outside video player activity: shows the "video_url" it was given instead of playing it.
package com.jit.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(getIntent().getStringExtra("video_url"));
		setContentView(view);
	}
}
