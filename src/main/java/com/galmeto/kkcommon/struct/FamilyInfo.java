/*
 * A serializable family summary: id, name, leader, poster, and the counts of actors and members.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class FamilyInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int actorCount;
	public int familyId;
	public String familyLeader;
	public String familyName;
	public String familyPoster;
	public int memberCount;
	
}
