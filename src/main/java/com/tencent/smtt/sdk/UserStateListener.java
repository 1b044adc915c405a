/*
 * Implements the video user-state callback by passing each notification to the host given at
 * construction.
 */
package com.tencent.smtt.sdk;

import com.tencent.tbs.video.interfaces.IUserStateChangedListener;

/**
 * 用户状态监听器
 *
 * 用户状态变化时转发给宿主持有的对象处理
 */
class UserStateListener implements IUserStateChangedListener {

	final s host;

	UserStateListener(s videoHost) {
		this.host = videoHost;
	}

	@Override
	public void onUserStateChanged() {
	    // A null host is not rejected by the constructor, so it fails only here.
	    host.a.c();
	}

}
