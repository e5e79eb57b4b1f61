/*
 * Holds fixed string and int codes, grouped in nested interfaces by topic. The groups are push
 * storage and broadcast keys, API result codes, HTTPS certificate names, media types, question
 * modes, course states and test result states. The class is final and has only static constants.
 */
package com.ixdatix.android.utils;

public final class HGJYConstant {

	/**
	 * 本地保存推送的时间
	 */
	public static final String LAST_TUISONG_TIME="lasttuisongtime";
	// 广播接受推送消息的activity 传递过来的action
	public static final String MESSAGE_RECEIVED_ACTION = "com.carnet.net.jpush.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String PLATFORMID_FOLDER = ".hyc";// 平台标识
	// api信息类型
	public interface ApiMsgType {
		/**
		 * The codes are compared as text, so "1" does not equal SUCCESS, and TOKEN_FAIL has no
		 * leading zero.
		 */
		public static final String SUCCESS = "01";// 接口结果为true
		public static final String TOKEN_FAIL="2";//tokenid失效
	}

	public static final String HTTPS_SER_NAME = "hyc_pro.cer";
	public static final String HTTPS_ALIAS = "hycAlias";// 别名
	
	// 音像类型
	public interface MediaType {
		/**
		 * These media codes are ints, unlike the string codes in the other groups.
		 */
		public static final int VIDEO = 100;// 视频类型
		public static final int IMAGE = 101;// 图片类型
	}
	
	//答题模式
	public interface QuestionMode{
		/**
		 * Mode codes run from "0" to "3" as strings and must be matched exactly as text.
		 */
		public static final String DANXUAN="0";//单选（或判断）
		public static final String DUOXUAN="1";//多选
		public static final String TUODONG="2";//拖动
		public static final String LIANXIAN="3";//连线
	}
	
	/**
	 * 课程状态
	 * */
	public interface CourseStatus{
		//学习中
		public static final String STUDYING = "1";
		//已结束
		public static final String END = "3";
		//等待考试
		public static final String TESTING = "4";
		//学习完成
		public static final String COMPLETE = "9";
		//等待开课
		public static final String NONE = "8";
	}
	
	/**
	 * 考试结果状态
	 */
	public interface TestStatus{
		//合格
		public static final String TONGGUO="1";
		//不合格
		public static final String WEITONGGUO="0";
		//未考
		public static final String WEIKAO="2";
	}
}
