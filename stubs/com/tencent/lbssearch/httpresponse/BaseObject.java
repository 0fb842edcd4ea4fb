/*
 * Stand-in for the Tencent LBS search SDK's com.tencent.lbssearch.httpresponse.BaseObject (the
 * base of every answer: status 0 and message "query ok" on success).
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {

    public int status;
    public String message;
}
