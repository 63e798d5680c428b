/*
 * Partner-merchant page data: a service phone number and a list of AdvEntity advertisements.
 */
package com.aldetra.myeat.frame.entity;

import java.util.ArrayList;

/**
 * PartnersEntity 描述: 合作商家
 * 
 */
public class PartnersEntity {

	private String service_phone;
	private ArrayList<AdvEntity> adv;

	public String getService_phone() {
		return service_phone;
	}

	public ArrayList<AdvEntity> getAdv() {
		return adv;
	}
}
