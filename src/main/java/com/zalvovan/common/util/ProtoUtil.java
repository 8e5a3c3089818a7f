package com.zalvovan.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Payload serialization: JSON that carries class names, so polymorphic fields (such as
 * Result.content) come back as their concrete classes.
 */
public class ProtoUtil {

    /**
     * Null or empty bytes, and bytes that do not parse, give null.
     */
    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return JSON.parseObject(bytes, clazz, Feature.SupportAutoType);
        } catch (RuntimeException e) {
            System.out.println("ProtoUtil cannot parse " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * Null gives an empty array.
     */
    public static byte[] toBytes(Object value) {
        if (value == null) {
            return new byte[0];
        }
        return JSON.toJSONBytes(value, SerializerFeature.WriteClassName);
    }
}
