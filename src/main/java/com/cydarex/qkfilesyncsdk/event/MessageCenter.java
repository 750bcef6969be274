/*
 * Fans SDK events out to registered Android Handlers. The list is guarded by this instance's
 * monitor. dispatchMessage copies it under the lock and sends outside it, so handlers may be added
 * or removed during a dispatch. A failure sending to one handler is logged without skipping the
 * rest.
 */
package com.cydarex.qkfilesyncsdk.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cydarex.qkfilesyncsdk.util.SdkLog;

import java.util.LinkedList;
import java.util.List;

public final class MessageCenter {

    private static MessageCenter instance = new MessageCenter();
    private List<Handler> handlers = new LinkedList<Handler>();

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        return instance;
    }

    public void dispatchMessage(int what, Bundle bundle) {
        List<Handler> snapshot;
        synchronized (this) {
            snapshot = new LinkedList<Handler>(handlers);
        }
        for (Handler handle : snapshot) {
            try {
                Message message = new Message();
                message.what = what;
                // Every handler gets its own Message, but they all share the same Bundle object.
                message.setData(bundle);
                handle.sendMessage(message);
            } catch (Exception ex) {
                SdkLog.warn(ex);
            }
        }
    }

    public synchronized void addHandler(Handler msgHandle) {
        if (msgHandle == null) {
            SdkLog.error("msgHandle == null");
        } else {
            handlers.add(msgHandle);
        }
    }

    public synchronized void removeHandler(Handler msgHandle) {
        if (msgHandle == null) {
            SdkLog.error("msgHandle == null");
        } else {
            // List.remove drops only the first occurrence of a handler that was added twice.
            handlers.remove(msgHandle);
        }
    }
}
