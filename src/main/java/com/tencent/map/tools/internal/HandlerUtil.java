package com.tencent.map.tools.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * handler工具类,需要操作handler时，强烈建议使用此工具类
 */
public final class HandlerUtil {

	/**
	 * 判断handler对应线程是否正常且存活<br>
	 *
	 * @param handler
	 *            待判断的handler
	 * @return true表示正常，false表示无法操作handler
	 */
	private static boolean isLooperAlive( Handler handler ) {
		// A handler whose looper thread has ended cannot run messages, so sending to it is
		// refused.
		Looper looper = (handler == null) ? null : handler.getLooper();
		if (looper != null && looper.getThread().isAlive()) {
			return true;
		}
		return false;
	}

	/**
	 * 请尽量使用此方法延时执行消息<br>
	 *
	 * @param handler
	 *            目标handler
	 * @param what
	 *            消息码
	 * @param delayMillis
	 *            延时时间，毫秒
	 * @return 若执行了sendMessageDelayed，则返回该方法结果，否则返回false
	 */
	public static boolean sendDelayedMessage( Handler handler, int what, long delayMillis ) {
		// A null handler gives a null message, so the result is false and nothing is sent.
		return sendMessageSafely(handler, (handler == null) ? null : handler.obtainMessage(what), delayMillis);
	}

	/**
	 * 将消息提交到handler所在线程<br>
	 *
	 * @param handler
	 *            目标handler
	 * @param msg
	 *            待提交的消息对象
	 * @param delayMillis
	 *            延时时间，毫秒
	 * @return 若执行了sendMessageDelayed，则返回该方法结果，否则返回false
	 */
	private static boolean sendMessageSafely( Handler handler, Message msg, long delayMillis ) {
		// Returns false without sending when msg is null or the looper thread is dead. Otherwise
		// returns what sendMessageDelayed returns.
		return msg != null && isLooperAlive(handler) ? handler.sendMessageDelayed(msg, delayMillis) : false;
	}

	/**
	 * 提交消息至handler所在线程，Object类型的示例如下：<br>
	 * {@code
	 * <br>handlerThread.sendMessage(handler, MSG_WHAT, someObject);//发送消息
	 * <br>//handleMessage方法说明：
	 * <br>case MSG_WHAT:
	 * <br>//我们需要将传递过来的Object类型数据强转为SomeClass类型
	 * <br>SomeClass someClass = (SomeClass) msg.obj;
	 * <br>... 对someClass...进行后续操作
	 * }
	 *
	 * @param handler
	 *            目标handler
	 * @param what
	 *            消息码
	 * @param obj
	 *            待提交的Object类型的数据
	 * @return 若执行了sendMessageDelayed，则返回该方法结果，否则返回false
	 */
	public static boolean sendMessage( Handler handler, int what, Object obj ) {
		if (handler == null) {
			return false;
		}

		// handler is non-null here, so obtainMessage is always used. The fields are still reset
		// because a recycled message may carry old values.
		Message message = (handler == null) ? new Message() : handler.obtainMessage(what);
		message.what = what;
		message.arg1 = 0;
		message.arg2 = 0;
		message.obj = obj;
		// A zero delay queues the message to run as soon as the looper reaches it.
		return sendMessageSafely(handler, message, 0L);
	}

}
