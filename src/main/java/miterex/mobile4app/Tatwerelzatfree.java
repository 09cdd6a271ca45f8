/*
 * Activity that only shows the activity_tatwerelzatfree layout, with no behavior of its own.
 */
package miterex.mobile4app;

import android.app.Activity;
import android.os.Bundle;

public class Tatwerelzatfree extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tatwerelzatfree);

	}
}
