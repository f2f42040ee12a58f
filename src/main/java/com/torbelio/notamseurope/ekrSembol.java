/*
 * Shows the custom_marker layout; symbolClicked has the View-argument signature a layout's
 * android:onClick attribute requires.
 */
package com.torbelio.notamseurope;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ekrSembol extends Activity {
	public String hangisi="1";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_marker);
	}
	public void symbolClicked(View view) {
		view.getId(); // Sembol id sini aliyor
	}
}
