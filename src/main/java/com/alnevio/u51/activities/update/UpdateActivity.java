/*
 * Screen that shows an update offer read from the JSON string in the update_info extra and lets
 * the user either cancel or start the download.
 */
package com.alnevio.u51.activities.update;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;

import org.json.JSONObject;

public class UpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_update);

		String updateInfo = this.getIntent().getStringExtra("update_info");
		// A blank or missing extra closes the screen at once.
		if (StringFormatUtil.isBlank(updateInfo)) {
			this.finish();
		} else {
			try {
				JSONObject json = new JSONObject(updateInfo);
				
				// Only path is required: getString throws when it is absent, and the catch turns
				// that into finish. For {"path":"x"} the version and the log both show empty.
				String version = json.has("version") ? json.getString("version") : "";
				String path = json.getString("path");
				String updateLog = json.has("updateLog") ? json.getString("updateLog") : "";
				
				((TextView) this.findViewById(R.id.TextView_Update_Version)).setText(version);
				((TextView) this.findViewById(R.id.TextView_Update_Content)).setText(updateLog);
				
				this.findViewById(R.id.Button_Cancel).setOnClickListener(new UpdateCancelClickListener(this));
				this.findViewById(R.id.Button_Ok).setOnClickListener(new UpdateOkClickListener(this, path));
			} catch (Exception e) {
				e.printStackTrace();
				
				this.finish();
			}
		}
	}
}
