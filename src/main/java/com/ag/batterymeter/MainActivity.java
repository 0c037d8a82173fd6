/*
 * Builds the main screen and wires its controls. It adds two ad banners through AdHelper, a share
 * button that sends a promo text with a JPEG of the splash image, and five toggles whose states
 * come from default SharedPreferences keys "img1" to "img5". Toggles 1 to 3 commit their key and
 * then start the Background service. Toggle 5 also mirrors its value into "callerId", which
 * callerReceiver checks. Checking toggle 4 opens a progress dialog, and a worker thread counts to
 * 100, posting each step to the UI thread through the shared Handler; at step 15 it lists running
 * tasks, at step 30 it kills their packages' background processes, and at step 100 it closes the
 * dialog and shows a full-screen ad.
 */
package com.ag.batterymeter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.revmob.RevMob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.AdHelper;

public class MainActivity extends Activity {

	/**
	 * Shared by every toggle listener; each change goes through a fresh editor and a synchronous
	 * commit.
	 */
	SharedPreferences prefs;
	/**
	 * Read only once in onCreate, to set each toggle's starting state; the listeners write to
	 * prefs and never update these fields.
	 */
	Boolean img1Enabled,img2Enabled,img3Enabled,img4Enabled,img5Enabled;
	ToggleButton img1Toggle,img2Toggle,img3Toggle,img4Toggle,img5Toggle;
	ImageView settingsButton;

	/**
	 * Opened, written and closed inside a single share click; no other code uses it.
	 */
	FileOutputStream fileStream;
	

	/**
	 * Counts 1 to 100 on the worker thread and is reset to 0 on the UI thread each time toggle 4
	 * is checked.
	 */
	private int progress = 0;
	private ProgressBar progressBar;
	/**
	 * Built during construction on the main thread, so its posted runnables run on the UI thread,
	 * where the progress views may be touched.
	 */
	private Handler handler = new Handler();
	TextView progressText;

	/**
	 * Filled at step 15 of a toggle-4 run and read at step 30 of the same run.
	 */
	List<ActivityManager.RunningTaskInfo> runningTasks;
	ActivityManager activityManager; 

	Button shareButton;
	Bitmap bitmap;

	LinearLayout adView,revMobView,adContainer,revMobContainer;

	private AlphaAnimation fadeAnimation;

	AdHelper adHelper=new AdHelper();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fades from full opacity to 0.2 and is replayed on each share click as touch feedback.
		fadeAnimation = new AlphaAnimation(1.0f, 0.2f);
		// Decoded once, so every share click compresses this same bitmap again.
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
		
		//admob ads implementation
		adContainer = (LinearLayout) findViewById(R.id.AdMobAd);
		// Each banner is created by AdHelper, attached to its layout container, and only then
		// loaded.
		adView= adHelper.createAdMobBannerLayout(this);
		adContainer.addView(adView);
		adHelper.loadAdMobBanner(this);

		//revmob ads implementation
		revMobContainer= (LinearLayout) findViewById(R.id.RevMob);
		revMobView=adHelper.createRevMobBannerLayout(this);
		revMobContainer.addView(revMobView);
		adHelper.loadRevMobBanner(this);

