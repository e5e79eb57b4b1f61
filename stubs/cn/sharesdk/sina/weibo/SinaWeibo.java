package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK: the name of the SinaWeibo sign-in platform.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
