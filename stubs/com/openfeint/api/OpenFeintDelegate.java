// Stand-in for the OpenFeint SDK (com.openfeint.api), which no registry serves: the game's hooks.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
