/*
 * Holds shared response-key constants, a check on whether a parameter map holds anything, and a
 * JSON-to-map helper.
 */
package com.rd.yibao.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BaseAppController{
	public static final String SUCCESS = "success";
	public static final String FAIL= "fail";
	public static final String EXCEPTION= "exception";
	public static final String RESPONSECODE = "responseCode";
	public static final String RESPONSEINFO = "responseInfo";
	/**
	 * 
	 * @param paramsMap 接口参数
	 * @param clazz 对应接口的参数实体类
	 * @return 空串：正常 非空串：参数错误直接返回错误信息
	 * @Description:非空检查
	 */
	public String checkParamsIsEmpty(Map<String,String> paramsMap, Class<?> clazz){
		// A non-empty map yields the empty string after the field loop; a null or empty map yields
		// the message below.
		String RESULT = "";
		if(null!=paramsMap&&!paramsMap.isEmpty()){
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				// 忽略序列化字段
				if("serialVersionUID".equals(field.getName())){
					continue;
				}
			}
		}else{
			RESULT = "未查询到任何参数！";
		}
		return RESULT;
	}
	
	private static boolean isNullOrEmpty(String jsonString){
		// A whitespace-only string counts as non-empty here.
		return jsonString == null || jsonString.equals("");
	}
	
	/**
	 * Json转map
	 */
	public static Map<String, Object> jsonToMap(String jsonString){
		Map<String, Object> jsonToentity = new HashMap<String, Object>();
		if(!isNullOrEmpty(jsonString)){
			// The parsed value is cast to a map, so the input is expected to be a JSON object;
			// null or "" returns a new empty HashMap instead.
			jsonToentity = (Map<String, Object>) JSON.parse(jsonString);
		}
		return jsonToentity;
	}
}
