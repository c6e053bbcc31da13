package com.project.utils;

/**
 * 选图数量上限
 */
public class Config {

	/** Photos per post. */
	public static int limit = 8;

	/** Photos per vote. */
	public static int voteLimit = 4;
}
