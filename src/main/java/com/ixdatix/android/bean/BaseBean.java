/*
 * Serializable base for beans, with a fixed serialVersionUID.
 */
package com.ixdatix.android.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
