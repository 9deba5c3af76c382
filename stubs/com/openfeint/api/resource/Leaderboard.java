// Stand-in for the OpenFeint SDK (com.openfeint.api), which no registry serves: a leaderboard by id.
package com.openfeint.api.resource;

public class Leaderboard {
	public final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}
}
