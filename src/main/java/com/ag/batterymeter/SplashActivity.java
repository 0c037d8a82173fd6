/*
 * Shows the splash layout, and a worker thread waits 3000 ms before opening DynamicAppWall and
 * finishing this activity.
 */
package com.ag.batterymeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new SplashTimer().start();
	}
	final class SplashTimer extends Thread{
		public void run(){
			try{ // wait before leaving the splash screen
				sleep(3000);
			}catch(InterruptedException e){
				e.printStackTrace();
				// The finally block runs even after this return, so an interrupted wait still
				// opens DynamicAppWall and finishes at once.
				return;
			}finally{ 
				
				Intent i=new Intent(getApplicationContext(),DynamicAppWall.class);
				startActivity(i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP));
				finish();
			}
		}
	}
}
