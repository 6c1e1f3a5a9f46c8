/*
 * The game's main activity on top of Cocos2dxActivity: it sets up the BJM helpers over the
 * inherited frame layout, then creates two service components and forwards lifecycle calls to
 * them. Components are registered in ComponentPool under their canonical class names and receive
 * onCreate then init with one shared Params. Resume, pause and new intents go to every component
 * in array order. Activity results reach only the image selector, and permission results reach the
 * image selector and BJMFoundationHelpler.
 */
package com.gf.p2h5twtw.hwyad.gash;

import android.content.Intent;
import android.os.Bundle;

import com.ft.plugin.RnFcmComponent;
import com.ft.sdk.taiwansuperjoy.TSRNSdkTaiwanSuperjoyComponent;
import com.haowanyou.router.component.ExtendServiceComponent;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.pool.ProxyPool;
import com.haowanyou.router.utils.Params;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.zaltador.foundation.BJMFoundationHelpler;
import org.zaltador.gui.BJMSystemEditBoxHelper;
import org.zaltador.gui.BJMSystemFillBlankHelper;
import org.zaltador.gui.BJMSystemImageSelectorHelpler;

public class AppActivity extends Cocos2dxActivity {
	private BJMSystemImageSelectorHelpler mImageSelectorHelper;
	private ExtendServiceComponent[] mComponents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first, as the helpers below use the inherited mFrameLayout.
		super.onCreate(savedInstanceState);
		BJMFoundationHelpler.init(this);
		new BJMSystemEditBoxHelper(this, mFrameLayout);
		new BJMSystemFillBlankHelper(this, mFrameLayout);
		mImageSelectorHelper = new BJMSystemImageSelectorHelpler(this);

		// The context is set before any component is built or started.
		ProxyPool.getInstance().setContext(this);
		mComponents = new ExtendServiceComponent[] { new RnFcmComponent(), new TSRNSdkTaiwanSuperjoyComponent() };
		Params params = new Params();
		for (ExtendServiceComponent component : mComponents) {
			ComponentPool.getInstance().register(component.getClass().getCanonicalName(), component);
			component.onCreate(this, params);
			component.init(params);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (ExtendServiceComponent component : mComponents) {
			component.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (ExtendServiceComponent component : mComponents) {
			component.onPause();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this one rather than the
		// launch intent.
		setIntent(intent);
		for (ExtendServiceComponent component : mComponents) {
			component.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mImageSelectorHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mImageSelectorHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		BJMFoundationHelpler.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
