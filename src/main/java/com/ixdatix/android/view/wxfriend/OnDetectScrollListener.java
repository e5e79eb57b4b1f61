/*
 * Declares callbacks that implementers receive when upward or downward scrolling is detected.
 */
package com.ixdatix.android.view.wxfriend;

public interface OnDetectScrollListener {
  void onUpScrolling();
  void onDownScrolling();
}
