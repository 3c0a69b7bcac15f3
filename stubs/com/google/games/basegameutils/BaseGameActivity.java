package com.google.games.basegameutils;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Stand-in for BaseGameUtils' BaseGameActivity (no account service here): it owns the GameHelper,
 * which may sign in automatically when the activity starts.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity implements GameHelper.GameHelperListener {
	private GameHelper mHelper;

	public GameHelper getGameHelper() {
		return mHelper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mHelper = new GameHelper(this, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart();
	}

	public void signOut() {
		mHelper.signOut();
	}
}
