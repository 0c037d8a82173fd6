package com.ag.batterymeter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes every file under the app's cache directories, then shows 100 % and says so.
 */
public class CacheCleanner extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cache);

		clean(getCacheDir());
		clean(getExternalCacheDir());

		((ProgressBar) findViewById(R.id.progressBar)).setProgress(100);
		((TextView) findViewById(R.id.Progress_text)).setText(100+" "+"%");
		Toast.makeText(getApplicationContext(), "Cache Cleaned",Toast.LENGTH_LONG).show();
	}

	// empties a directory, sub-folders included; the directory itself stays
	private void clean(File directory) {
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			clean(file);
			file.delete();
		}
	}
}
