// Stand-in for the SUNMI printer SDK (com.sunmi.peripheral.printer), which no registry serves: told
// when the built-in printer service is connected or lost.
package com.sunmi.peripheral.printer;

public abstract class InnerPrinterCallback {

    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
