/*
 * Wraps a raw string so that every Gson instance, through @JsonAdapter, decides at write time
 * whether to emit a number or a string. Instances are immutable and made only through create.
 */
package com.ms.sdk.plugin.dlog.modle;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * 字符串形式的数值: 是数字时写成 JSON 数字, 否则写成字符串 (null 不写).
 */
@JsonAdapter(NumberString.Serializer.class)
public class NumberString {
    private final String value;

    private NumberString(String value) {
        this.value = value;
    }

    /**
     * Accepts null; the serializer then returns JsonNull.
     */
    public static NumberString create(String value) {
        return new NumberString(value);
    }

    static class Serializer implements JsonSerializer<NumberString> {
        @Override
        public JsonElement serialize(NumberString src, Type typeOfSrc, JsonSerializationContext context) {
            if (src.value == null) {
                return JsonNull.INSTANCE;
            }
            // 前导 0 的值 (如 "007") 当作字符串, 以免丢掉
            if (src.value.matches("-?(0|[1-9]\\d*)(\\.\\d+)?")) {
                return new JsonPrimitive(new BigDecimal(src.value));
            }
            return new JsonPrimitive(src.value);
        }
    }
}
