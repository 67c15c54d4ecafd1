package com.umeng.socialize.media;

/** Stand-in for UMeng socialize's UMediaObject (the share service): a thing to share. */
public interface UMediaObject {
}
