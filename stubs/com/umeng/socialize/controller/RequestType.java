package com.umeng.socialize.controller;

/** Stand-in for UMeng socialize's RequestType (the share service): the kind of service asked for. */
public enum RequestType {
	SOCIAL
}
