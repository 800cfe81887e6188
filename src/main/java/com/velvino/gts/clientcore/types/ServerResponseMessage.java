package com.velvino.gts.clientcore.types;

import java.util.LinkedList;
import java.util.List;

public abstract class ServerResponseMessage {

    /** 命令编号. */
    public final int cmd;

    /** 返回request请求的结果. */
    public int status;

    private List m_nestedResp;

     /**
     * The constructor of the ServerResponseMessage object. Set the command id.
     * Must be called by it's sub class.
     * 
     * @param _cmd command id of the protocol.
     */
    public ServerResponseMessage(int _cmd) {
    	cmd = _cmd;
    	status = 0;
    	m_nestedResp = null;
    }

    public void addNestedResp(ServerResponseMessage nestedResp) {
        // The list is created on the first add. Until then the count is 0 and getNestedResp
        // returns null.
        if (m_nestedResp == null) {
            m_nestedResp = new LinkedList();
            m_nestedResp.clear();
        }

        m_nestedResp.add(nestedResp);
    }

    public int getNumOfNestedResp() {
        return (m_nestedResp == null) ? 0 : m_nestedResp.size();
    }

    public ServerResponseMessage getNestedResp(int index) {
        // Once the list exists, an index out of range throws from List.get.
        return (m_nestedResp == null) ? null :
            (ServerResponseMessage)m_nestedResp.get(index);
    }

    public void removeNestedResp(int index) {
        if (m_nestedResp != null) {
            // Later responses shift down by one index.
            m_nestedResp.remove(index);
        }
    }
}
