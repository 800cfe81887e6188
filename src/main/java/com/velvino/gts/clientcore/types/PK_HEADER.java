package com.velvino.gts.clientcore.types;

/**
 * Package-private: code outside this package cannot use it.
 */
class PK_HEADER {
	
	int seq;		    // 序列号
	int cmd;         // 消息命令内容
	int size;        // 消息内容大小
}
