/*
 * Plain holder for one settlement row, where every field is a raw string copied unchanged from an
 * XML row attribute; no amount or time is parsed or checked here.
 */
package com.velvino.gts.pages.menu.hist.data.settle;

public class Settle {
	private String tradeNo;; // <row tradeno="" .. />
	private String jointime;
	private String name;
	private String srcAmount; // src_amount
	private String income;
	private String expend;
	private String dstAmount; // dst_amount
	/**
	 * Filled by the parser from the uppercase REMARK attribute, unlike the lowercase names used
	 * for the other fields.
	 */
	private String remark;
	private String code;
	private String codename;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getJointime() {
		return jointime;
	}

	public void setJointime(String jointime) {
		this.jointime = jointime;
	}

	public String getSrcAmount() {
		return srcAmount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIncome() {
		return income;
	}

	public void setSrcAmount(String srcAmount) {
		this.srcAmount = srcAmount;
	}

	public String getExpend() {
		return expend;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getDstAmount() {
		return dstAmount;
	}

	public void setExpend(String expend) {
		this.expend = expend;
	}

	public String getRemark() {
		return remark;
	}

	public void setDstAmount(String dstAmount) {
		this.dstAmount = dstAmount;
	}

	public String getCodename() {
		return codename;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodename(String codename) {
		this.codename = codename;
	}

	/**
	 * Lists all ten fields, and is the only member of this class that reads name and code back,
	 * since those two have setters but no getters.
	 */
	@Override
	public String toString() {
		return "Settle [tradeno=" + tradeNo + ", jointime=" + jointime + ", name="
				+ name + ", srcAmount=" + srcAmount + ", income=" + income
				+ ", expend=" + expend + ", dstAmount=" + dstAmount
				+ ", remark=" + remark + ", code=" + code + ", codename="
				+ codename + "]";
	}

}
