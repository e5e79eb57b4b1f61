/*
 * Supplies the text a picker wheel shows for each item.
 */
package com.ixdatix.android.view.pickerview.model;

/**
 * 滚轮对象必须实现此接口
 */

public interface IPickerViewData {

    String getPickerViewText();
}
