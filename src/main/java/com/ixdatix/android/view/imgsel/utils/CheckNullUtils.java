/*
 * Throws a RuntimeException when the argument is null; otherwise it returns without doing
 * anything.
 */
package com.ixdatix.android.view.imgsel.utils;

/**
 * 检查Null工具类
 */
public class CheckNullUtils {
    public static void check(Object requireNotNull) {
        if (requireNotNull == null) {
            throw new RuntimeException(requireNotNull + " can not null!!!");
        }
    }
}
