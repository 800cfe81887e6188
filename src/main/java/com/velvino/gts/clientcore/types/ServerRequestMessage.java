package com.velvino.gts.clientcore.types;

public abstract class ServerRequestMessage {

	/** 命令编号. */
	public int cmd;

	/** true表示同步通讯，false表示异步通讯的方式. */
	public boolean syncAct;
	
	/**
	 * The constructor of the ServerRequestMessage object. Set the command id
	 * and sync action. Must be called by it's sub class.
	 * 
	 * @param _cmd command id of the protocol.
	 */
	public ServerRequestMessage(int _cmd) {
		this.cmd = _cmd;
		// Every request starts asynchronous; subclasses set syncAct when needed.
		this.syncAct = false;
	};
}
