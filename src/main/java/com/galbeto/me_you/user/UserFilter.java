/*
 * Holds the user-list filter choices as plain fields with getters and setters; UserListActivity
 * fills one from the filter dialog, saves it through AppController and reads it back to preset the
 * dialog.
 */
package com.galbeto.me_you.user;

/*
 *	filter options for the user list
 */
public class UserFilter {
	/**
	 * lookingFor is 1, 2 or 3 for man, women or both, countryOption is 1 for the user's own
	 * country or 2 for all countries, and 0 in either means no choice; minAge and maxAge both 0
	 * stand for the default 18 to 100 range.
	 */
	private int lookingFor, minAge, maxAge, countryOption;
	private String countryCode, country;
	private boolean online;

	public void setCountryOption(int countryOption) { this.countryOption = countryOption; }

	public void setCountry(String country) { this.country = country; }

	public void setOnline(boolean online) { this.online = online; }

	public boolean isOnline() { return online; }

	public int getCountryOption() { return countryOption; }

	public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

	public void setLookingFor(int lookingFor) { this.lookingFor = lookingFor; }

	public String getCountryCode() { return countryCode; }

	public void setMinAge(int minAge) { this.minAge = minAge; }

	public int getLookingFor() { return lookingFor; }

	public void setMaxAge(int maxAge) { this.maxAge = maxAge; }

	public int getMinAge() { return minAge; }

	public int getMaxAge() { return maxAge; }


}
