/*
 * Entry in the city list holding a display name and a letter field; the one-argument constructor
 * leaves the letter null until setLetter fills it.
 */
package com.aldetra.myeat.widget.location;

/**
 * 城市列表的一项：城市名(或字母索引)和它的拼音
 */
public class LocationInfo {

	private String city;
	private String letter;

	public LocationInfo(String city) {
		this.city = city;
	}

	public LocationInfo(String city, String letter) {
		this.city = city;
		this.letter = letter;
	}

	public String getCity() {
		return city;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
