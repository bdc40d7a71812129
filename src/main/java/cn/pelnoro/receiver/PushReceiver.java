/*
 * Broadcast receiver that, for each broadcast, reads an int "action" and a byte array "payload"
 * from the intent's extras.
 */
package cn.pelnoro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Bundle bundle = intent.getExtras();
		int action = bundle.getInt("action");
		byte[] receiverData = bundle.getByteArray("payload");
	}

}
