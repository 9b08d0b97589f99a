package com.selmetix.sky.protocol.interf;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.init.iface.IData;

import app.net.packet.PacketStream;

import java.lang.reflect.Field;

/**
 * Implementations must return an object of type to, or null, and throw IllegalParseException when
 * conversion fails.
 */
public interface SkyResponseConverter extends IData {

    /**
     * 用于转换Sky返回的数据 并返回对应的Object
     *
     * @param stream 请求PacketStream包
     * @param value  Sky解析后的数据
     * @param from   value所属类型
     * @param field  对应的字段
     * @param to     预期解析后的类型
     * @return 转换后的Object对象，应该是to类型
     * @throws IllegalParseException 转换失败
     */
    @Nullable
    Object convert(@NonNull PacketStream stream, @NonNull Object value,
                   @NonNull Class<?> from, Field field, @NonNull Class<?> to) throws IllegalParseException;
}
