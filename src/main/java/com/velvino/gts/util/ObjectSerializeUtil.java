package com.velvino.gts.util;

/**
 * 序列化对象实用类
 * */
public class ObjectSerializeUtil {

}
