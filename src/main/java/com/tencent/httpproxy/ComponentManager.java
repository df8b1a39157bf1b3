/*
 * Implements IComponentManager by passing each query unchanged to FacadeFactory's static methods,
 * and keeps no state of its own.
 */
package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IComponentManager;

/**
 * Tells which download components are loaded.
 */
public class ComponentManager implements IComponentManager {

	@Override
	public boolean isExistP2P() {
		return FacadeFactory.isP2PExist();
	}

	@Override
	public String getCurrentP2PProxyVersion() {
		return FacadeFactory.getCurrentP2PProxyVersion();
	}

	@Override
	public String getCurrentVersion() {
		return FacadeFactory.getCurrentVersion();
	}
}
