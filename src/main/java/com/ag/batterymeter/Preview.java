/*
 * Shows one of three preview images as the background of an ImageView, and a horizontal swipe
 * steps through them. ACTION_DOWN records the x position and ACTION_UP compares it to the end x.
 * The ImageSwitcher is moved in step with the index.
 */
package com.ag.batterymeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.AdHelper;

public class Preview extends Activity {

	
	private int currentIndex = 0;
	/**
	 * Must equal previewImages.length - 1, because it is the upper bound for currentIndex.
	 */
	private int maxIndex = 2;
	public static int[] previewImages = {
			R.drawable.preview1,
			R.drawable.preview2,
			R.drawable.preview3,
};


float touchStartX;
ImageView previewView;
ImageSwitcher imageSwitcher;
AdHelper adHelper=new AdHelper();


protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.previews);

	Toast.makeText(getApplicationContext(), "get More previews To Swipe", Toast.LENGTH_SHORT).show();

	imageSwitcher=(ImageSwitcher) findViewById(R.id.imageSwitcher);

	previewView=(ImageView)findViewById(R.id.imageView1);
	previewView.setBackgroundResource(previewImages[currentIndex]);
}
@Override
public boolean onTouchEvent(MotionEvent touchEvent) { 
	switch (touchEvent.getAction()) { 
	case MotionEvent.ACTION_DOWN: { 
		touchStartX = touchEvent.getX(); 
		break; 
	} 
	case MotionEvent.ACTION_UP: { 
		float currentX = touchEvent.getX(); 
		// A swipe toward the left moves forward; for example, a start x of 300 and an end x of 100
		// at index 0 calls showNext and shows preview2. Equal x values fall into the else branch.
		if(touchStartX > currentX)
		{
			if(currentIndex<maxIndex)
			{		
				imageSwitcher.showNext();
				currentIndex = currentIndex + 1;
				previewView.setBackgroundResource(previewImages[currentIndex]);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();  
			}
		}
		else
		{
			// At index 0 the lower bound stops the step, so a backward swipe only shows a toast.
			if(currentIndex>0 )
			{	
				imageSwitcher.showPrevious();
				currentIndex=currentIndex-1;
				previewView.setBackgroundResource(previewImages[currentIndex]);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No More Images To Swipe", Toast.LENGTH_SHORT).show();  
			}

		}
		break; 
	} 
	} 
	// Returning false tells the framework the event was not consumed.
	return false; 
} 

@Override
public void onBackPressed() {
	super.onBackPressed();
	startActivity(new Intent(getApplicationContext(),DynamicAppWall.class).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP));
}

}
