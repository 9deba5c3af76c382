// Stand-in for the OpenFeint SDK (com.openfeint.api), which no registry serves: the game's keys.
package com.openfeint.api;

public class OpenFeintSettings {
	final String name;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
	}
}
