package cn.sharesdk.wechat.friends;

/** Stand-in for the share SDK's WeChat platform: its name (see cn.sharesdk.framework.Platform). */
public class Wechat {

	public static final String NAME = "Wechat";
}