		shareButton=(Button) findViewById(R.id.share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(fadeAnimation);
				Intent i=new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/*");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// Quality 100 keeps the JPEG as close as possible to the decoded bitmap, and the
				// whole image is buffered in memory so it can be written in one call.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

				File f = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "promotional_bottle_photo_frames.jpg");
				// If writing fails, the exception is only printed and the chooser opens with the
				// text alone.
				try {
					f.createNewFile();
					fileStream = new FileOutputStream(f);
					fileStream.write(bytes.toByteArray());
					fileStream.close();
					// The attachment is added only after create, write and close have all
					// succeeded, because it follows them inside the try.
					i.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///sdcard/promotional_bottle_photo_frames.jpg"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				String Subject="Talking Battery Meter";
				String Text="Talking Battery Meter \nDownload this free application and enjoy\nhttps://play.google.com/store/apps/details?id=com.ag.batterymeter";
				i.putExtra(Intent.EXTRA_TITLE, Subject);
				i.putExtra(Intent.EXTRA_SUBJECT, Subject);
				i.putExtra(Intent.EXTRA_TEXT, Text);
				// Wrapping the intent in a chooser asks the user for a target app on every share
				// instead of reusing a default.
				startActivity(Intent.createChooser(i, "share"));
			}
		});
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Each key defaults to true, so on a first run with nothing stored every toggle starts
		// checked.
		img1Enabled = prefs.getBoolean("img1", true);
		img2Enabled = prefs.getBoolean("img2", true);
		img3Enabled = prefs.getBoolean("img3", true);
		img4Enabled = prefs.getBoolean("img4", true);
		img5Enabled = prefs.getBoolean("img5", true);

		settingsButton = (ImageView) findViewById(R.id.button_save);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adHelper.showInterstitial(MainActivity.this);

				// CLEAR_TOP with SINGLE_TOP reuses an existing SettingActivity in the task instead
				// of stacking a new copy, and the interstitial request is made just before.
				startActivity(new Intent(getApplicationContext(),SettingActivity.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		});

		img1Toggle = (ToggleButton) findViewById(R.id.toggle1);
		// The state is set before the listener is attached, so restoring it does not write prefs
		// or start the service.
		img1Toggle.setChecked(img1Enabled);
		img1Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img1", true);
					// commit writes synchronously, so the new value is stored before the
					// Background service is started on the next line.
					editor.commit();

					Intent intent = new Intent(MainActivity.this,Background.class);
					startService(intent);
				}
				else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img1", false);
					editor.commit();
					Intent intent = new Intent(MainActivity.this,Background.class);
					startService(intent);

				}
			}
		});

		img2Toggle = (ToggleButton) findViewById(R.id.toggle2);
		// Same flow as toggle 1, keyed on "img2".
		img2Toggle.setChecked(img2Enabled);
		img2Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img2", true);
					editor.commit();

					Intent intent = new Intent(MainActivity.this,Background.class);
					startService(intent);
				}
				else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img2", false);
					editor.commit();

					Intent intent = new Intent(MainActivity.this,Background.class);
					startService(intent);
				}
			}
		});

		img3Toggle = (ToggleButton) findViewById(R.id.toggle3);
		// Same flow as toggle 1, keyed on "img3".
		img3Toggle.setChecked(img3Enabled);
		img3Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img3", true);
					editor.commit();

					Intent intent = new Intent(MainActivity.this,Background.class);
					startService(intent);
				}
				else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img3", false);
					editor.commit();

					Intent intent = new Intent(MainActivity.this,Background.class);
					startService(intent);
				}

			}
		});


		img5Toggle = (ToggleButton) findViewById(R.id.toggle5);
		img5Toggle.setChecked(img5Enabled);
		img5Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img5", true);
					// Also stores the value under "callerId", the key callerReceiver reads to
					// decide whether to handle phone-state broadcasts. No service is started here.
					editor.putBoolean("callerId", true);
					editor.commit();
				}
				else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img5", false);
					editor.putBoolean("callerId", false);
					editor.commit();
				}

			}
		});


		img4Toggle = (ToggleButton) findViewById(R.id.toggle4);
		img4Toggle.setChecked(img4Enabled);
		img4Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img4", true);
					editor.commit();

					// A new dialog is made on every check, and progressBar and progressText are
					// pointed at its views.
					final Dialog dialog = new Dialog(MainActivity.this,R.style.Theme_Dialog);
					dialog.setContentView(R.layout.cache);
					dialog.show();

					progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
					progressText = (TextView) dialog.findViewById(R.id.Progress_text);

					// restart the progress for every new run
					progress = 0;

					// Start long running operation in a background thread
					new Thread(new Runnable() {
						// Runs 100 steps with a 100 ms sleep after each, so one run takes about 10
						// seconds.
						public void run() {
							while (progress < 100) {
								progress += 1;
								// each step keeps the value it was posted with, however late it runs
								final int step = progress;
								// Update the progress bar and display the current value in text view
								handler.post(new Runnable() {
									public void run() {
										progressBar.setProgress(step);
										if(step<=100){
											progressText.setText(step+" "+"%");
										}
										
										// The task list is taken here, once per run, and kept in
										// runningTasks for step 30.
										if(step==15){
											activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
											runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

										}
										if(step==30){

											// Posts run in order on one Handler, so the step 15
											// runnable has always filled runningTasks before this
											// loop runs.
											for (ActivityManager.RunningTaskInfo running : runningTasks) {
												String packageName= running.topActivity.getPackageName();
												
												
												// Called once per task, so a package with several
												// tasks gets the call once for each of them.
												activityManager.killBackgroundProcesses(packageName);
											}
										}
										if(step==100)
										{
											// At step 100 the run ends: the toast shows, the
											// dialog closes, and RevMob is started and its
											// full-screen ad is shown.
											Toast.makeText(getApplicationContext(), "Fast Charging Enabled",Toast.LENGTH_LONG).show();
											dialog.dismiss();
											adHelper.revMob = RevMob.start(MainActivity.this);
											adHelper.revMob.showFullscreen(MainActivity.this);
										}
										

									}
								});
								try {
									// Sleep for 100 milliseconds to show the progress slowly.
									Thread.sleep(100);									
									
								} catch (InterruptedException e) {
									// The catch sits inside the loop, so an interrupt only skips
									// the rest of that sleep and the count goes on.
									e.printStackTrace();
								}
							}
						}
					}).start();

				}
				else{
					// Unchecking only stores false; a run that has already started still counts to
					// 100.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("img4", false);
					editor.commit();

				}
			}

		});

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this activity first, and then DynamicAppWall is opened with the same
		// reuse flags used elsewhere.
		startActivity(new Intent(getApplicationContext(),DynamicAppWall.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}


}
