// Stand-in for the OpenFeint SDK (com.openfeint.api), which no registry serves: the game's keys,
// which no server reads here.
package com.openfeint.api;

public class OpenFeintSettings {
	public OpenFeintSettings(String name, String key, String secret, String id) {
	}
}
