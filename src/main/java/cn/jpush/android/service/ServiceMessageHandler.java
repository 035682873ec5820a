/*
 * Routes numbered messages posted to the push service's handler onto the live service and its
 * networking client: sending requests and packets, scheduling reconnects, reporting login results
 * and stopping the service. The service is held only weakly, and every message, including stop
 * requests, is dropped with a warning once the service is gone or its networking client is missing
 * or not alive. Requests in the 7301–7306 range carry their request id as a long in the message
 * bundle, while 1009 takes the id from RequestTracker instead.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.LoginHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.protocol.common.packets.OutgoingPacket;

import java.lang.ref.WeakReference;

final class ServiceMessageHandler extends Handler {

	/**
	 * Filled once by the static initializer below; index 0 is the bundle key for the request id,
	 * and indices 1 and 2 prefix the log text for received and unhandled messages.
	 */
	private static final String[] STRINGS;

	// Decodes the XOR-obfuscated string table.
	static {
		String[] table = new String[3];
		String source = "";
		int step = -1;
		int slot = 0;
		decode: while (true) {
			char[] chars = source.toCharArray();
			int length = chars.length;
			int index;
			int xorPending;
			if (length <= 1) {
				index = 0;
				xorPending = 1;
			} else {
				index = 0;
				xorPending = 0;
			}
			while (true) {
				if (xorPending != 0) {
					int keyIndex = index;
					while (true) {
						char c = chars[index];
						int key;
						switch (keyIndex % 5) {
							case 0:
								key = 67;
								break;
							case 1:
								key = 8;
								break;
							case 2:
								key = 121;
								break;
							case 3:
								key = 56;
								break;
							default:
								key = 29;
								break;
						}
						chars[index] = (char) (c ^ key);
						keyIndex++;
						if (length != 0) {
							break;
						}
						index = length;
					}
					index = keyIndex;
					xorPending = 0;
					continue;
				}
				if (length <= index) {
					String value = new String(chars).intern();
					switch (step) {
						case 0:
							table[slot] = value;
							slot = 2;
							source = "";
							step = 1;
							break;
						case 1:
							table[slot] = value;
							STRINGS = table;
							break decode;
						default:
							table[slot] = value;
							source = "";
							step = 0;
							slot = 1;
							break;
					}
					break;
				}
				xorPending = 1;
			}
		}
	}

	/**
	 * Weak so that pending messages in the queue do not keep a destroyed service reachable.
	 */
	private final WeakReference<PushService> serviceRef;

	public ServiceMessageHandler(final PushService service) {
		serviceRef = new WeakReference<PushService>(service);
	}

	@Override
	public final void handleMessage(final Message message) {
		super.handleMessage(message);

		new StringBuilder(STRINGS[1]).append(message.toString());
		Logger.verbose();

		// Null once the service has been collected, which the guard below treats like a dead
		// client.
		final PushService service = serviceRef.get();

		if ( (null == service) || null == service.networkingClient || !service.networkingClient.isAlive()) {
			Logger.warn();
			return;
		}

		final Context appContext = service.getApplicationContext();

		switch (message.what) {
		// Cancels any pending restart or state-change work before scheduling a restart, so bursts
		// of 1006 collapse into a single restart 3000 ms after the last one: messages at 0 ms and
		// 2000 ms lead to one restart at 5000 ms.
		case 1006:
			removeMessages(1011);
			removeMessages(1010);
			sendEmptyMessageDelayed(1011, 3000L);
			break;

		case 1007:
			// Not deduplicated, so several 1007 messages queue several 1010s unless a later 1006
			// removes them.
			sendEmptyMessageDelayed(1010, 200L);
			break;

		case 1009:
			// Uses the id currently held in RequestTracker rather than one carried in the message.
			service.networkingClient.sendRequest(RequestTracker.currentRequestId.get(), message.obj);
			break;

		case 1010:
			PushService.access$3900(service, service.lastNetworkState);
			break;

		case 1011:
			service.restartNetworking();
			break;

		case 7301:
			PushService.access$4200(service, message.getData().getLong(STRINGS[0]));
			break;

		case 7302:
			service.networkingClient.sendRequest(message.getData().getLong(STRINGS[0]), message.obj);
			break;

		case 7303:
			PushService.access$4400(service, message.getData().getLong(STRINGS[0]));
			break;

		case 7304:
			PushService.access$3700(service, message.getData().getLong(STRINGS[0]));
			break;

		case 7306:
			// Besides the request id, passes arg2 through as a second value.
			PushService.access$3800(service, message.getData().getLong(STRINGS[0]), message.arg2);
			break;

		case 7307:
			// Only clears the pending flag in RequestTracker; the service itself is not called.
			RequestTracker.requestPending.set(false);
			break;

		case 7501:
			final OutgoingPacket packet = (OutgoingPacket) message.obj;
			service.networkingClient.sendPacket(packet, 0);
			break;

		case 1001:
			Logger.debug();
			// The DISCONNECTED broadcast is sent after stopSelf is requested, within the same
			// call.
			service.stopSelf();

			ConnectingHelper.sendConnectionChanged(appContext, ConnectionStatus.DISCONNECTED);
			break;

		case 1002:
			// Credentials come from PushService's static fields, not from the message.
			LoginHelper.onLoginSucceeded(appContext, true, PushService.uid, PushService.password, PushService.registrationId);
			break;

		case 1003:
			service.stopSelf();
			break;

		case 1004:
			PushService.access$4000(service, true);
			break;

		case 1005:
			PushService.access$4000(service, false);
			break;

		case 1022:
			PushService.access$4500(service);
			break;

		case 7502:
			service.networkingClient.sendPacket( (OutgoingPacket) message.obj, 0);
			break;

		default:
			// Unknown codes are only logged and otherwise ignored.
			new StringBuilder(STRINGS[2]).append(message.what);
			Logger.verbose();
		}
	}
}
