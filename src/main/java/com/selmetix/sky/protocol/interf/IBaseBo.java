package com.selmetix.sky.protocol.interf;

/**
 * <p>基础Bo类
 */
public interface IBaseBo {
}
