// Stand-in for the Youzan shop SDK (not served): the app user to sign in to the shop.
package com.youzan.sdk;

public class YouzanUser {
	String userId;
	String userName;
	String avatar;
	int gender;
	String nickName;
	String telephone;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
