/*
 * Plain data holder pairing a notification message id with its English and Arabic text, with one
 * getter and setter per field.
 */
package com.ixtator.ansarsmile.model;

public class NotificationMessage {

	private int notificationMessageId;
	private String messageEng;
	private String messageArab;

	public int getNotificationMessageId() {
		return notificationMessageId;
	}

	public void setNotificationMessageId(int notificationMessageId) {
		this.notificationMessageId = notificationMessageId;
	}

	public String getMessageEng() {
		return messageEng;
	}

	public void setMessageEng(String messageEng) {
		this.messageEng = messageEng;
	}

	public String getMessageArab() {
		return messageArab;
	}

	public void setMessageArab(String messageArab) {
		this.messageArab = messageArab;
	}
}
