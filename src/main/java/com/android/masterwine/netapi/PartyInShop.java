/*
 * Holds one party's id and name as a plain serializable bean with no logic between the setters and
 * getters; until set, the id reads 0 and the name null.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;

/** A party held in a shop. */
public class PartyInShop implements Serializable {

	private static final long serialVersionUID = 1L;

	private int partyId;
	private String partyName;

	public int getPartyId() {
		return partyId;
	}

	public void setPartyId(int partyId) {
		this.partyId = partyId;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
}
