package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK: the name of the QQ sign-in platform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
