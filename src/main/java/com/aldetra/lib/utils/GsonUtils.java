package com.aldetra.lib.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * json解析
 */
public class GsonUtils {

	private static final Gson GSON = new Gson();

	/** 解析成一个对象 */
	public static Object fromJson(String json, Class<?> clazz) {
		return GSON.fromJson(json, clazz);
	}

	/** 解析成一个数组, type 为 ArrayList 的类型 */
	public static ArrayList<Object> fromJsonArray(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
