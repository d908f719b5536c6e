/*
 * Builds its layout in code: a text made from the thank_you string with the "email" extra filled
 * in, followed by a continue button.
 */
package com.obrezo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown after sign-up: thanks the new member; continuing returns RESULT_OK.
 */
public class ThankYouActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(getString(R.string.thank_you, getIntent().getStringExtra("email")));
		layout.addView(text);
		Button button = new Button(this);
		button.setText(R.string.continue_title);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// RESULT_OK goes back to the activity that started this one for a result; leaving
				// with the back key instead returns RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			}
		});
		layout.addView(button);
		setContentView(layout);
	}
}
