package com.ixdatix.android.http.vo;

/**
 * Account detail of a company student. It carries the same fields as UserVO and is saved the
 * same way.
 */
public class CopStudentVo extends UserVO {
}
