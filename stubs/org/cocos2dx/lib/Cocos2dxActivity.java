package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's activity; the engine and its renderer are not part of this
 * project. It builds the engine's layout in code and runs GL-thread work on the view's queue.
 */
public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		init();
	}

	public void init() {
		FrameLayout framelayout = new FrameLayout(this);
		Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		framelayout.addView(edittext);
		mGLSurfaceView = onCreateView();
		framelayout.addView(mGLSurfaceView);
		mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		mGLSurfaceView.setCocos2dxEditText(edittext);
		setContentView(framelayout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	protected boolean isAndroidEmulator() {
		return Build.PRODUCT.contains("sdk");
	}

	public void runOnGLThread(Runnable runnable) {
		mGLSurfaceView.queueEvent(runnable);
	}
}
