/*
 * Asks whether the P2P component is present and which versions are in use.
 */
package com.tencent.httpproxy.api;

/**
 * The download components of the proxy.
 */
public interface IComponentManager {
	boolean isExistP2P();

	String getCurrentP2PProxyVersion();

	String getCurrentVersion();
}
