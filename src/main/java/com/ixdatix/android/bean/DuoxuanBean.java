package com.ixdatix.android.bean;

/**
 * One option of a multiple-choice question: its letter, its text and whether it is chosen.
 */
public class DuoxuanBean extends DanxuanBean {
}
