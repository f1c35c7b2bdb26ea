package com.melraria.core.stat;

/**
 * Unity与SDK交互统计接口。
 */
public interface IStat {
}
