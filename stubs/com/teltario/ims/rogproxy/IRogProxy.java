// Stand-in for the interface of the phone's game service, which the phone registers as system
// service "RepublicOfGamersService".
package com.teltario.ims.rogproxy;

import android.os.Bundle;

public interface IRogProxy {
    void sendMessage(int what, String command, String packageName, String extra,
                     int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, Bundle bundle);
}
