package com.qq.taf.jce;

import java.nio.ByteBuffer;

/***
 * 内存分配错误监听器
 */
public interface OnIllegalArgumentException {
	
	/***
	 * 内存分配失败
	 * @param ex 异常信息
	 * @param buf 相关的Buffer数据
	 * @param len 请求的长度
	 * @param newCapacity 尝试分配的新容量
	 */
	public abstract void onException(IllegalArgumentException ex, ByteBuffer buf, int len, int newCapacity);
	
}
