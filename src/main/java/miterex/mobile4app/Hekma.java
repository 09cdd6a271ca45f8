/*
 * Activity that only shows the activity_hekma layout, with no further behavior.
 */
package miterex.mobile4app;

import android.app.Activity;
import android.os.Bundle;

public class Hekma extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hekma);

	}
}
