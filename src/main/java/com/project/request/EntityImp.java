package com.project.request;

import com.project.utils.JsonUtils;

/**
 * 实体接口: JsonUtils 通过 newObject 为列表的每一项创建新实例, 再调用 praseFromJson 填充字段
 */
public interface EntityImp {

	/**
	 * Returns a new blank instance of the implementing type.
	 */
	EntityImp newObject();

	/**
	 * Fills this instance from the given JSON object.
	 */
	void praseFromJson(JsonUtils jsonUtils);
}
