/*
 * Holds one membership card as a plain serializable bean: number, password, balance and a
 * selection flag for lists. It has getters and setters only, with no validation, so balance stays
 * null until set.
 */
package com.zalronor.applicationlibrary.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员卡
 */
public class CardInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cardNo;
	private String password;
	/**
	 * Balance is a BigDecimal, so money sums on it avoid binary rounding.
	 */
	private BigDecimal balance;	// 余额
	private boolean check;	// 是否选中

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
