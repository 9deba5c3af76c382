// Stand-in for the AdMob SDK (com.google.ads), which no registry serves: an ad as a listener sees it.
package com.google.ads;

public interface Ad {
}
