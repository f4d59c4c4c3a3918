// Stand-in for the phone's game service: prints each message and keeps its arguments in messages.
// Runs register it as system service "RepublicOfGamersService".
package com.teltario.ims.rogproxy;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RogProxyStandIn implements IRogProxy {
    public final List<Object[]> messages = new ArrayList<>();

    @Override
    public void sendMessage(int what, String command, String packageName, String extra,
                            int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, Bundle bundle) {
        Object[] message = {what, command, packageName, extra, arg1, arg2, arg3, arg4, arg5, arg6, bundle};
        System.out.println("RepublicOfGamersService: sendMessage" + Arrays.toString(message));
        messages.add(message);
    }
}
