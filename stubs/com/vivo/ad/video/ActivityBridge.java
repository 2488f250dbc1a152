// Stand-in for the vivo ad SDK's bridge between a video ad and its activity.
package com.vivo.ad.video;

public interface ActivityBridge {
}
