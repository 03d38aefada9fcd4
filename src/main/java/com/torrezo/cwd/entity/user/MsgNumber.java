/*
 * Filled by getMainMsgNumber through Gson. A missing ret key reads as 0 because the field is an
 * int, while missing counts stay null.
 */
package com.torrezo.cwd.entity.user;

/**
 * 消息数量
 */
public class MsgNumber {
	
	private int ret;
	private Integer wq;//追问
	private Integer oq;//新的题
	
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public Integer getWq() {
		return wq;
	}
	public void setWq(Integer wq) {
		this.wq = wq;
	}
	public Integer getOq() {
		return oq;
	}
	public void setOq(Integer oq) {
		this.oq = oq;
	}
	

}
