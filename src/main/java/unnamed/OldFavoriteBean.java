/*
 * Plain data holder for a favorite entry: a username, the user's JSON text, and two int fields,
 * timestamp and checked, each with a getter and setter; toString prints all four.
 */
package unnamed;

public class OldFavoriteBean {
	private String username;
	private String userJson;

	public void setUserJson(String userJson) {
		this.userJson = userJson;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserJson() {
		return userJson;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public String toString() {
		return "OldFavoriteBean{" +
				"username='" + username + '\'' +
				", userJSON='" + userJson + '\'' +
				", timestamp=" + timestamp +
				", checked=" + checked +
				'}';
	}

	/**
	 * Returns the stored int rather than a boolean.
	 */
	public int isChecked() {
		return checked;
	}

	public int getTimestamp() {
		return timestamp;
	}

	private int timestamp;
	private int checked;

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
}
