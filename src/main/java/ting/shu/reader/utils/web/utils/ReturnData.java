/*
 * Holds the outcome of a request as a success flag, payload, error code and error message; setData
 * and setErrorMsg are chained setters that switch the success flag, and until one is called the
 * object reports failure with a default message.
 */
package ting.shu.reader.utils.web.utils;

public class ReturnData {

    public boolean isSuccess = false;
    public Object data;
    public int errorCode;
    public String errorMsg = "未知错误,请联系开发者!";

    /**
     * 设置请求结果
     */
    public ReturnData setData(Object data) {
        // Success clears the message but leaves errorCode as it was, which is 0 unless set.
        this.isSuccess = true;
        this.errorMsg = "";
        this.data = data;
        return this;
    }


    /**
     * 设置请求结果
     */
    public ReturnData setErrorMsg(String errorMsg) {
        // Failure keeps any earlier data and errorCode; only the flag and message change.
        this.isSuccess = false;
        this.errorMsg = errorMsg;
        return this;
    }
    public Object getData() {
        return data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }



    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

}
