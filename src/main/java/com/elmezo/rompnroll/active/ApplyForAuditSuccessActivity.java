/*
 * Confirmation screen shown after an audition application, with the back button hidden so that its
 * confirm button is the way out.
 */
package com.elmezo.rompnroll.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;

public class ApplyForAuditSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_for_audit_success);
		setTitle("试听申请");
		init();
	}

	private void init() {
		hideBackButton();
		Button btnConfirm = bindView(R.id.confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplyForAuditSuccessActivity.this, MainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task comes forward
				// and the screens above it are closed, including the application form if it opened
				// this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

}
