// Stand-in for the SUNMI printer SDK (com.sunmi.peripheral.printer), which no registry serves: the
// callback that receives a print call's result (the name is spelled as the app spells it).
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public abstract class InnerResultCallbcak {

    /** 单条指令是否执行成功 */
    public abstract void onRunResult(boolean isSuccess) throws RemoteException;

    /** 指令返回的文本 */
    public abstract void onReturnString(String result) throws RemoteException;

    /** 指令执行异常 */
    public abstract void onRaiseException(int code, String msg) throws RemoteException;

    /** 事务打印结果：0 成功，其他为失败 */
    public abstract void onPrintResult(int code, String msg) throws RemoteException;
}
