package com.project.utils;

import com.project.request.EntityImp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON对象的封装: 服务器返回 {"code":"200","msg":"...","data":...}, 实体通过 praseFromJson 从这里读取字段
 */
public class JsonUtils {

	private JSONObject mJson;

	public JsonUtils(String json) throws JSONException {
		this(new JSONObject(json));
	}

	public JsonUtils(JSONObject json) {
		mJson = json == null ? new JSONObject() : json;
	}

	/**
	 * Returns the wrapped JSON object.
	 */
	public JSONObject getOrign() {
		return mJson;
	}

	/**
	 * The "code" field as text, "" when absent.
	 */
	public String getCode() {
		return getString("code");
	}

	/**
	 * The "msg" field, "" when absent.
	 */
	public String getMsg() {
		return getString("msg");
	}

	/**
	 * Returns "" when the key is absent or null.
	 */
	public String getString(String key) {
		if (mJson.isNull(key)) {
			return "";
		}
		return mJson.optString(key);
	}

	public int getInt(String key) {
		return mJson.optInt(key);
	}

	public long getLong(String key) {
		return mJson.optLong(key);
	}

	public double getDouble(String key) {
		return mJson.optDouble(key, 0);
	}

	public boolean getBoolean(String key) {
		return mJson.optBoolean(key);
	}

	/**
	 * The object under key, or null when it is absent or not an object.
	 */
	public JSONObject getJSONObject(String key) {
		return mJson.optJSONObject(key);
	}

	/**
	 * The array under key, or null when it is absent or not an array.
	 */
	public JSONArray getJSONArray(String key) {
		return mJson.optJSONArray(key);
	}

	/**
	 * The object under key wrapped in a JsonUtils, or null when it is absent or not an object.
	 */
	public JsonUtils getJsonUtils(String key) {
		JSONObject obj = mJson.optJSONObject(key);
		return obj == null ? null : new JsonUtils(obj);
	}

	/**
	 * Fills entity from the whole object and returns it.
	 */
	public <T extends EntityImp> T getEntity(T entity) {
		entity.praseFromJson(this);
		return entity;
	}

	/**
	 * Fills entity from the object under key; null when that object is absent.
	 */
	public <T extends EntityImp> T getEntity(String key, T entity) {
		JsonUtils json = getJsonUtils(key);
		if (json == null) {
			return null;
		}
		return json.getEntity(entity);
	}

	/**
	 * Fills entity from the object at key.subkey; null when that object is absent.
	 */
	public <T extends EntityImp> T getEntity(String key, String subkey, T entity) {
		JsonUtils json = getJsonUtils(key);
		if (json == null) {
			return null;
		}
		return json.getEntity(subkey, entity);
	}

	/**
	 * Parses each object of the array under key into a new instance from entity.newObject().
	 * Returns an empty ArrayList when the array is absent.
	 */
	@SuppressWarnings("unchecked")
	public <T extends EntityImp> List<T> getEntityList(String key, T entity) {
		ArrayList<T> list = new ArrayList<T>();
		JSONArray array = mJson.optJSONArray(key);
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			T item = (T) entity.newObject();
			item.praseFromJson(new JsonUtils(obj));
			list.add(item);
		}
		return list;
	}

	/**
	 * Same as getEntityList(subkey, entity) on the object under key; an empty ArrayList when that
	 * object is absent.
	 */
	public <T extends EntityImp> List<T> getEntityList(String key, String subkey, T entity) {
		JsonUtils json = getJsonUtils(key);
		if (json == null) {
			return new ArrayList<T>();
		}
		return json.getEntityList(subkey, entity);
	}

	@Override
	public String toString() {
		return mJson.toString();
	}
}
