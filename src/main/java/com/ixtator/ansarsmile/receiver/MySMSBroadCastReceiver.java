/*
 * Listens for incoming SMS broadcasts, decodes each raw PDU into a message and searches its body
 * for a six-digit code. The first code found in a part is rebroadcast inside the app as a local
 * "otp" intent under the "message" extra, for whichever screen registered for it.
 */
package com.ixtator.ansarsmile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySMSBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// ---get the SMS message passed in---
		Bundle bundle = intent.getExtras();
		// The empty alternative lets the group match anywhere, so this finds the first run of six
		// digits even inside a longer number, e.g. "Code 1234567" yields "123456".
		Pattern p = Pattern.compile("(|^)\\d{6}");
		if (bundle != null) {
			// ---retrieve the SMS message received---
			Object[] pdusObj = (Object[]) bundle.get("pdus");
			SmsMessage[] msgs = new SmsMessage[pdusObj.length];
			// Each part is searched on its own, so a code split across two parts of a multipart
			// SMS is not found, and two matching parts send two broadcasts.
			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
				String phoneNum = msgs[i].getOriginatingAddress();

				String msg = msgs[i].getMessageBody();
				if (msg != null) {
					Matcher m = p.matcher(msg);
					if (m.find()) {
						System.out.println("========sdf=msg==");
						String otp = m.group(0);

						// Only receivers registered through LocalBroadcastManager in this process
						// for the "otp" action get this intent.
						Intent otpIntent = new Intent("otp");
						otpIntent.putExtra("message", otp);
						LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
					} else
						System.out.println("======something wrongf==");
				}
			}
		}
	}
}
