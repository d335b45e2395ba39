package com.dranovik.pimp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.dranovik.view.EizuEnhancer;
import com.dranovik.view.EizuManagement;
import com.dranovik.view.EizuOnScreenMovepad;
import com.dranovik.view.EizuWebView;
import com.heyzap.sdk.HeyzapLib;

/**
 * Shows the game page with the movepad over its lower left corner.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		final EizuWebView webView = findViewById(R.id.webview);
		webView.loadUrl("file:///android_asset/game.html");

		final EizuOnScreenMovepad movepad = new EizuOnScreenMovepad(
				getWindow().getDecorView(), R.id.webview, true);
		movepad.setupButton(R.id.left, KeyEvent.KEYCODE_DPAD_LEFT, false);
		movepad.setupButton(R.id.right, KeyEvent.KEYCODE_DPAD_RIGHT, false);
		movepad.setupButton(R.id.up, KeyEvent.KEYCODE_DPAD_UP, false);
		movepad.setupButton(R.id.down, KeyEvent.KEYCODE_DPAD_DOWN, false);
		movepad.setupButton(R.id.action, KeyEvent.KEYCODE_SPACE, true);

		if (EizuManagement.needOverlay()) {
			new EizuManagement(this, webView,
					findViewById(R.movepad.container));
		} else {
			EizuEnhancer.enhance(webView);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.main_menu.heyzap_forbidden) {
			HeyzapLib.checkin(this, getString(R.string.forbidden_checkin));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
