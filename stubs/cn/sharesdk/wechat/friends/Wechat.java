package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK: the name of the Wechat sign-in platform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
